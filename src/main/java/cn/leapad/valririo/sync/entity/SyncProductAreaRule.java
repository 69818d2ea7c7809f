package cn.leapad.valririo.sync.entity;

/** Synced entity: a product area rule. */
public class SyncProductAreaRule {
    private long uid;

    public long getUid() {
        return uid;
    }
}
