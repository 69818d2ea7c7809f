package cn.valririo.www.vo.web_order;

import java.io.Serializable;

/** A tag (attribute) chosen for a web order item, e.g. group "辣度", name "微辣", with its added price. */
public class Attribute implements Serializable {
    private long productAttributeUid;
    private String attributeGroup;
    private String attributeName;
    /** The price the tag adds, as text. */
    private String attributeValue;

    public long getProductAttributeUid() {
        return productAttributeUid;
    }

    public void setProductAttributeUid(long productAttributeUid) {
        this.productAttributeUid = productAttributeUid;
    }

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

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }
}
