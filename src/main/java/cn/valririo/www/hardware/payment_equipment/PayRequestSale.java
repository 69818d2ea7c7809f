/*
 * Carries one sale to the payment equipment as a plain serializable holder. The caller fills the
 * amount, order number, tag and pay method through the setters, and nothing here is checked or
 * derived. Besides payMethod it holds two more pay methods, paymentType and paymentType2, which
 * are set and read on their own.
 */
package cn.valririo.www.hardware.payment_equipment;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.vo.SdkCustomerPayMethod;

/** A sale to be paid on the payment equipment: amount, order number, pay method and a tag naming what is sold. */
public class PayRequestSale implements Serializable {
    /**
     * Null until setAmount is called; a BigDecimal keeps the decimal amount exact.
     */
    private BigDecimal amount;
    private String orderNo;
    private String tag;
    private SdkCustomerPayMethod payMethod;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public SdkCustomerPayMethod getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(SdkCustomerPayMethod payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * These two are independent of payMethod and of each other; no code here ties them together.
     */
    private SdkCustomerPayMethod paymentType;
    private SdkCustomerPayMethod paymentType2;

    public SdkCustomerPayMethod getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(SdkCustomerPayMethod paymentType) {
        this.paymentType = paymentType;
    }

    public SdkCustomerPayMethod getPaymentType2() {
        return paymentType2;
    }

    public void setPaymentType2(SdkCustomerPayMethod paymentType2) {
        this.paymentType2 = paymentType2;
    }
}
