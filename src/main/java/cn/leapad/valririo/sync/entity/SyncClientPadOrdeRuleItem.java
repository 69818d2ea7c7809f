package cn.leapad.valririo.sync.entity;

/**
 * Synced entity: an item of the pad ordering rule, here a picture shown for an entity (a product
 * or a promotion rule, by uid in entityKey); isCover 1 marks the cover picture.
 */
public class SyncClientPadOrdeRuleItem {
    private long uid;
    private String entityKey;
    private int isCover;
    private String path;

    public SyncClientPadOrdeRuleItem() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public int getIsCover() {
        return isCover;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
