package cn.leapad.valririo.sync.entity;

/** Synced entity: an attribute of a self-service order item. */
public class SyncSelfServiceOrderItemAttribute {
    private long itemId;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
