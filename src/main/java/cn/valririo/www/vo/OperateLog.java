/*
 * Mutable Serializable bean for one operation log entry: the cashier and guider uids, key and
 * operate content, detail logs, type, date-time and its own uid. Every field has a plain getter
 * and setter, and none of them validates or converts its value.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class OperateLog implements Serializable {
    private long cashierUid;
    private String clientOperateDetailLogs;
    /**
     * A boxed Long, so it can be null when no guider is set, whereas cashierUid defaults to 0.
     * Unboxing a null value into a long throws NullPointerException.
     */
    private Long guiderUid;
    private String keyContent;
    private String operateContent;
    /**
     * The date-time and the operate type are kept as Strings, and their format is not fixed here.
     */
    private String operateDateTime;
    private String operateType;
    private long uid;

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public String getClientOperateDetailLogs() {
        return clientOperateDetailLogs;
    }

    public void setClientOperateDetailLogs(String clientOperateDetailLogs) {
        this.clientOperateDetailLogs = clientOperateDetailLogs;
    }

    public Long getGuiderUid() {
        return guiderUid;
    }

    public void setGuiderUid(Long guiderUid) {
        this.guiderUid = guiderUid;
    }

    public String getKeyContent() {
        return keyContent;
    }

    public void setKeyContent(String keyContent) {
        this.keyContent = keyContent;
    }

    public String getOperateContent() {
        return operateContent;
    }

    public void setOperateContent(String operateContent) {
        this.operateContent = operateContent;
    }

    public String getOperateDateTime() {
        return operateDateTime;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setOperateDateTime(String operateDateTime) {
        this.operateDateTime = operateDateTime;
    }
}
