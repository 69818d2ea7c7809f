/*
 * Holds one product's sale figures as a Serializable bean: an amount and a quantity, their tag
 * counterparts, naming text, a barcode, two ids and a list of product attributes. Every accessor
 * is a direct read or write, so no total here is summed from or checked against the tags list.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkSaleProduct implements Serializable {
    private BigDecimal amount;
    private String attr;
    private String barcode;
    private String categoryName;
    private String name;
    /**
     * name and productName are two separate strings; neither setter touches the other.
     */
    private String productName;
    private long productUid;
    private BigDecimal qty;
    /**
     * sdkCategory and sdkProduct are plain strings here, not objects, so any structure they carry
     * is not read by this class.
     */
    private String sdkCategory;
    private String sdkProduct;
    /**
     * The tags list is shared by reference; each SdkProductAttribute in it must be Serializable
     * for this object to serialize.
     */
    private java.util.List<cn.valririo.www.vo.SdkProductAttribute> tags;
    /**
     * tagsAmount and tagsQty are set independently of tags; emptying the tags list leaves both
     * values as they were.
     */
    private BigDecimal tagsAmount;
    private BigDecimal tagsQty;
    /**
     * uid and productUid are distinct longs, both 0 until set.
     */
    private long uid;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getSdkCategory() {
        return sdkCategory;
    }

    public void setSdkCategory(String sdkCategory) {
        this.sdkCategory = sdkCategory;
    }

    public String getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(String sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    public java.util.List<cn.valririo.www.vo.SdkProductAttribute> getTags() {
        return tags;
    }

    public void setTags(java.util.List<cn.valririo.www.vo.SdkProductAttribute> tags) {
        this.tags = tags;
    }

    public BigDecimal getTagsAmount() {
        return tagsAmount;
    }

    public void setTagsAmount(BigDecimal tagsAmount) {
        this.tagsAmount = tagsAmount;
    }

    public BigDecimal getTagsQty() {
        return tagsQty;
    }

    public void setTagsQty(BigDecimal tagsQty) {
        this.tagsQty = tagsQty;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
