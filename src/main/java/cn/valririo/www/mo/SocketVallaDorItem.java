/*
 * Holds one line of a hang order as a plain serializable value: the product and its name,
 * quantity, several prices and amounts, discounts, remarks and attributes, guider uids, and
 * grouping uids. It has no logic of its own. Each method reads or writes one field, and getPackage
 * and setPackage work on packageJson. The 20-argument constructor fills most fields, while the
 * grouping, gift-parent, split, specified-price, tax and package fields are filled only through
 * setters. Lists are stored and returned as the same references the caller passed, so editing a
 * returned list changes this line.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's members.
 * Adding, removing or retyping a field makes instances serialized before that change fail to
 * deserialize with InvalidClassException.
 */
public class SocketVallaDorItem implements Serializable {
    private boolean disableMergeAndSplit;
    /**
     * All amounts here are BigDecimal, and equals also compares scale, so 1.0 and 1.00 are not
     * equal. Use compareTo when checking amounts against each other.
     */
    private BigDecimal discount;
    private java.util.List<cn.valririo.www.vo.SdkProductAttribute4Hang> existingRemarks;
    private int flag;
    private long giftParentProductUid;
    private long groupBatchUId;
    private long groupUId;
    private java.util.List<Long> guiderUids;
    private boolean manualGift;
    private String n;
    private BigDecimal netAmount;
    private long orderUid;
    private BigDecimal productBuyingPrice;
    private String productName;
    private BigDecimal productSellingPrice;
    private long productUid;
    private BigDecimal promotionalPrice;
    /**
     * Held as BigDecimal, so fractional quantities such as 0.5 are possible. It is null after the
     * no-arg constructor until setQuantity runs.
     */
    private BigDecimal quantity;
    private String remark;
    private String servingtime;
    private BigDecimal specifiedPrice;
    private BigDecimal taxFee;
    private long uid;
    /**
     * These four fields have getters but no setters, and only the 20-argument constructor assigns
     * them. After new SocketVallaDorItem() they stay null, 0, null and 0 for good.
     */
    private BigDecimal customerDiscount;
    private int isCustomerDiscount;
    private BigDecimal customerPrice;
    private long promotionUid;
    /** The line's package (combo) as JSON; empty when the line is no package. */
    private String packageJson;

    /**
     * Leaves every reference field null, every number 0 and both booleans false. The four
     * constructor-only fields cannot be filled afterwards.
     */
    public SocketVallaDorItem() {
    }

    /**
     * A hang order line as sent between terminals: discount is the manual discount, negative for a
     * discount given as an amount; existingRemarks are the line's attributes.
     */
    public SocketVallaDorItem(BigDecimal discount, BigDecimal customerDiscount, BigDecimal netAmount,
                              BigDecimal promotionalPrice, long orderUid, BigDecimal productBuyingPrice,
                              int isCustomerDiscount, BigDecimal customerPrice, String productName,
                              BigDecimal productSellingPrice, long productUid, long promotionUid,
                              BigDecimal quantity, long uid, String remark,
                              java.util.List<cn.valririo.www.vo.SdkProductAttribute4Hang> existingRemarks,
                              int flag, String servingtime, java.util.List<Long> guiderUids, boolean manualGift) {
        // The parameter order differs from the field order, and many BigDecimal and long
        // parameters sit side by side. Swapping netAmount with promotionalPrice, or orderUid with
        // productUid, still compiles, so callers must match positions exactly. Lists are kept as
        // passed, including null.
        this.discount = discount;
        this.customerDiscount = customerDiscount;
        this.netAmount = netAmount;
        this.promotionalPrice = promotionalPrice;
        this.orderUid = orderUid;
        this.productBuyingPrice = productBuyingPrice;
        this.isCustomerDiscount = isCustomerDiscount;
        this.customerPrice = customerPrice;
        this.productName = productName;
        this.productSellingPrice = productSellingPrice;
        this.productUid = productUid;
        this.promotionUid = promotionUid;
        this.quantity = quantity;
        this.uid = uid;
        this.remark = remark;
        this.existingRemarks = existingRemarks;
        this.flag = flag;
        this.servingtime = servingtime;
        this.guiderUids = guiderUids;
        this.manualGift = manualGift;
    }

    public BigDecimal getCustomerDiscount() {
        return customerDiscount;
    }

    public int getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public long getPromotionUid() {
        return promotionUid;
    }

    /**
     * The accessor pair exposes the property under the name package while the field is
     * packageJson. Tools that map by accessor see package; tools that map by field see
     * packageJson.
     */
    public String getPackage() {
        return packageJson;
    }

    public void setPackage(String packageJson) {
        this.packageJson = packageJson;
    }

    public boolean isDisableMergeAndSplit() {
        return disableMergeAndSplit;
    }

    public void setDisableMergeAndSplit(boolean disableMergeAndSplit) {
        this.disableMergeAndSplit = disableMergeAndSplit;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public java.util.List<cn.valririo.www.vo.SdkProductAttribute4Hang> getExistingRemarks() {
        return existingRemarks;
    }

    public void setExistingRemarks(java.util.List<cn.valririo.www.vo.SdkProductAttribute4Hang> existingRemarks) {
        this.existingRemarks = existingRemarks;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getGiftParentProductUid() {
        return giftParentProductUid;
    }

    public void setGiftParentProductUid(long giftParentProductUid) {
        this.giftParentProductUid = giftParentProductUid;
    }

    /**
     * groupBatchUId, groupUId and giftParentProductUid are not constructor parameters, so they
     * read 0 until their setters run. Rebuilding a line through the constructor does not carry
     * them over.
     */
    public long getGroupBatchUId() {
        return groupBatchUId;
    }

    public void setGroupBatchUId(long groupBatchUId) {
        this.groupBatchUId = groupBatchUId;
    }

    public long getGroupUId() {
        return groupUId;
    }

    public void setGroupUId(long groupUId) {
        this.groupUId = groupUId;
    }

    public java.util.List<Long> getGuiderUids() {
        return guiderUids;
    }

    public void setGuiderUids(java.util.List<Long> guiderUids) {
        this.guiderUids = guiderUids;
    }

    public boolean getManualGift() {
        return manualGift;
    }

    public void setManualGift(boolean manualGift) {
        this.manualGift = manualGift;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public BigDecimal getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public BigDecimal getProductBuyingPrice() {
        return productBuyingPrice;
    }

    public void setProductBuyingPrice(BigDecimal productBuyingPrice) {
        this.productBuyingPrice = productBuyingPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getProductSellingPrice() {
        return productSellingPrice;
    }

    public void setProductSellingPrice(BigDecimal productSellingPrice) {
        this.productSellingPrice = productSellingPrice;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(BigDecimal promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServingtime() {
        return servingtime;
    }

    public void setServingtime(String servingtime) {
        this.servingtime = servingtime;
    }

    /**
     * specifiedPrice and taxFee are not taken by the constructor and stay null until set, so code
     * adding them up must handle null.
     */
    public BigDecimal getSpecifiedPrice() {
        return specifiedPrice;
    }

    public void setSpecifiedPrice(BigDecimal specifiedPrice) {
        this.specifiedPrice = specifiedPrice;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
