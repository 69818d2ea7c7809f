/*
 * Bundles an int action and status, a cashier id and nested cashier data, start and end values
 * kept as text, a job number, a password and a decimal amount into one Serializable bean. Every
 * accessor reads or writes its field directly, so nothing here checks that the end follows the
 * start or that status and action hold known codes.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkHandover implements Serializable {
    private int action;
    /**
     * Serializing this object also serializes the nested CashierData, which must itself be
     * Serializable when set.
     */
    private CashierData cashierData;
    private long cashierUid;
    /**
     * The start and end values are plain strings, so their format and their order are left to
     * whoever sets them.
     */
    private String endDatetime;
    private long id;
    private String jobNumber;
    /**
     * The password is kept as a plain String and goes into the serialized form with every other
     * field.
     */
    private String password;
    private BigDecimal revolvingAmount;
    private String startDatetime;
    private int status;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public CashierData getCashierData() {
        return cashierData;
    }

    public void setCashierData(CashierData cashierData) {
        this.cashierData = cashierData;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public BigDecimal getRevolvingAmount() {
        return revolvingAmount;
    }

    public void setRevolvingAmount(BigDecimal revolvingAmount) {
        this.revolvingAmount = revolvingAmount;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
