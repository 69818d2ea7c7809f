/*
 * Describes one chosen attribute on a ticket line: its name, value, product attribute uid, a
 * BigDecimal quantity and an int selected count. It is a Serializable bean that only stores and
 * returns what it is given.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkTicketAddItemAttribute implements Serializable {
    private String attributeName;
    private String attributeValue;
    private long productAttributeUid;
    private BigDecimal quantity;
    /**
     * The int count is independent of the BigDecimal quantity, and no code here keeps the two
     * consistent.
     */
    private int selectedQty;
    /**
     * Defaults to 0 until set.
     */
    private long uid;
    private String attributeGroup;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public long getProductAttributeUid() {
        return productAttributeUid;
    }

    public void setProductAttributeUid(long productAttributeUid) {
        this.productAttributeUid = productAttributeUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setSelectedQty(int selectedQty) {
        this.selectedQty = selectedQty;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Stores the group name as given, with no check on its contents.
     */
    public void setAttributeGroup(String attributeGroup) {
        this.attributeGroup = attributeGroup;
    }
}
