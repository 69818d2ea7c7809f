package cn.valririo.www.valririo_pos_android_new.activity.checkout.kpay;

import android.content.Intent;

import cn.valririo.www.http.pay.kpay.bean.KPayRequest;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.payment.PayActivity;
import cn.valririo.www.vo.pay.PaymentPayRequest;

/**
 * Takes a KPay payment (extra "KPayRequest") as an online payment of the KPay pay method: with the
 * customer's scanned code when there is one, else by the code the customer scans. The order id is
 * the payment's number when it is one, else a new number is drawn. Closes with RESULT_OK when paid.
 */
public class KPayActivity extends PayActivity {

    @Override
    protected PaymentPayRequest readRequest(Intent intent) {
        KPayRequest request = (KPayRequest) intent.getSerializableExtra("KPayRequest");
        if (request == null) {
            return null;
        }
        long orderNo;
        try {
            orderNo = Long.parseLong(request.getOrderId());
        } catch (NumberFormatException e) {
            orderNo = DecimalUtil.generateUid();
        }
        PaymentPayRequest payRequest = new PaymentPayRequest(request.getOnlinePayCode(), request.getPayMethod(), orderNo,
                request.getAmount(), null, null);
        payRequest.setBusinessType("kpay");
        return payRequest;
    }
}
