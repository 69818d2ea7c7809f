package cn.valririo.www.mo;

import java.io.Serializable;

/** One order cleared from its table, as sent to the server's clearTable call. */
public class ClearTableItem implements Serializable {
    private long orderUid;
    private long tableUid;
    private long uid;

    public ClearTableItem() {
    }

    public ClearTableItem(long orderUid, long tableUid, long uid) {
        this.orderUid = orderUid;
        this.tableUid = tableUid;
        this.uid = uid;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public long getTableUid() {
        return tableUid;
    }

    public long getUid() {
        return uid;
    }
}
