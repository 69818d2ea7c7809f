package cn.valririo.www.vo;

import java.io.Serializable;

/** Puts one attribute on one product. */
public class SdkProductAttributeMapping implements Serializable {
    private long uid;
    private long productUid;
    private long productAttributeUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductAttributeUid() {
        return productAttributeUid;
    }

    public void setProductAttributeUid(long productAttributeUid) {
        this.productAttributeUid = productAttributeUid;
    }
}
