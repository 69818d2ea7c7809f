/*
 * Mutable serializable record of one product line on a kitchen order: identifiers, quantities,
 * prices, cooking and order states, time strings and attached lists. The no-argument constructor
 * leaves every field at its default. The all-arguments constructor fills 47 of the 66 fields and
 * leaves the other 19, such as category, tableUid and the transfer times, to setters. Each
 * accessor reads or writes one field with no check or conversion. Identity rests on uid alone,
 * because equals and hashCode ignore every other field, so uid must be set before an item goes
 * into a hash collection and must stay fixed while it is there.
 */
package cn.valririo.www.mo.kdsV2Valririo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements Serializable without declaring a serialVersionUID, so Java computes one from the
 * class shape; changing its members changes that value, and streams written before the change then
 * fail to read with InvalidClassException.
 */
public class KitchenProductItem implements Serializable {
    private String account;
    private int adsFinishProductState;
    private AuxiliaryUnitQuantity auxiliaryUnitQuantity;
    private String cID;
    private KitchenProductCategory category;
    /**
     * The name cokingTime is used the same way in the getter, the setter and the constructor
     * parameter; it is a long, unlike the cook start and finish times, which are strings.
     */
    private long cokingTime;
    private BigDecimal combineQty;
    private String comboName;
    /**
     * The cook, make, pick and transfer times are plain strings: nothing here parses them or
     * checks a format, so ordering or comparing them is left to the code that reads them.
     */
    private String cookFinishTime;
    private String cookStartDatetime;
    private int cookingState;
    /**
     * Only setCustomImages fills this and the all-arguments constructor never touches it, so it
     * stays null until that setter runs.
     */
    private java.util.List<String> customImages;
    private String datetime;
    private String deliveryTime;
    private int deliveryType;
    private String edition;
    /**
     * Boolean flags start false, and their accessors use the getIs/setIs form, so bean
     * introspection sees properties named with the is prefix (isChangeQtyProduct, not
     * changeQtyProduct).
     */
    private boolean isChangeQtyProduct;
    private boolean isChaseProduct;
    /**
     * isDine and isParent are ints rather than booleans, so they can hold values other than 0 and
     * 1; nothing in this class limits their range.
     */
    private int isDine;
    private boolean isOperated;
    private int isParent;
    private boolean isQuickProduct;
    private String kdsLocalName;
    private String kdsProcessProductStr;
    private String makeWorkEndTime;
    private String makeWorkStartTime;
    /**
     * markNo has no constructor parameter and stays 0 until setMarkNo runs.
     */
    private long markNo;
    private java.util.List<cn.valririo.www.mo.MaterialRecipe> materialRecipes;
    private String name;
    private String numberName;
    /**
     * Stored as a long, but the all-arguments constructor takes an int for it, so a value given
     * there lies in the int range, while setOrderId accepts any long.
     */
    private long orderId;
    private int orderItemId;
    private int orderProductState;
    private String orderProductType;
    private String orderSn;
    private String orderSource;
    private String orderType;
    private long orderUid;
    private long orderUniqueUid;
    /**
     * parentProductUniqueUid, isParent and uniqueUid are stored independently, and nothing here
     * checks that a child's parent value matches some item's uniqueUid.
     */
    private long parentProductUniqueUid;
    private int partFinishQty;
    private String pickWorkEndTime;
    private String pickWorkStartTime;
    private BigDecimal price;
    private String productImgPath;
    private long productUid;
    private String productUnitName;
    /**
     * Quantities and money are BigDecimal and start null with the no-argument constructor, unlike
     * partFinishQty, an int that starts at 0, so arithmetic on them must handle null.
     */
    private BigDecimal qty;
    private BigDecimal receivedSubtotal;
    private String remarks;
    private String remarksAndAttributes;
    private String reservationTime;
    private String restaurantKdsWakeUpTime;
    private BigDecimal scaleQty;
    /**
     * List fields (this one, materialRecipes, customImages) keep the caller's list by reference:
     * constructor and setters assign it without copying, so later changes to that list show
     * through the getter, which hands out the same list.
     */
    private java.util.List<KitchenProductAttribute> sdkProductAttributes;
    private long sortSourceUid;
    private int state;
    private long tableUid;
    private int takeAwayNum;
    private String transferWorkEndTime;
    private String transferWorkStartTime;
    private long uid;
    private String uniqueAppId;
    private long uniqueUid;
    /**
     * The underscore name is kept in the accessors (getV2_state, setV2_state); this is a separate
     * int from state, and nothing here links the two.
     */
    private int v2_state;
    private String webOrderNo;

    /**
     * Every object field is null, every number 0 and every flag false; callers fill the item
     * through setters afterwards.
     */
    public KitchenProductItem() {
    }

