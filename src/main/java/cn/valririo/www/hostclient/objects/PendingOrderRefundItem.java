/*
 * Holds one refunded line of a pending order as a mutable serializable bean whose getters and
 * setters store and return values unchanged. Prices, barcode, remark, product attributes and the
 * promotionComboGroup set mirror PendingOrderItem's fields in name and type, so they can be copied
 * across one to one, while the amount refunded sits in refundQuantity rather than quantity. The
 * line is tied to its order, item, product and cashier only through long uid fields that read 0
 * until set.
 */
package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** One refunded line of a pending (table) order. */
public class PendingOrderRefundItem implements Serializable {
    /**
     * The field and its accessors getIsWeighing and setIsWeighing give the bean property
     * isWeighing, while PendingOrderItem exposes weighing through isWeighing(); a copy that
     * matches properties by name therefore leaves this flag unset.
     */
    private boolean isWeighing;
    /**
     * The combo-group amounts start null and the two combo uids start 0, so a refund line that
     * never had them set carries no combo-group data.
     */
    private java.math.BigDecimal promotionComboGroupQuantity;
    private java.math.BigDecimal promotionComboGroupSellPrice;
    private java.math.BigDecimal promotionComboGroupSystemPrice;
    private String promotionComboGroupName;
    private long promotionComboGroupRuleUid;
    private long promotionComboGroupUid;
    private String promotionComboGroupBatchNo;
    /**
     * productAttributes holds the caller's list itself, not a copy, and is null until set.
     */
    private java.util.List<cn.valririo.www.vo.SdkProductAttribute> productAttributes;
    private String remark;
    private String barcode;
    /**
     * The four price fields are independent BigDecimals stored as given and null until set;
     * nothing here reads them from the refunded item, so they do not follow later changes to it.
     */
    private java.math.BigDecimal customerPrice;
    private java.math.BigDecimal sellPrice;
    private java.math.BigDecimal systemPrice;
    private java.math.BigDecimal buyPrice;
    /**
     * updatedBy is a string while cashierUid is a long, and the two are set separately, so nothing
     * keeps them naming the same person.
     */
    private String updatedBy;
    private long cashierUid;
    /**
     * refundTime, createdDateTime and updatedDateTime are unparsed strings; no format or order
     * between them is checked.
     */
    private String updatedDateTime;
    private String createdDateTime;
    private String refundTime;
    /**
     * refundQuantity is not checked against the quantity of the refunded line: a refund of 3
     * against a line of quantity 2 is stored as given, and null stays null.
     */
    private java.math.BigDecimal refundQuantity;
    private String productName;
    private long productUid;
    /**
     * pendingOrderItemUid and pendingOrderUid are plain longs that read 0 until set; nothing here
     * checks that they point to an existing item or that the item belongs to that order.
     */
    private long pendingOrderItemUid;
    private long pendingOrderUid;
    private long uid;
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPendingOrderUid() {
        return pendingOrderUid;
    }

    public void setPendingOrderUid(long pendingOrderUid) {
        this.pendingOrderUid = pendingOrderUid;
    }

    public long getPendingOrderItemUid() {
        return pendingOrderItemUid;
    }

    public void setPendingOrderItemUid(long pendingOrderItemUid) {
        this.pendingOrderItemUid = pendingOrderItemUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Returns the stored amount unchanged, or null on a record whose refund quantity was never
     * set.
     */
    public java.math.BigDecimal getRefundQuantity() {
        return refundQuantity;
    }

    public void setRefundQuantity(java.math.BigDecimal refundQuantity) {
        this.refundQuantity = refundQuantity;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public java.math.BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(java.math.BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public java.math.BigDecimal getSystemPrice() {
        return systemPrice;
    }

    public void setSystemPrice(java.math.BigDecimal systemPrice) {
        this.systemPrice = systemPrice;
    }

    public java.math.BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(java.math.BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public java.math.BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(java.math.BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public java.util.List<cn.valririo.www.vo.SdkProductAttribute> getProductAttributes() {
        return productAttributes;
    }

    public void setProductAttributes(java.util.List<cn.valririo.www.vo.SdkProductAttribute> productAttributes) {
        this.productAttributes = productAttributes;
    }

    public String getPromotionComboGroupBatchNo() {
        return promotionComboGroupBatchNo;
    }

    public void setPromotionComboGroupBatchNo(String promotionComboGroupBatchNo) {
        this.promotionComboGroupBatchNo = promotionComboGroupBatchNo;
    }

    public long getPromotionComboGroupUid() {
        return promotionComboGroupUid;
    }

    public void setPromotionComboGroupUid(long promotionComboGroupUid) {
        this.promotionComboGroupUid = promotionComboGroupUid;
    }

    public long getPromotionComboGroupRuleUid() {
        return promotionComboGroupRuleUid;
    }

    public void setPromotionComboGroupRuleUid(long promotionComboGroupRuleUid) {
        this.promotionComboGroupRuleUid = promotionComboGroupRuleUid;
    }

    public String getPromotionComboGroupName() {
        return promotionComboGroupName;
    }

    public void setPromotionComboGroupName(String promotionComboGroupName) {
        this.promotionComboGroupName = promotionComboGroupName;
    }

    public java.math.BigDecimal getPromotionComboGroupSystemPrice() {
        return promotionComboGroupSystemPrice;
    }

    public void setPromotionComboGroupSystemPrice(java.math.BigDecimal promotionComboGroupSystemPrice) {
        this.promotionComboGroupSystemPrice = promotionComboGroupSystemPrice;
    }

    public java.math.BigDecimal getPromotionComboGroupSellPrice() {
        return promotionComboGroupSellPrice;
    }

    public void setPromotionComboGroupSellPrice(java.math.BigDecimal promotionComboGroupSellPrice) {
        this.promotionComboGroupSellPrice = promotionComboGroupSellPrice;
    }

    public java.math.BigDecimal getPromotionComboGroupQuantity() {
        return promotionComboGroupQuantity;
    }

    public void setPromotionComboGroupQuantity(java.math.BigDecimal promotionComboGroupQuantity) {
        this.promotionComboGroupQuantity = promotionComboGroupQuantity;
    }

    /**
     * Returns false on a new record, since the primitive field defaults to false.
     */
    public boolean getIsWeighing() {
        return isWeighing;
    }

    /**
     * Sets only this flag; no other field changes with it.
     */
    public void setIsWeighing(boolean isWeighing) {
        this.isWeighing = isWeighing;
    }
}
