package cn.leapad.valririo.sync.entity;

/** Synced entity: a product package. */
public class SyncProductPackage {
    private long uid;
    private String modeWay;

    public long getUid() {
        return uid;
    }

    public String getModeWay() {
        return modeWay;
    }
}
