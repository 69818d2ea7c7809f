package cn.valririo.www.vo.pay;

import java.io.Serializable;

/** The outcome of an online payment screen: the request that was paid, and the pay service's answer. */
public class PaymentPayResponse implements Serializable {
    private PaymentPayRequest paymentPayRequest;
    private cn.valririo.www.vo.SdkOnlinePayResult onlinePayResult;

    public PaymentPayResponse() {
    }

    public PaymentPayResponse(PaymentPayRequest paymentPayRequest, cn.valririo.www.vo.SdkOnlinePayResult onlinePayResult) {
        this.paymentPayRequest = paymentPayRequest;
        this.onlinePayResult = onlinePayResult;
    }

    public PaymentPayRequest getPaymentPayRequest() {
        return paymentPayRequest;
    }

    public cn.valririo.www.vo.SdkOnlinePayResult getOnlinePayResult() {
        return onlinePayResult;
    }
}
