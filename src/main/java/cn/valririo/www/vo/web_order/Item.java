/*
 * Holds one web order line on top of ProductOrderItem: the product's ids, name, barcode, unit and
 * quantity, several prices, discounts and totals, package and combo links, the chosen attributes,
 * takeaway sub-items and an allocation task item. Values come only through setters or from outside
 * the class. No method computes one field from another, so totals hold exactly what was last set.
 */
package cn.valririo.www.vo.web_order;

import cn.valririo.www.vo.ProductorderAllocationTaskItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Fields declared here sit beside those of ProductOrderItem. Any field of the same name there is
 * hidden by this class, not replaced.
 */
public class Item extends ProductOrderItem implements Serializable {
    /**
     * A BigDecimal, so it can hold fractional values or be null.
     */
    private BigDecimal takeAwayNum;
    private String cartId;
    private Long packageUid;
    private BigDecimal packageCount;
    private Long packageComboGroupUid;
    private String sceneMarketingRule;
    /**
     * An int, so it defaults to 0 when never set. Its accessors are getIsNeedPackage and
     * setIsNeedPackage.
     */
    private int isNeedPackage;
    /**
     * A boxed Long, so it may be null, unlike the primitive fields.
     */
    private Long appliedCustomerPassProductUid;
    private String packageNo;
    /**
     * Holds all discount types as one text value, in whatever format the setter was given.
     */
    private String discountTypes;
    /**
     * These three BigDecimal fields are stored as set. No method sums them or checks them against
     * the prices.
     */
    private BigDecimal productDiscount;
    private BigDecimal productTotalProfit;
    private BigDecimal manualDiscount;
    private String unit;
    private BigDecimal boxPrice;
    /**
     * The int count defaults to 0, while boxPrice below defaults to null. Check the price before
     * doing arithmetic with the two.
     */
    private int boxNum;
    /**
     * Five separate price fields follow, each with its own getter and setter. None is derived from
     * another, so setting one leaves the others unchanged.
     */
    private BigDecimal productEShopSellPrice;
    private BigDecimal productSellPrice;
    private BigDecimal productBuyPrice;
    private BigDecimal eshopSellPrice;
    private BigDecimal productPrice;
    /**
     * Null until setAttributes is called. The list is stored as passed in, not copied.
     */
    private List<Attribute> attributes;
    private String comment;
    /**
     * Boxed Long ids, so they may be null, unlike the primitive uid-style fields of other types.
     */
    private Long id;
    private Long orderId;
    /**
     * Stored as given by its setter and returned as the same reference.
     */
    private List<ProductOrderItemTakeawaySubItem> orderItemTakeawaySubItems;
    private String productBarcode;
    private String productName;
    private Long productPackageUid;
    private BigDecimal productQuantity;
    private BigDecimal productTotalAmount;
    private Long productUid;
    private int state;
    /**
     * Can be written through setTaskItem, but this class has no getter for it.
     */
    private ProductorderAllocationTaskItem taskItem;
    /**
     * The accessors are getIsCustomerDiscount and setIsCustomerDiscount, so bean-based mappers see
     * a property named isCustomerDiscount, not customerDiscount. That name would clash with the
     * BigDecimal field below.
     */
    private boolean isCustomerDiscount;
    private BigDecimal customerDiscount;
    private BigDecimal customerPrice;
    private Long promotionRuleUid;
    /**
     * Read with getCustomerPoint, not with an isCustomerPoint accessor.
     */
    private boolean customerPoint;
    private BigDecimal totalAmount;

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getId() {
        return id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public List<ProductOrderItemTakeawaySubItem> getOrderItemTakeawaySubItems() {
        return orderItemTakeawaySubItems;
    }

    public void setOrderItemTakeawaySubItems(List<ProductOrderItemTakeawaySubItem> orderItemTakeawaySubItems) {
        this.orderItemTakeawaySubItems = orderItemTakeawaySubItems;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Long getProductPackageUid() {
        return productPackageUid;
    }

    /**
     * A BigDecimal, so a quantity such as 0.5 can be stored. setProductQuantity sits further down.
     */
    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public BigDecimal getProductTotalAmount() {
        return productTotalAmount;
    }

    public Long getProductUid() {
        return productUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    /**
     * An int that defaults to 0. setState stores any value with no range check.
     */
    public int getState() {
        return state;
    }

    public void setTaskItem(ProductorderAllocationTaskItem taskItem) {
        this.taskItem = taskItem;
    }

    public void setIsCustomerDiscount(boolean isCustomerDiscount) {
        this.isCustomerDiscount = isCustomerDiscount;
    }

    public void setCustomerDiscount(BigDecimal customerDiscount) {
        this.customerDiscount = customerDiscount;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public void setPromotionRuleUid(Long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    public void setCustomerPoint(boolean customerPoint) {
        this.customerPoint = customerPoint;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setProductQuantity(BigDecimal productQuantity) {
        this.productQuantity = productQuantity;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public BigDecimal getEshopSellPrice() {
        return eshopSellPrice;
    }

    public void setEshopSellPrice(BigDecimal eshopSellPrice) {
        this.eshopSellPrice = eshopSellPrice;
    }

    public BigDecimal getProductBuyPrice() {
        return productBuyPrice;
    }

    public void setProductBuyPrice(BigDecimal productBuyPrice) {
        this.productBuyPrice = productBuyPrice;
    }

    public BigDecimal getProductSellPrice() {
        return productSellPrice;
    }

    public void setProductSellPrice(BigDecimal productSellPrice) {
        this.productSellPrice = productSellPrice;
    }

    public BigDecimal getProductEShopSellPrice() {
        return productEShopSellPrice;
    }

    public void setProductEShopSellPrice(BigDecimal productEShopSellPrice) {
        this.productEShopSellPrice = productEShopSellPrice;
    }

    public boolean getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public BigDecimal getCustomerDiscount() {
        return customerDiscount;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public Long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public boolean getCustomerPoint() {
        return customerPoint;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public BigDecimal getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(BigDecimal boxPrice) {
        this.boxPrice = boxPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getManualDiscount() {
        return manualDiscount;
    }

    public void setManualDiscount(BigDecimal manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public BigDecimal getProductTotalProfit() {
        return productTotalProfit;
    }

    public void setProductTotalProfit(BigDecimal productTotalProfit) {
        this.productTotalProfit = productTotalProfit;
    }

    /**
     * Setting the quantity or price does not recompute this value. For example, after
     * setProductQuantity(2) with a productPrice of 5, productTotalAmount still holds whatever was
     * set before.
     */
    public void setProductTotalAmount(BigDecimal productTotalAmount) {
        this.productTotalAmount = productTotalAmount;
    }

    public BigDecimal getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(BigDecimal productDiscount) {
        this.productDiscount = productDiscount;
    }

    public String getDiscountTypes() {
        return discountTypes;
    }

    public void setDiscountTypes(String discountTypes) {
        this.discountTypes = discountTypes;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public Long getAppliedCustomerPassProductUid() {
        return appliedCustomerPassProductUid;
    }

    public void setAppliedCustomerPassProductUid(Long appliedCustomerPassProductUid) {
        this.appliedCustomerPassProductUid = appliedCustomerPassProductUid;
    }

    public int getIsNeedPackage() {
        return isNeedPackage;
    }

    public void setIsNeedPackage(int isNeedPackage) {
        this.isNeedPackage = isNeedPackage;
    }

    public String getSceneMarketingRule() {
        return sceneMarketingRule;
    }

    public void setSceneMarketingRule(String sceneMarketingRule) {
        this.sceneMarketingRule = sceneMarketingRule;
    }

    /**
     * Stores the given int as is, with no check against known states.
     */
    public void setState(int state) {
        this.state = state;
    }

    public Long getPackageComboGroupUid() {
        return packageComboGroupUid;
    }

    public void setPackageComboGroupUid(Long packageComboGroupUid) {
        this.packageComboGroupUid = packageComboGroupUid;
    }

    public BigDecimal getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(BigDecimal packageCount) {
        this.packageCount = packageCount;
    }

    public Long getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(Long packageUid) {
        this.packageUid = packageUid;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * productPackageUid is a field separate from packageUid, and each has its own setter.
     */
    public void setProductPackageUid(Long productPackageUid) {
        this.productPackageUid = productPackageUid;
    }

    public BigDecimal getTakeAwayNum() {
        return takeAwayNum;
    }

    public void setTakeAwayNum(BigDecimal takeAwayNum) {
        this.takeAwayNum = takeAwayNum;
    }

    /**
     * Returns whatever setTotalAmount last stored. It is independent of productTotalAmount and of
     * the prices.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
