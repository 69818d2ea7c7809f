package cn.valririo.www.mo.kdsV2Valririo;

import java.io.Serializable;
import java.math.BigDecimal;

public class KitchenProductItem implements Serializable {
    private int account;
    private int adsFinishProductState;
    private BigDecimal auxiliaryUnitQuantity;
    private long cID;
    private String category;
    private String cokingTime;
    private BigDecimal combineQty;
    private String comboName;
    private String cookFinishTime;
    private String cookStartDatetime;
    private int cookingState;
    private String customImages;
    private String datetime;
    private String deliveryTime;
    private int deliveryType;
    private String edition;
    private boolean isChangeQtyProduct;
    private boolean isChaseProduct;
    private boolean isDine;
    private boolean isOperated;
    private int isParent;
    private boolean isQuickProduct;
    private String kdsLocalName;
    private String kdsProcessProductStr;
    private String makeWorkEndTime;
    private String makeWorkStartTime;
    private String markNo;
    private String materialRecipes;
    private String name;
    private String numberName;
    private long orderId;
    private long orderItemId;
    private int orderProductState;
    private int orderProductType;
    private String orderSn;
    private String orderSource;
    private int orderType;
    private long orderUid;
    private long orderUniqueUid;
    private long parentProductUniqueUid;
    private BigDecimal partFinishQty;
    private String pickWorkEndTime;
    private String pickWorkStartTime;
    private BigDecimal price;
    private String productImgPath;
    private long productUid;
    private String productUnitName;
    private BigDecimal qty;
    private String quickProduct;
    private BigDecimal receivedSubtotal;
    private String remarks;
    private String remarksAndAttributes;
    private String reservationTime;
    private String restaurantKdsWakeUpTime;
    private BigDecimal scaleQty;
    private String sdkProductAttributes;
    private long sortSourceUid;
    private int state;
    private long tableUid;
    private int takeAwayNum;
    private String transferWorkEndTime;
    private String transferWorkStartTime;
    private long uid;
    private String uniqueAppId;
    private long uniqueUid;
    private int v2_state;
    private String webOrderNo;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getAdsFinishProductState() {
        return adsFinishProductState;
    }

    public void setAdsFinishProductState(int adsFinishProductState) {
        this.adsFinishProductState = adsFinishProductState;
    }

    public BigDecimal getAuxiliaryUnitQuantity() {
        return auxiliaryUnitQuantity;
    }

    public void setAuxiliaryUnitQuantity(BigDecimal auxiliaryUnitQuantity) {
        this.auxiliaryUnitQuantity = auxiliaryUnitQuantity;
    }

    public long getCID() {
        return cID;
    }

    public void setCID(long cID) {
        this.cID = cID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCokingTime() {
        return cokingTime;
    }

    public void setCokingTime(String cokingTime) {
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

    public String getCustomImages() {
        return customImages;
    }

    public void setCustomImages(String customImages) {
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

    public boolean getIsDine() {
        return isDine;
    }

    public void setIsDine(boolean isDine) {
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

    public String getMarkNo() {
        return markNo;
    }

    public void setMarkNo(String markNo) {
        this.markNo = markNo;
    }

    public String getMaterialRecipes() {
        return materialRecipes;
    }

    public void setMaterialRecipes(String materialRecipes) {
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

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public int getOrderProductState() {
        return orderProductState;
    }

    public void setOrderProductState(int orderProductState) {
        this.orderProductState = orderProductState;
    }

    public int getOrderProductType() {
        return orderProductType;
    }

    public void setOrderProductType(int orderProductType) {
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

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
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

    public BigDecimal getPartFinishQty() {
        return partFinishQty;
    }

    public void setPartFinishQty(BigDecimal partFinishQty) {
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

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getQuickProduct() {
        return quickProduct;
    }

    public void setQuickProduct(String quickProduct) {
        this.quickProduct = quickProduct;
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

    public String getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    public void setSdkProductAttributes(String sdkProductAttributes) {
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

    public long getUid() {
        return uid;
    }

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
}
