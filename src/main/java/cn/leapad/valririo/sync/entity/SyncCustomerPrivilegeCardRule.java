package cn.leapad.valririo.sync.entity;

/** Synced entity: a privilege card rule. */
public class SyncCustomerPrivilegeCardRule {
    private int enable;

    public int getEnable() {
        return enable;
    }
}
