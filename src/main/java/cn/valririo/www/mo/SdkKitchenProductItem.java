/*
 * Describes one product line as a Serializable bean: names, a price and a quantity, ids of the
 * line, its order and its product, remarks, a time as text, and two lists plus an
 * auxiliary-quantity object of other types. Each getter returns its field as stored and each
 * setter stores what it is given, so the lists are shared by reference with whoever set or read
 * them. No member derives one field from another; nothing here multiplies price by qty.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkKitchenProductItem implements Serializable {
    /**
     * Serialization follows this reference, so AuxiliaryUnitQuantity must be Serializable whenever
     * it is set.
     */
    private cn.valririo.www.vo.AuxiliaryUnitQuantity auxiliaryUnitQuantity;
    private String comboName;
    private String datetime;
    /**
     * The getter and setter hand over the same list object, so adding to the list returned by
     * getMaterialRecipes changes this item; every element must also be Serializable for the item
     * to serialize.
     */
    private java.util.List<MaterialRecipe> materialRecipes;
    private String name;
    private long orderUid;
    /**
     * price and qty both start null; a caller computing price times qty must handle either being
     * unset.
     */
    private BigDecimal price;
    private String productImgPath;
    private long productUid;
    private String productUnitName;
    private BigDecimal qty;
    private String remarks;
    private java.util.List<cn.valririo.www.vo.SdkProductAttribute> sdkProductAttributes;
    /**
     * uid, orderUid and productUid are separate primitive longs that default to 0, so 0 is what an
     * unset id reads as.
     */
    private long uid;

    public cn.valririo.www.vo.AuxiliaryUnitQuantity getAuxiliaryUnitQuantity() {
        return auxiliaryUnitQuantity;
    }

    public void setAuxiliaryUnitQuantity(cn.valririo.www.vo.AuxiliaryUnitQuantity auxiliaryUnitQuantity) {
        this.auxiliaryUnitQuantity = auxiliaryUnitQuantity;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public java.util.List<MaterialRecipe> getMaterialRecipes() {
        return materialRecipes;
    }

    public void setMaterialRecipes(java.util.List<MaterialRecipe> materialRecipes) {
        this.materialRecipes = materialRecipes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public java.util.List<cn.valririo.www.vo.SdkProductAttribute> getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    public void setSdkProductAttributes(java.util.List<cn.valririo.www.vo.SdkProductAttribute> sdkProductAttributes) {
        this.sdkProductAttributes = sdkProductAttributes;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
