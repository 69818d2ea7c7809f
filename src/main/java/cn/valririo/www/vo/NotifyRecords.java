package cn.valririo.www.vo;

import java.io.Serializable;

public class NotifyRecords implements Serializable {
    private int hasSubTable;
    private int isNotify;

    public void setHasSubTable(int hasSubTable) {
        this.hasSubTable = hasSubTable;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }
}
