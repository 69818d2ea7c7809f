package cn.leapad.valririo.sync.entity;

/** Synced entity: one cipher text of a production cipher group. */
public class SyncProduceCipherGroup {
    private long uid;
    private long groupUid;
    private String cipher;

    public long getUid() {
        return uid;
    }

    public long getGroupUid() {
        return groupUid;
    }

    public String getCipher() {
        return cipher;
    }
}
