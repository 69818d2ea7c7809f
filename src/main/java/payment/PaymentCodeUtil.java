package payment;

import pay.allinhk.AllInHkPayHelper;

/** Tells pay method codes apart; the overseas codes are those of the AllInHK payment terminal. */
public class PaymentCodeUtil {

    public static boolean isOverseasPayCode(Integer code) {
        return code != null && AllInHkPayHelper.isRetryErrorCode(code);
    }
}
