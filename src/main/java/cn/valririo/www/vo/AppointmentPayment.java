/*
 * A Serializable record of one appointment payment: the amount, the pay method code, and the
 * local, payment and external order numbers, each with a getter and a setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppointmentPayment implements Serializable {
    /**
     * BigDecimal keeps the money exact; the amount is null until it is set.
     */
    private BigDecimal amount;
    /**
     * A primitive int, so an unset pay method reads as 0.
     */
    private int payMethod;
    private String localOrderNo;
    private String paymentId;
    private String externalOrderNo;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }
}
