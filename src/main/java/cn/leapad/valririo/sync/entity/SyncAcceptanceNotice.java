package cn.leapad.valririo.sync.entity;

/** Synced entity: a notice of goods to accept (check in); status 0 until it has been handled. */
public class SyncAcceptanceNotice {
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
