/*
 * Describes a group of products on an order: its name, type and uid, the member products and a
 * main product, BigDecimal quantities, original price and subtotal, remarks, tags and a linked
 * promotion combo group. Nothing is computed here. groupSubtotal and groupOriginalPrice are stored
 * as given and never checked against groupProducts, so whoever fills them must keep them in step.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class GroupProduct implements Serializable {
    private String groupName;
    /**
     * Like the other BigDecimal fields here, this is null until set, so arithmetic on it must
     * guard against null.
     */
    private BigDecimal groupOriginalPrice;
    private java.util.List<Product> groupProducts;
    /**
     * groupQty and qty are two separate BigDecimal fields; setting one leaves the other unchanged.
     */
    private BigDecimal groupQty;
    private BigDecimal groupSubtotal;
    private String groupType;
    /**
     * A primitive long, so a group never given an id reads 0.
     */
    private long groupUid;
    /**
     * A Product object, while sdkProduct below is plain text; the two are set independently.
     */
    private Product mainProduct;
    private cn.valririo.www.vo.SdkPromotionComboGroup promotionComboGroup;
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

    public java.util.List<Product> getGroupProducts() {
        return groupProducts;
    }

    public void setGroupProducts(java.util.List<Product> groupProducts) {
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

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public long getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(long groupUid) {
        this.groupUid = groupUid;
    }

    public Product getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(Product mainProduct) {
        this.mainProduct = mainProduct;
    }

    public cn.valririo.www.vo.SdkPromotionComboGroup getPromotionComboGroup() {
        return promotionComboGroup;
    }

    public void setPromotionComboGroup(cn.valririo.www.vo.SdkPromotionComboGroup promotionComboGroup) {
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
