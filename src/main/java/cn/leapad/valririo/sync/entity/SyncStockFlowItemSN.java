package cn.leapad.valririo.sync.entity;

/** Synced entity: a serial number of a stock flow item. */
public class SyncStockFlowItemSN {
    private String sn;
    /** The stock flow and the product the serial number was sent with. */
    private long stockFlowId;
    private long productUid;

    public String getSN() {
        return sn;
    }
}
