package cn.leapad.valririo.sync.entity;

/** Synced entity: the kitchen printers bound to a product category, as comma-separated printer uids. */
public class SyncCategoryPrinter {
    private long uid;
    private long categoryUid;
    private String printerUids;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public String getPrinterUids() {
        return printerUids;
    }

    public void setPrinterUids(String printerUids) {
        this.printerUids = printerUids;
    }
}