    /**
     * Assigns each argument straight to its field with no null check, copy or validation.
     * Neighbouring parameters often share a type (runs of longs, Strings and ints), so swapping
     * two of them still compiles and silently stores values in the wrong fields.
     */
    public KitchenProductItem(long uid,
                              long productUid,
                              long orderUid,
                              String name,
                              BigDecimal price,
                              BigDecimal qty,
                              String datetime,
                              String remarksAndAttributes,
                              java.util.List<KitchenProductAttribute> sdkProductAttributes,
                              String numberName,
                              long cokingTime,
                              int cookingState,
                              int orderProductState,
                              int adsFinishProductState,
                              String cookFinishTime,
                              String cookStartDatetime,
                              String orderProductType,
                              long orderUniqueUid,
                              long uniqueUid,
                              long parentProductUniqueUid,
                              int isParent,
                              String comboName,
                              boolean isChaseProduct,
                              boolean isQuickProduct,
                              String cID,
                              String edition,
                              boolean isChangeQtyProduct,
                              String uniqueAppId,
                              String kdsLocalName,
                              boolean isOperated,
                              BigDecimal combineQty,
                              int orderId,
                              int orderItemId,
                              String orderSn,
                              String webOrderNo,
                              String account,
                              java.util.List<cn.valririo.www.mo.MaterialRecipe> materialRecipes,
                              int partFinishQty,
                              String remarks,
                              int state,
                              int v2_state,
                              int takeAwayNum,
                              String orderSource,
                              String pickWorkStartTime,
                              String pickWorkEndTime,
                              String makeWorkStartTime,
                              String makeWorkEndTime) {
        // The fields not assigned here keep their defaults until a setter runs:
        // auxiliaryUnitQuantity, category, customImages, deliveryTime, deliveryType, isDine,
        // kdsProcessProductStr, markNo, orderType, productImgPath, productUnitName,
        // receivedSubtotal, reservationTime, restaurantKdsWakeUpTime, scaleQty, sortSourceUid,
        // tableUid and both transfer times.
        this.uid = uid;
        this.productUid = productUid;
        this.orderUid = orderUid;
        this.name = name;
        this.price = price;
        this.qty = qty;
        this.datetime = datetime;
        this.remarksAndAttributes = remarksAndAttributes;
        this.sdkProductAttributes = sdkProductAttributes;
        this.numberName = numberName;
        this.cokingTime = cokingTime;
        this.cookingState = cookingState;
        this.orderProductState = orderProductState;
        this.adsFinishProductState = adsFinishProductState;
        this.cookFinishTime = cookFinishTime;
        this.cookStartDatetime = cookStartDatetime;
        this.orderProductType = orderProductType;
        this.orderUniqueUid = orderUniqueUid;
        this.uniqueUid = uniqueUid;
        this.parentProductUniqueUid = parentProductUniqueUid;
        this.isParent = isParent;
        this.comboName = comboName;
        this.isChaseProduct = isChaseProduct;
        this.isQuickProduct = isQuickProduct;
        this.cID = cID;
        this.edition = edition;
        this.isChangeQtyProduct = isChangeQtyProduct;
        this.uniqueAppId = uniqueAppId;
        this.kdsLocalName = kdsLocalName;
        this.isOperated = isOperated;
        this.combineQty = combineQty;
        // The int argument widens to the long field, so 2147483647 stays 2147483647, and no value
        // outside the int range can arrive through this constructor.
        this.orderId = orderId;
        this.orderItemId = orderItemId;
        this.orderSn = orderSn;
        this.webOrderNo = webOrderNo;
        this.account = account;
        this.materialRecipes = materialRecipes;
        this.partFinishQty = partFinishQty;
        this.remarks = remarks;
        this.state = state;
        this.v2_state = v2_state;
        this.takeAwayNum = takeAwayNum;
        this.orderSource = orderSource;
        this.pickWorkStartTime = pickWorkStartTime;
        this.pickWorkEndTime = pickWorkEndTime;
        this.makeWorkStartTime = makeWorkStartTime;
        this.makeWorkEndTime = makeWorkEndTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAdsFinishProductState() {
        return adsFinishProductState;
    }

    public void setAdsFinishProductState(int adsFinishProductState) {
        this.adsFinishProductState = adsFinishProductState;
    }

    /**
     * The all-arguments constructor does not fill this, so it returns null unless
     * setAuxiliaryUnitQuantity has run.
     */
    public AuxiliaryUnitQuantity getAuxiliaryUnitQuantity() {
        return auxiliaryUnitQuantity;
    }

    public void setAuxiliaryUnitQuantity(AuxiliaryUnitQuantity auxiliaryUnitQuantity) {
        this.auxiliaryUnitQuantity = auxiliaryUnitQuantity;
    }

    public String getCID() {
        return cID;
    }

    public void setCID(String cID) {
        this.cID = cID;
    }

    /**
     * Null unless setCategory has run, since neither constructor assigns category.
     */
    public KitchenProductCategory getCategory() {
        return category;
    }

    public void setCategory(KitchenProductCategory category) {
        this.category = category;
    }

    public long getCokingTime() {
        return cokingTime;
    }

    public void setCokingTime(long cokingTime) {
        this.cokingTime = cokingTime;
    }

    public BigDecimal getCombineQty() {
        return combineQty;
    }

    public void setCombineQty(BigDecimal combineQty) {
        this.combineQty = combineQty;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getCookFinishTime() {
        return cookFinishTime;
    }

    public void setCookFinishTime(String cookFinishTime) {
        this.cookFinishTime = cookFinishTime;
    }

    public String getCookStartDatetime() {
        return cookStartDatetime;
    }

    public void setCookStartDatetime(String cookStartDatetime) {
        this.cookStartDatetime = cookStartDatetime;
    }

    public int getCookingState() {
        return cookingState;
    }

    public void setCookingState(int cookingState) {
        this.cookingState = cookingState;
    }

    public java.util.List<String> getCustomImages() {
        return customImages;
    }

    public void setCustomImages(java.util.List<String> customImages) {
        this.customImages = customImages;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public boolean getIsChangeQtyProduct() {
        return isChangeQtyProduct;
    }

    public void setIsChangeQtyProduct(boolean isChangeQtyProduct) {
        this.isChangeQtyProduct = isChangeQtyProduct;
    }

    public boolean getIsChaseProduct() {
        return isChaseProduct;
    }

    public void setIsChaseProduct(boolean isChaseProduct) {
        this.isChaseProduct = isChaseProduct;
    }

    public int getIsDine() {
        return isDine;
    }

    public void setIsDine(int isDine) {
        this.isDine = isDine;
    }

    public boolean getIsOperated() {
        return isOperated;
    }

    public void setIsOperated(boolean isOperated) {
        this.isOperated = isOperated;
    }

    public int getIsParent() {
        return isParent;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    public boolean getIsQuickProduct() {
        return isQuickProduct;
    }

    public void setIsQuickProduct(boolean isQuickProduct) {
        this.isQuickProduct = isQuickProduct;
    }

    public String getKdsLocalName() {
        return kdsLocalName;
    }

    public void setKdsLocalName(String kdsLocalName) {
        this.kdsLocalName = kdsLocalName;
    }

    public String getKdsProcessProductStr() {
        return kdsProcessProductStr;
    }

    public void setKdsProcessProductStr(String kdsProcessProductStr) {
        this.kdsProcessProductStr = kdsProcessProductStr;
    }

    public String getMakeWorkEndTime() {
        return makeWorkEndTime;
    }

    public void setMakeWorkEndTime(String makeWorkEndTime) {
        this.makeWorkEndTime = makeWorkEndTime;
    }

    public String getMakeWorkStartTime() {
        return makeWorkStartTime;
    }

    public void setMakeWorkStartTime(String makeWorkStartTime) {
        this.makeWorkStartTime = makeWorkStartTime;
    }

    public long getMarkNo() {
        return markNo;
    }

    public void setMarkNo(long markNo) {
        this.markNo = markNo;
    }

    public java.util.List<cn.valririo.www.mo.MaterialRecipe> getMaterialRecipes() {
        return materialRecipes;
    }

    public void setMaterialRecipes(java.util.List<cn.valririo.www.mo.MaterialRecipe> materialRecipes) {
        this.materialRecipes = materialRecipes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    /**
     * Returns the long field; an item built by the all-arguments constructor holds an int-range
     * value here, while one set through setOrderId may not.
     */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * orderItemId is an int in its field, constructor parameter and setter alike, unlike orderId.
     */
    public int getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(int orderItemId) {
        this.orderItemId = orderItemId;
    }

    public int getOrderProductState() {
        return orderProductState;
    }

    public void setOrderProductState(int orderProductState) {
        this.orderProductState = orderProductState;
    }

    public String getOrderProductType() {
        return orderProductType;
    }

    public void setOrderProductType(String orderProductType) {
        this.orderProductType = orderProductType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public long getOrderUniqueUid() {
        return orderUniqueUid;
    }

    public void setOrderUniqueUid(long orderUniqueUid) {
        this.orderUniqueUid = orderUniqueUid;
    }

    public long getParentProductUniqueUid() {
        return parentProductUniqueUid;
    }

    public void setParentProductUniqueUid(long parentProductUniqueUid) {
        this.parentProductUniqueUid = parentProductUniqueUid;
    }

    /**
     * partFinishQty is a whole int while qty is a BigDecimal, and nothing here keeps partFinishQty
     * non-negative or at most qty.
     */
    public int getPartFinishQty() {
        return partFinishQty;
    }

    public void setPartFinishQty(int partFinishQty) {
        this.partFinishQty = partFinishQty;
    }

    public String getPickWorkEndTime() {
        return pickWorkEndTime;
    }

    public void setPickWorkEndTime(String pickWorkEndTime) {
        this.pickWorkEndTime = pickWorkEndTime;
    }

    public String getPickWorkStartTime() {
        return pickWorkStartTime;
    }

    public void setPickWorkStartTime(String pickWorkStartTime) {
        this.pickWorkStartTime = pickWorkStartTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    /**
     * Returns the stored reference; because BigDecimal is immutable, a caller cannot alter this
     * item's quantity through it, only through setQty.
     */
    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }


    /**
     * Writes the same isQuickProduct field as setIsQuickProduct. With no getQuickProduct beside
     * it, bean introspection sees a write-only property named quickProduct next to isQuickProduct.
     */
    public void setQuickProduct(boolean isQuickProduct) {
        this.isQuickProduct = isQuickProduct;
    }

    public BigDecimal getReceivedSubtotal() {
        return receivedSubtotal;
    }

    public void setReceivedSubtotal(BigDecimal receivedSubtotal) {
        this.receivedSubtotal = receivedSubtotal;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarksAndAttributes() {
        return remarksAndAttributes;
    }

    public void setRemarksAndAttributes(String remarksAndAttributes) {
        this.remarksAndAttributes = remarksAndAttributes;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getRestaurantKdsWakeUpTime() {
        return restaurantKdsWakeUpTime;
    }

    public void setRestaurantKdsWakeUpTime(String restaurantKdsWakeUpTime) {
        this.restaurantKdsWakeUpTime = restaurantKdsWakeUpTime;
    }

    public BigDecimal getScaleQty() {
        return scaleQty;
    }

    public void setScaleQty(BigDecimal scaleQty) {
        this.scaleQty = scaleQty;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this item's
     * attributes.
     */
    public java.util.List<KitchenProductAttribute> getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    public void setSdkProductAttributes(java.util.List<KitchenProductAttribute> sdkProductAttributes) {
        this.sdkProductAttributes = sdkProductAttributes;
    }

    public long getSortSourceUid() {
        return sortSourceUid;
    }

    public void setSortSourceUid(long sortSourceUid) {
        this.sortSourceUid = sortSourceUid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTableUid() {
        return tableUid;
    }

    public void setTableUid(long tableUid) {
        this.tableUid = tableUid;
    }

    public int getTakeAwayNum() {
        return takeAwayNum;
    }

    public void setTakeAwayNum(int takeAwayNum) {
        this.takeAwayNum = takeAwayNum;
    }

    public String getTransferWorkEndTime() {
        return transferWorkEndTime;
    }

    public void setTransferWorkEndTime(String transferWorkEndTime) {
        this.transferWorkEndTime = transferWorkEndTime;
    }

    public String getTransferWorkStartTime() {
        return transferWorkStartTime;
    }

    public void setTransferWorkStartTime(String transferWorkStartTime) {
        this.transferWorkStartTime = transferWorkStartTime;
    }

    /**
     * uid is the only field that equals and hashCode read.
     */
    public long getUid() {
        return uid;
    }

    /**
     * Changing uid changes equals and hashCode, so doing it while the item is in a HashSet or is a
     * HashMap key leaves it in the wrong bucket, and lookups and removals by that item then fail.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUniqueAppId() {
        return uniqueAppId;
    }

    public void setUniqueAppId(String uniqueAppId) {
        this.uniqueAppId = uniqueAppId;
    }

    public long getUniqueUid() {
        return uniqueUid;
    }

    public void setUniqueUid(long uniqueUid) {
        this.uniqueUid = uniqueUid;
    }

    public int getV2_state() {
        return v2_state;
    }

    public void setV2_state(int v2_state) {
        this.v2_state = v2_state;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    /** The same line when the uid is: the order handler (message 1007) matches a polled line to the stored one so. */
    @Override
    public boolean equals(Object o) {
        // Compares uid alone, so two items with different names, quantities or states are equal
        // when both uids are 42. A null argument fails instanceof and gives false, and a subclass
        // instance can equal a plain item.
        return o instanceof KitchenProductItem && ((KitchenProductItem) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the two halves of uid as (int)(uid ^ (uid >>> 32)): uid 5 gives 5,
        // and uid 4294967296 (1L << 32) gives 1. This matches equals, so equal items always share
        // a hash.
        return Long.hashCode(uid);
    }
}
