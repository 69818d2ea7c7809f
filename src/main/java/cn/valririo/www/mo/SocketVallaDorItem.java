package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SocketVallaDorItem implements Serializable {
    private boolean disableMergeAndSplit;
    private BigDecimal discount;
    private String existingRemarks;
    private int flag;
    private long giftParentProductUid;
    private long groupBatchUId;
    private long groupUId;
    private String guiderUids;
    private String manualGift;
    private String n;
    private BigDecimal netAmount;
    private long orderUid;
    private BigDecimal productBuyingPrice;
    private String productName;
    private BigDecimal productSellingPrice;
    private long productUid;
    private BigDecimal promotionalPrice;
    private BigDecimal quantity;
    private String remark;
    private String servingtime;
    private BigDecimal specifiedPrice;
    private BigDecimal taxFee;
    private long uid;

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

    public String getExistingRemarks() {
        return existingRemarks;
    }

    public void setExistingRemarks(String existingRemarks) {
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

    public String getGuiderUids() {
        return guiderUids;
    }

    public void setGuiderUids(String guiderUids) {
        this.guiderUids = guiderUids;
    }

    public String getManualGift() {
        return manualGift;
    }

    public void setManualGift(String manualGift) {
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
