package cn.leapad.valririo.sync.entity;

/** Synced entity: an extra barcode of a product. */
public class SyncProductExtBarcodes {
    private long productUid;

    public long getProductUid() {
        return productUid;
    }
}
