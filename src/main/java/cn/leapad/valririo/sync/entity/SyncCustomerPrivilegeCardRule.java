package cn.leapad.valririo.sync.entity;

/** Synced entity: a privilege card rule. */
public class SyncCustomerPrivilegeCardRule {
    private long uid;
    private int enable;

    public long getUid() {
        return uid;
    }

    public int getEnable() {
        return enable;
    }
}
