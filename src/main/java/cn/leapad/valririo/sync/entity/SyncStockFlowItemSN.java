package cn.leapad.valririo.sync.entity;

/** Synced entity: a serial number of a stock flow item. */
public class SyncStockFlowItemSN {
    private String sn;

    public String getSN() {
        return sn;
    }
}
