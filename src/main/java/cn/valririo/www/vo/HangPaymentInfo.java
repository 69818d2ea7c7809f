/*
 * Holds one payment: method name and int code, time as text, external and local order numbers,
 * amount, a nullable vallaDorUid and a user id. Each value is stored as given by a plain setter
 * with no checks.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class HangPaymentInfo implements Serializable {
    /**
     * Set separately from payMethodCode. Nothing here keeps the two in step.
     */
    private String payMethod;
    /**
     * Kept as text. No parsing or format check happens here.
     */
    private String payTime;
    private String externalOrderNo;
    private String localOrderNo;
    /**
     * BigDecimal keeps the sum exact: 0.10 + 0.20 stays 0.30. The field is null until set.
     */
    private BigDecimal payAmount;
    private int payMethodCode;
    /**
     * A boxed Long, unlike the other numbers here, so null can stand apart from 0.
     */
    private Long vallaDorUid;
    /**
     * An int, so values beyond the int range cannot be held.
     */
    private int userId;

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public Long getVallaDorUid() {
        return vallaDorUid;
    }

    public void setVallaDorUid(Long vallaDorUid) {
        this.vallaDorUid = vallaDorUid;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
