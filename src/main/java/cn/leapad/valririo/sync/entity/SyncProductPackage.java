/*
 * Holds a product package's uid, owning product uid and modeWay string. productUid can be set and
 * read, while uid and modeWay are getter-only.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a product package. */
public class SyncProductPackage {
    private long productUid;
    private long uid;
    private String modeWay;

    public long getUid() {
        return uid;
    }

    public String getModeWay() {
        return modeWay;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }
}
