/*
 * A product attribute with group, name and value kept as strings, plus uid, quantities and sort
 * data. It can take a price after discounting. enjoyDiscount reads fixedPrice to tell whether
 * discounts apply, and discountPrice holds the discounted result. deepCopy gives a copy whose
 * fields and mapping list can change without changing this one; it fills in the two transient
 * links by hand.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductAttribute implements Serializable {
    /**
     * Transient, so Java serialization skips it; deepCopy sets it on the copy directly.
     */
    private transient java.util.List<SdkProductAttributeMapping> sdkProductAttributeMappings;
    /**
     * Also transient. deepCopy gives the copy this same object rather than a new one.
     */
    private transient SdkFlavorProduct flavorProduct;
    private String allQty;
    private String attributeGroup;
    private String attributeName;
    private String attributeValue;
    /**
     * An Integer, so it can be null; enjoyDiscount counts null as not fixed.
     */
    private Integer fixedPrice;
    private int id;
    private String originalAttributeValue;
    private long packageUid;
    private BigDecimal quantity;
    private int selectedQty;
    private int sortValue;
    private long uid;
    private int productQty;
    /** The attribute's price after the line's discount; null when none was worked out. */
    private BigDecimal discountPrice;

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getAllQty() {
        return allQty;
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

    public Integer getFixedPrice() {
        return fixedPrice;
    }

    /** Whether the attribute's price takes the sale's discounts: not when it is a fixed price (fixedPrice 1). */
    public boolean enjoyDiscount() {
        // The null check must stay first, because fixedPrice != 1 unboxes the Integer and would
        // throw NullPointerException on null. Examples: null gives true, 0 gives true, 1 gives
        // false.
        return fixedPrice == null || fixedPrice != 1;
    }

    public int getId() {
        return id;
    }

    public String getOriginalAttributeValue() {
        return originalAttributeValue;
    }

    public void setOriginalAttributeValue(String originalAttributeValue) {
        this.originalAttributeValue = originalAttributeValue;
    }

    public long getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(long packageUid) {
        this.packageUid = packageUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public int getSelectedQty() {
        return selectedQty;
    }

    public void setSelectedQty(int selectedQty) {
        this.selectedQty = selectedQty;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setProductQty(int productQty) {
        this.productQty = productQty;
    }

    public SdkProductAttribute deepCopy() {
        // The copy's other fields come from SerialCopy.of, and the two transient fields are filled
        // in just below.
        SdkProductAttribute copy = SerialCopy.of(this);
        // A new ArrayList over the same mapping objects. Adding to or removing from the copy's
        // list leaves this list as it is, but the mappings themselves are shared. A null list
        // stays null.
        copy.sdkProductAttributeMappings = sdkProductAttributeMappings == null
                ? null : new java.util.ArrayList<>(sdkProductAttributeMappings);
        // The same flavor product object, passed by reference and not copied.
        copy.flavorProduct = flavorProduct;
        return copy;
    }

    public java.util.List<SdkProductAttributeMapping> getSdkProductAttributeMappings() {
        return sdkProductAttributeMappings;
    }

    public void setSdkProductAttributeMappings(java.util.List<SdkProductAttributeMapping> sdkProductAttributeMappings) {
        this.sdkProductAttributeMappings = sdkProductAttributeMappings;
    }

    public SdkFlavorProduct getFlavorProduct() {
        return flavorProduct;
    }

    public void setFlavorProduct(SdkFlavorProduct flavorProduct) {
        this.flavorProduct = flavorProduct;
    }

    public void setAllQty(String allQty) {
        this.allQty = allQty;
    }
}
