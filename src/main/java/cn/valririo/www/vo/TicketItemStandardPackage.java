package cn.valririo.www.vo;

import java.io.Serializable;

public class TicketItemStandardPackage implements Serializable {
    private long uid;
    private long groupBatchUId;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setGroupBatchUId(long groupBatchUId) {
        this.groupBatchUId = groupBatchUId;
    }
}
