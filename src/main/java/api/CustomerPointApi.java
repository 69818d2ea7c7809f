package api;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.thirdParty.point.CustomerPoint;
import cn.valririo.www.mo.thirdParty.point.CustomerPointUseResult;

/** Backend requests for paying with a member's points on an outside platform. */
public final class CustomerPointApi {

    private CustomerPointApi() {
    }

    /** The member's point accounts on the platform of the pay method, found by phone or member number. */
    public static ApiRequest<CustomerPoint[]> queryPoints(String payMethodCode, String keyword) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customerPoint/queryPoints");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("payMethodCode", payMethodCode);
        params.put("keyword", keyword);
        ApiRequest<CustomerPoint[]> request = new ApiRequest<>(url, params, CustomerPoint[].class, "customerPoint/queryPoints");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /** Pays the amount of the sale (sn) with the member's points of the currency type, for the payment paymentId. */
    public static ApiRequest<CustomerPointUseResult> usePoint(String customerNumber, String payMethodCode, int currencyType,
                                                              String sn, String paymentId, BigDecimal money) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customerPoint/usePoint");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerNumber", customerNumber);
        params.put("payMethodCode", payMethodCode);
        params.put("currencyType", currencyType);
        params.put("sn", sn);
        params.put("paymentId", paymentId);
        params.put("money", money);
        ApiRequest<CustomerPointUseResult> request = new ApiRequest<>(url, params, CustomerPointUseResult.class, "customerPoint/usePoint");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }
}
