/*
 * Names the table status and the pending order to delete by their uids, with an optional remark.
 * Both uids default to 0 until set.
 */
package cn.valririo.www.hostclient.objects.request;

import java.io.Serializable;

/** Request to the LAN host to delete a pending (table) order. */
public class DeletePendingOrderRequest implements Serializable {
    private long tableStatusUid;
    private long pendingOrderUid;
    /**
     * The remark is free text and stays null when no remark is given.
     */
    private String remark;

    public long getTableStatusUid() {
        return tableStatusUid;
    }

    public void setTableStatusUid(long tableStatusUid) {
        this.tableStatusUid = tableStatusUid;
    }

    public long getPendingOrderUid() {
        return pendingOrderUid;
    }

    public void setPendingOrderUid(long pendingOrderUid) {
        this.pendingOrderUid = pendingOrderUid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
