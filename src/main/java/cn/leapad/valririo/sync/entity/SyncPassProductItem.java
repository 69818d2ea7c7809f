package cn.leapad.valririo.sync.entity;

/** Synced entity: a product item of a pass product. */
public class SyncPassProductItem {
    private long productUid;
    private int times;

    public long getProductUid() {
        return productUid;
    }

    public int getTimes() {
        return times;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
