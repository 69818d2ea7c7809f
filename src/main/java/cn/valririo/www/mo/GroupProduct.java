package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class GroupProduct implements Serializable {
    private String groupName;
    private BigDecimal groupOriginalPrice;
    private String groupProducts;
    private BigDecimal groupQty;
    private BigDecimal groupSubtotal;
    private int groupType;
    private long groupUid;
    private String mainProduct;
    private String promotionComboGroup;
    private BigDecimal qty;
    private String remarks;
    private String sdkProduct;
    private String tags;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public BigDecimal getGroupOriginalPrice() {
        return groupOriginalPrice;
    }

    public void setGroupOriginalPrice(BigDecimal groupOriginalPrice) {
        this.groupOriginalPrice = groupOriginalPrice;
    }

    public String getGroupProducts() {
        return groupProducts;
    }

    public void setGroupProducts(String groupProducts) {
        this.groupProducts = groupProducts;
    }

    public BigDecimal getGroupQty() {
        return groupQty;
    }

    public void setGroupQty(BigDecimal groupQty) {
        this.groupQty = groupQty;
    }

    public BigDecimal getGroupSubtotal() {
        return groupSubtotal;
    }

    public void setGroupSubtotal(BigDecimal groupSubtotal) {
        this.groupSubtotal = groupSubtotal;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public long getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(long groupUid) {
        this.groupUid = groupUid;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public String getPromotionComboGroup() {
        return promotionComboGroup;
    }

    public void setPromotionComboGroup(String promotionComboGroup) {
        this.promotionComboGroup = promotionComboGroup;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(String sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
