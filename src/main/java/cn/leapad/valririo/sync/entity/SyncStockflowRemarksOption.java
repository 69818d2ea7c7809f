package cn.leapad.valririo.sync.entity;

/** Synced entity: a stock flow remark option. */
public class SyncStockflowRemarksOption {
    private long uid;
    private int userId;
    /** The remark text shown as a reason. */
    private String content;

    public long getUid() {
        return uid;
    }

    public int getUserId() {
        return userId;
    }
}
