package cn.valririo.www.vo;

import java.io.Serializable;

/** Puts one attribute on one product. */
public class SdkProductAttributeMapping implements Serializable {
    private long uid;
    private long productUid;
    private long productAttributeUid;
    /** 1: a suggested attribute, picked in advance on a new line of the product. */
    private int suggest;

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

    public int getSuggest() {
        return suggest;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }
}
