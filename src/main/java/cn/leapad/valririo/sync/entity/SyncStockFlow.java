/*
 * Exposes a stock flow's sync uid and a nullable Integer confirmed flag, both read-only here.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a stock flow. */
public class SyncStockFlow {
    private long syncUid;
    private Integer confirmed;

    public long getSyncUid() {
        return syncUid;
    }

    public Integer getConfirmed() {
        return confirmed;
    }
}
