/*
 * Binds a UHF RFID tag's EPC string and status to a product uid and a user id; the EPC and status
 * can only be read, while productUid and userId can also be set.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a UHF RFID tag bound to a product. */
public class SyncUhfRfidProductBinding {
    private long productUid;
    private String rfidCardEpc;
    private int rfidCardStatus;
    /**
     * A long here, unlike the int userId of SyncUserConfig and SyncProductReminder, so copying it
     * into those needs a narrowing cast.
     */
    private long userId;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getRfidCardEpc() {
        return rfidCardEpc;
    }

    public int getRfidCardStatus() {
        return rfidCardStatus;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
