package cn.leapad.valririo.sync.entity;

/** Synced entity: a category basis of a shopping card. */
public class SyncShoppingCardBasis {
    private long uid;
    private long categoryUid;

    public long getUid() {
        return uid;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }
}
