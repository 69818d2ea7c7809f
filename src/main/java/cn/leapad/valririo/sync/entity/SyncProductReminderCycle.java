/*
 * Describes one cycle of a product reminder, pointing back to the reminder through its uid and
 * user id and carrying its own cycle length plus SMS and wx flag-and-content pairs. Only plain
 * accessors are here, so the link to the reminder holds only if callers set both back-reference
 * fields.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a cycle of a product reminder. */
public class SyncProductReminderCycle {
    /**
     * Boxed and getter-only, so id reads null on a new instance and this class never assigns it.
     */
    private Integer id;
    /**
     * Uses the same types as SyncProductReminder's uid (long) and userId (int), so those values
     * copy across without conversion.
     */
    private long productReminderUid;
    private int productReminderUserId;
    private int cycleDays;
    private int smsNotice;
    private String smsContent;
    private int wxNotice;
    private String wxContent;

    public Integer getId() {
        return id;
    }

    public long getProductReminderUid() {
        return productReminderUid;
    }

    public void setProductReminderUid(long productReminderUid) {
        this.productReminderUid = productReminderUid;
    }

    public int getProductReminderUserId() {
        return productReminderUserId;
    }

    public void setProductReminderUserId(int productReminderUserId) {
        this.productReminderUserId = productReminderUserId;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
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
}
