package cn.valririo.www.hostclient.objects.request;

import java.io.Serializable;

/** Request to the LAN host to move an order to another table. */
public class HuanTaiRequest implements Serializable {
    private long tableUid;

    public long getTableUid() {
        return tableUid;
    }

    public void setTableUid(long tableUid) {
        this.tableUid = tableUid;
    }
}
