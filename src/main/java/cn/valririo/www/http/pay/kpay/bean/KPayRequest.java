package cn.valririo.www.http.pay.kpay.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.vo.SdkCustomerPayMethod;

/** A payment through KPay: the pay method, the amount, the order it pays, and the customer's code when one was scanned. */
public class KPayRequest implements Serializable {
    private SdkCustomerPayMethod payMethod;
    private BigDecimal amount;
    private String orderId;
    private String onlinePayCode;

    public KPayRequest(SdkCustomerPayMethod payMethod, BigDecimal amount, String orderId) {
        this.payMethod = payMethod;
        this.amount = amount;
        this.orderId = orderId;
    }

    public SdkCustomerPayMethod getPayMethod() {
        return payMethod;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOnlinePayCode() {
        return onlinePayCode;
    }

    public void setOnlinePayCode(String onlinePayCode) {
        this.onlinePayCode = onlinePayCode;
    }
}
