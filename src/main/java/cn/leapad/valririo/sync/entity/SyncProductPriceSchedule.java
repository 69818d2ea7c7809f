package cn.leapad.valririo.sync.entity;

/** Synced entity: a scheduled product price change; status 0 until it has been seen. */
public class SyncProductPriceSchedule {
    private long uid;
    private int status;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
