package app.bridge;

import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkOnlinePayResult;

/** Receives the outcome of an online payment: paid, failed, or still waiting for the payer. */
public interface PayResultHandler {
    void paySuccess();

    void payFail(String message);

    void waitUserPay(SdkCustomerPayMethod payMethod, SdkOnlinePayResult result);
}
