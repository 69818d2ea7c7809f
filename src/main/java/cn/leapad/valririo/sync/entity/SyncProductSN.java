package cn.leapad.valririo.sync.entity;

/** Synced entity: a product serial number. */
public class SyncProductSN {
    private String sn;

    public String getSn() {
        return sn;
    }
}
