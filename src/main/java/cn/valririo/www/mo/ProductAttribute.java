/*
 * Serializable product attribute record: a group, a name, a value, a quantity and two uids, each
 * stored as given by a plain setter.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductAttribute implements Serializable {
    private String attributeGroup;
    private String attributeName;
    /**
     * A BigDecimal that stays null if never set; nothing here checks its sign or scale.
     */
    private BigDecimal attributeQuantity;
    private String attributeValue;
    /**
     * Reads 0 until set, and no link to productAttributeUid is kept.
     */
    private long packageUid;
    private long productAttributeUid;

    public String getAttributeGroup() {
        return attributeGroup;
    }

    public void setAttributeGroup(String attributeGroup) {
        this.attributeGroup = attributeGroup;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public BigDecimal getAttributeQuantity() {
        return attributeQuantity;
    }

    public void setAttributeQuantity(BigDecimal attributeQuantity) {
        this.attributeQuantity = attributeQuantity;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        // Group, name and value are independent strings; no setter checks them against one
        // another.
        this.attributeValue = attributeValue;
    }

    public long getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(long packageUid) {
        this.packageUid = packageUid;
    }

    public long getProductAttributeUid() {
        return productAttributeUid;
    }

    public void setProductAttributeUid(long productAttributeUid) {
        this.productAttributeUid = productAttributeUid;
    }
}
