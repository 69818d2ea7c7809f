package unionpay;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.UnionPayResult;

/**
 * Payments taken on the UnionPay terminal: which pay methods they are (by code, with the terminal's
 * pay type), and their refunds, which the backend makes with the stored payment result.
 */
public class UnionPayHelper {

    /** The UnionPay pay methods by code, with the terminal's pay type ("bank" card, "scan" code). */
    public static final Map<Integer, String> PAY_TYPES = new HashMap<>();

    static {
        PAY_TYPES.put(-3221, "bank");
        PAY_TYPES.put(-3222, "scan");
    }

    public static boolean isSupported(Integer payMethodCode) {
        return payMethodCode != null && PAY_TYPES.containsKey(payMethodCode);
    }

    /** The terminal's pay type of the method; null when it is not a UnionPay method. */
    public static String getPayType(Integer payMethodCode) {
        return payMethodCode == null ? null : PAY_TYPES.get(payMethodCode);
    }

    /** Refunds the amount of the stored payment; the answer comes back under the tag. */
    public static void refund(BigDecimal amount, UnionPayResult result, String tag) {
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("amount", amount);
        params.put("ticketUid", result.getTicketUid());
        params.put("payType", result.getType());
        params.put("payRes", result.getPayRes());
        ManagerApp.getRequestQueue().add(new ApiRequest<>(ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/unionPay/refund"), params, null, tag));
    }

    /** Whether a raw answer is the terminal service's success ("respCode":"00") even when the envelope says otherwise. */
    public static boolean isSuccessRaw(String raw) {
        return raw != null && raw.replace(" ", "").contains("\"respCode\":\"00\"");
    }
}
