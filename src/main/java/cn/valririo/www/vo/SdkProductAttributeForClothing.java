/*
 * Clothing details for one product: material, original place, perform standard, an sTC string and
 * a tag price, along with the owning userId and productUid.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductAttributeForClothing implements Serializable {
    private String material;
    private String originalPlace;
    private String performStandard;
    /**
     * The field keeps the casing sTC, and its accessors are getSTC and setSTC.
     */
    private String sTC;
    /**
     * Written with the full java.math.BigDecimal name, which is the same type as the imported
     * BigDecimal.
     */
    private java.math.BigDecimal tagPrice;
    /**
     * userId and productUid can be set but have no getters here.
     */
    private int userId;
    private long productUid;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getOriginalPlace() {
        return originalPlace;
    }

    public void setOriginalPlace(String originalPlace) {
        this.originalPlace = originalPlace;
    }

    public String getPerformStandard() {
        return performStandard;
    }

    public void setPerformStandard(String performStandard) {
        this.performStandard = performStandard;
    }

    public String getSTC() {
        return sTC;
    }

    public void setSTC(String sTC) {
        this.sTC = sTC;
    }

    public java.math.BigDecimal getTagPrice() {
        return tagPrice;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setTagPrice(java.math.BigDecimal tagPrice) {
        this.tagPrice = tagPrice;
    }
}
