package cn.valririo.www.valririo_pos_android_new.activity.checkout;

import android.content.Context;

import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.vo.SdkTicketPayment;

/** Payments taken on a bank-card terminal linked through the backend (the card channel). */
public class CardPayHelper {

    /** Whether the payment was taken by card through the card channel. */
    public static boolean isCardPay(SdkTicketPayment payment) {
        return payment != null && payment.isCardPay();
    }

    /** The request that gives back (part of) a card payment; the caller adds its listeners and queues it. */
    public static ApiRequest<ApiRespondData> createRefundRequest(Context context, int payMethodCode, Map<String, Object> params, String tag) {
        params.put("payMethodCode", payMethodCode);
        params.putAll(ApiConfig.commonParams);
        return new ApiRequest<>(ApiConfig.buildPayUrl(payMethodCode, "/payment/card/refund"), params, null, tag);
    }
}
