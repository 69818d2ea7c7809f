package cn.valririo.www.hardware.payment_equipment;

import java.io.Serializable;
import java.util.List;

import cn.valririo.www.mo.SdkThirdPartyPayment;

/**
 * The answer of the payment terminal to a request (payment, refund, settlement), passed back as the
 * "payResultData" extra: result code 0 is success, any other code a failure with its message.
 */
public class PaymentResult implements Serializable {
    private int resultCode;
    private String resultMessage;
    private List<SdkThirdPartyPayment> payments;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /** The third-party payments the terminal made or changed. */
    public List<SdkThirdPartyPayment> getPayments() {
        return payments;
    }

    public void setPayments(List<SdkThirdPartyPayment> payments) {
        this.payments = payments;
    }
}
