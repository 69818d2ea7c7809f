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
}
