/*
 * Pairs a sub-product uid with the quantity to separate from it; until set, the uid defaults to 0
 * and the quantity to null.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkSeparateProductItem implements Serializable {

    private long subProductUid;

    public long getSubProductUid() {
        return subProductUid;
    }

    public void setSubProductUid(long subProductUid) {
        this.subProductUid = subProductUid;
    }

    private java.math.BigDecimal separateQuantity;

    public java.math.BigDecimal getSeparateQuantity() {
        return separateQuantity;
    }

    public void setSeparateQuantity(java.math.BigDecimal separateQuantity) {
        this.separateQuantity = separateQuantity;
    }
}
