/*
 * Carries the inputs of one online payment: an auth code, the customer pay method, an order
 * number, the amount, a subject and the cashier job number. It also holds optional values:
 * business type, body, a force-checkout flag, extra data and bill info. The six-argument
 * constructor fills the core fields, and the optional ones are set afterwards through setters. The
 * no-argument constructor leaves every field null, zero or false.
 */
package cn.valririo.www.vo.pay;

import cn.valririo.www.vo.SdkCustomerPayMethod;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentPayRequest implements Serializable {
    private String businessType;
    private String body;
    /**
     * Defaults to false; only setAllowForceCheckout turns it on.
     */
    private boolean allowForceCheckout;
    private String authCode;
    private SdkCustomerPayMethod sdkCustomerPayMethod;
    private long orderNo;
    /**
     * Stored exactly as the constructor receives it, null included. No method of this class rounds
     * or checks it.
     */
    private BigDecimal payAmount;
    private String subject;
    private String cashierJobNumber;
    /**
     * Has both a getter and a setter, unlike most of the core fields, which only the constructor
     * sets.
     */
    private String extraData;
    private cn.valririo.www.mo.OnlinePayBillInfo billInfo;

    public PaymentPayRequest() {
    }

    public PaymentPayRequest(String authCode, SdkCustomerPayMethod sdkCustomerPayMethod, long orderNo, BigDecimal payAmount, String subject, String cashierJobNumber) {
        this.authCode = authCode;
        this.sdkCustomerPayMethod = sdkCustomerPayMethod;
        this.orderNo = orderNo;
        this.payAmount = payAmount;
        this.subject = subject;
        this.cashierJobNumber = cashierJobNumber;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAllowForceCheckout(boolean allowForceCheckout) {
        this.allowForceCheckout = allowForceCheckout;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBody() {
        return body;
    }

    public boolean isAllowForceCheckout() {
        return allowForceCheckout;
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * Returns the field sdkCustomerPayMethod. Bean-based mappers see this as a property named
     * payMethod, not sdkCustomerPayMethod.
     */
    public SdkCustomerPayMethod getPayMethod() {
        return sdkCustomerPayMethod;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public String getSubject() {
        return subject;
    }

    public String getCashierJobNumber() {
        return cashierJobNumber;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public cn.valririo.www.mo.OnlinePayBillInfo getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(cn.valririo.www.mo.OnlinePayBillInfo billInfo) {
        this.billInfo = billInfo;
    }
}
