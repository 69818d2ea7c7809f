package api;

import java.util.HashMap;
import java.util.Map;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.CustomerCoupon;
import cn.valririo.www.vo.SdkCustomer;

/** Backend requests for replacing a lost member card: the member's coupons, moving the balance and moving the coupons to the new member. */
public final class CustomerApi {

    private CustomerApi() {
    }

    /** The member's coupons that can still be used. */
    public static ApiRequest<CustomerCoupon[]> queryCustomerCoupons(long customerUid) {
        String url = ApiConfig.buildAuthUrl("auth/pad/customer/coupons/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        ApiRequest<CustomerCoupon[]> request = new ApiRequest<>(url, params, CustomerCoupon[].class, "auth/pad/customer/coupons/");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Moves the old card's balance, gift balance and points to another member (the lost-card replacement);
     * requestId marks the operation so a repeated request is not booked twice.
     */
    public static ApiRequest<Object> cardToCardRecharge(SdkCustomer fromCustomer, long toCustomerUid, String requestId) {
        String url = ApiConfig.buildAuthUrl("auth/pad/customer/card2card/recharge/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("fromCustomerUid", fromCustomer.getUid());
        params.put("toCustomerUid", toCustomerUid);
        params.put("money", fromCustomer.getMoney());
        params.put("giftMoney", fromCustomer.getGiftMoney());
        params.put("point", fromCustomer.getPoint());
        params.put("requestId", requestId);
        ApiRequest<Object> request = new ApiRequest<>(url, params, null, "auth/pad/customer/card2card/recharge/");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /** Moves the old member's coupons to the new member. */
    public static ApiRequest<Object> transferCoupons(long fromCustomerUid, long toCustomerUid) {
        String url = ApiConfig.buildAuthUrl("auth/pad/customer/coupons/transfer/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("fromCustomerUid", fromCustomerUid);
        params.put("toCustomerUid", toCustomerUid);
        ApiRequest<Object> request = new ApiRequest<>(url, params, null, "auth/pad/customer/coupons/transfer/");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }
}
