/*
 * Holds a short record of a hang order as serializable data: its order number, table number, hang
 * time, an int status, a uid and a details string. Every field is stored and returned unchanged,
 * and status and uid read 0 until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SelfVallaDorTemp implements Serializable {
    private String details;
    private String hangTime;
    private String orderNo;
    private int status;
    private String tableNo;
    private long uid;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getHangTime() {
        return hangTime;
    }

    public void setHangTime(String hangTime) {
        this.hangTime = hangTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
