package cn.leapad.valririo.sync.entity;

/** Synced entity: a customer tag. */
public class SyncCustomerTag {
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
