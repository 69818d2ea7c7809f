package cn.leapad.valririo.sync.entity;

/** Synced entity: a business time slot of the store. */
public class SyncUserBusinessTime {
    private long uid;
    private String beginTime;
    private String endTime;

    public long getUid() {
        return uid;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
