/*
 * Pairs a unit's uid with its name; only uid has a setter, so name reads null on a new instance.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a product unit. */
public class SyncProductUnit {
    private long uid;
    private String name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }
}
