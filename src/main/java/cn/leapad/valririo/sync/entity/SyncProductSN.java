package cn.leapad.valririo.sync.entity;

/** Synced entity: a product serial number. */
public class SyncProductSN {
    private long uid;
    private long productUid;
    private String sn;
    /** The serial number's state; a sale looks for state 1, sale mode 2 (not unlocked) for state 2. */
    private int state;

    public String getSn() {
        return sn;
    }

    public long getUid() {
        return uid;
    }

    public long getProductUid() {
        return productUid;
    }

    public int getState() {
        return state;
    }
}
