/*
 * Holds a discard reason's uid and detail text, which are read through getters and have no
 * setters.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a discard reason. */
public class SyncDiscardReason {
    private long uid;
    private String detail;

    public long getUid() {
        return uid;
    }

    public String getDetail() {
        return detail;
    }
}
