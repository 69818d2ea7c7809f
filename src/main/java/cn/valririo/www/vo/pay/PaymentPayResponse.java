package cn.valririo.www.vo.pay;

import java.io.Serializable;

public class PaymentPayResponse implements Serializable {
    private String paymentPayRequest;

    public String getPaymentPayRequest() {
        return paymentPayRequest;
    }
}
