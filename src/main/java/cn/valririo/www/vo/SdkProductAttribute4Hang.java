/*
 * A slim, read-only view of an attribute with id, group, name and price.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductAttribute4Hang implements Serializable {
    private String group;
    private long id;
    private String name;
    private String price;

    public SdkProductAttribute4Hang() {
    }

    public String getGroup() {
        return group;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Copies from an attribute: its uid becomes id, and its attributeValue string becomes price
     * without being parsed. A null attribute throws NullPointerException.
     */
    public SdkProductAttribute4Hang(SdkProductAttribute attribute) {
        this.id = attribute.getUid();
        this.group = attribute.getAttributeGroup();
        this.name = attribute.getAttributeName();
        this.price = attribute.getAttributeValue();
    }
}
