/*
 * Serializable pair of long ids: productAttributeUid can only be read here and uid only set, and
 * both are 0 by default.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class ItemAttribute implements Serializable {
    private long productAttributeUid;
    private long uid;

    public long getProductAttributeUid() {
        return productAttributeUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
