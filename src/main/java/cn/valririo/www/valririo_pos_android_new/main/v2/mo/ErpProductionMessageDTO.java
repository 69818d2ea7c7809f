/*
 * Serializable record of one production message: bill number, creation time, several long ids,
 * remarks, status, type and user id, each exposed through a plain getter and setter. The numeric
 * fields are primitives and default to 0, while the strings default to null. MessageComparator
 * sorts these records by status ascending and then by createTime descending.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;

public class ErpProductionMessageDTO implements Serializable {
    private String billNo;
    /**
     * Kept as text, so MessageComparator's newest-first ordering compares strings and relies on
     * the string's format. A null is treated as "" and sorts after any non-empty time.
     */
    private String createTime;
    private long id;
    private long processOrderUid;
    private String remarks;
    /**
     * MessageComparator compares this first, in ascending order, so a lower status always sorts
     * before a higher one whatever the times are.
     */
    private int status;
    private int type;
    private long userId;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProcessOrderUid() {
        return processOrderUid;
    }

    public void setProcessOrderUid(long processOrderUid) {
        this.processOrderUid = processOrderUid;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
