/*
 * Holds one product's reminder settings as plain fields with accessors: the product's uid, the
 * reminder's own id, uid and user id, a cycle length in days, and separate SMS and wx
 * flag-and-content pairs. No accessor here checks or combines values, so each field is only as
 * consistent as the code that fills it.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a consumption reminder rule of a product. */
public class SyncProductReminder {
    private long productUid;
    /**
     * A Long with a getter but no setter, so it reads null on a new instance rather than 0, unlike
     * the primitive uid and userId.
     */
    private Long id;
    private int userId;
    private long uid;
    private int cycleDays;
    /**
     * Boxed and getter-only like id, so it reads null on a new instance, and unboxing that null
     * into an int throws NullPointerException.
     */
    private Integer doubleCycleWithQuantity;
    /**
     * smsNotice and wxNotice are int flags paired with their content strings; each is set
     * separately and nothing ties a set flag to non-null content.
     */
    private int smsNotice;
    private String smsContent;
    private int wxNotice;
    private String wxContent;

    public Long getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public Integer getDoubleCycleWithQuantity() {
        return doubleCycleWithQuantity;
    }

    public int getSmsNotice() {
        return smsNotice;
    }

    public void setSmsNotice(int smsNotice) {
        this.smsNotice = smsNotice;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public int getWxNotice() {
        return wxNotice;
    }

    public void setWxNotice(int wxNotice) {
        this.wxNotice = wxNotice;
    }

    public String getWxContent() {
        return wxContent;
    }

    public void setWxContent(String wxContent) {
        this.wxContent = wxContent;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }
}
