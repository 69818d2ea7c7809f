package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.couponPaySwitch.V2.ConsumeCodeInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2;

/**
 * The group-buy coupons of the current sale (second version): the coupons prepared for it, the
 * backend's consume answers, and the pay method their discount was calculated for.
 */
public final class SaleStateCache {

    public static List<ApiRespondData<ThirdPartyConsumeResponseInfo>> consumeResults = new ArrayList<>();
    public static List<UsePrepareCouponV2> usePrepareCoupons = new ArrayList<>();
    /** The pay method the coupons' discount was last calculated for; -1 before any. */
    private static int calculatedPayMethodCode = -1;

    private SaleStateCache() {
    }

    /** Whether a payment by this pay method carries the coupons' discount: the method they were calculated for. */
    public static boolean shouldDeductDiscount(int payMethodCode) {
        return payMethodCode == calculatedPayMethodCode;
    }

    /** Asks the backend what the coupons' codes give when paid by the pay method. */
    public static ApiRequest<ThirdPartyConsumeResponseInfo> requestCouponConsume(String payMethodCode, List<ConsumeCodeInfo> consumeCodeInfos) {
        calculatedPayMethodCode = Integer.parseInt(payMethodCode);
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/thirdCoupon/calculateConsume");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("payMethodCode", payMethodCode);
        params.put("consumeCodeInfos", consumeCodeInfos);
        ApiRequest<ThirdPartyConsumeResponseInfo> request = new ApiRequest<>(url, params, ThirdPartyConsumeResponseInfo.class, "calculateConsume");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }
}
