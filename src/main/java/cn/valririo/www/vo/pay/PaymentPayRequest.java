package cn.valririo.www.vo.pay;

import cn.valririo.www.vo.SdkCustomerPayMethod;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentPayRequest implements Serializable {
    private String businessType;
    private String body;
    private boolean allowForceCheckout;
    private String authCode;
    private SdkCustomerPayMethod sdkCustomerPayMethod;
    private long orderNo;
    private BigDecimal payAmount;
    private String subject;
    private String cashierJobNumber;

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
}
