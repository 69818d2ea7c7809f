package cn.leapad.valririo.sync.entity;

/** Synced entity: an extra barcode of a product. */
public class SyncProductExtBarcodes {
    private long productUid;
    /** The extra barcode; the flow screen finds products by it. */
    private String extBarcode;

    public long getProductUid() {
        return productUid;
    }
}
