package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkKitchenProductItem implements Serializable {
    private BigDecimal auxiliaryUnitQuantity;
    private String comboName;
    private String datetime;
    private String materialRecipes;
    private String name;
    private long orderUid;
    private BigDecimal price;
    private String productImgPath;
    private long productUid;
    private String productUnitName;
    private BigDecimal qty;
    private String remarks;
    private String sdkProductAttributes;
    private long uid;

    public BigDecimal getAuxiliaryUnitQuantity() {
        return auxiliaryUnitQuantity;
    }

    public void setAuxiliaryUnitQuantity(BigDecimal auxiliaryUnitQuantity) {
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

    public String getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    public void setSdkProductAttributes(String sdkProductAttributes) {
        this.sdkProductAttributes = sdkProductAttributes;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
