/*
 * Links an RFID card id string to a product uid; both fields have plain getters and setters, and
 * nothing checks the card id's format or that it is non-null.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: an RFID card bound to a product. */
public class SyncRfidProductBinding {
    private long productUid;
    private String rfidCardId;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getRfidCardId() {
        return rfidCardId;
    }

    public void setRfidCardId(String rfidCardId) {
        this.rfidCardId = rfidCardId;
    }
}
