/*
 * Holds three uids, each with a getter and setter: its own, a product attribute's and a product's.
 * Together they pair one attribute with the product that stands for it.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/** The product that stands for a flavour attribute. */
public class SdkFlavorProduct implements Serializable {
    private long uid;
    /**
     * The name is spelled productattributeUid, with a lowercase a, and its accessors keep that
     * spelling.
     */
    private long productattributeUid;
    private long productUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getProductattributeUid() {
        return productattributeUid;
    }

    public void setProductattributeUid(long productattributeUid) {
        this.productattributeUid = productattributeUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }
}
