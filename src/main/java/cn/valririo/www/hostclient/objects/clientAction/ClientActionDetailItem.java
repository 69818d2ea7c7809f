/*
 * Describes one logged client action on a table: an int action code, the table's uid, a free-text
 * remark, and the ClientActionItem groups that make up the change.
 */
package cn.valririo.www.hostclient.objects.clientAction;

import java.io.Serializable;
import java.util.List;

/** The logged detail of a client action on one table. */
public class ClientActionDetailItem implements Serializable {
    private int actionCode;
    private long tableUid;
    private String remark;
    /**
     * The list is stored and returned by reference, so changes made by a caller show up here. It
     * stays null when no items were set.
     */
    private List<ClientActionItem> actionItems;

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public long getTableUid() {
        return tableUid;
    }

    public void setTableUid(long tableUid) {
        this.tableUid = tableUid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ClientActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(List<ClientActionItem> actionItems) {
        this.actionItems = actionItems;
    }
}
