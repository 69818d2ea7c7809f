package app.coupon;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import app.config.RamStatic;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.CouponDetail;
import cn.valririo.www.mo.FindCouponResult;
import cn.valririo.www.mo.GroupProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.outerCoupon.ThirdCouponTypeResponse;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The group-buy (third-party) coupon scan of the sale screen: a scanned code is looked up by type
 * ({@link CouponTypeListener}); a platform code lists the coupon codes it holds
 * ({@link CouponListListener}); each code's coupon is then fetched and handed to the caller. Holds
 * the state of the current scan (codes, how often each was used, the current code, the mode) and
 * knows which sale lines a coupon put there.
 */
public final class CouponRequests {

    private static List<String> couponCodes = new ArrayList<>();
    private static Map<String, List<CouponDetail>> couponGroups = new LinkedHashMap<>();
    private static Map<String, Integer> couponCounts = new HashMap<>();
    private static String currentCode;
    private static String thirdPartyCode;
    private static int mode;
    private static int sourceType;

    private CouponRequests() {
    }

    /**
     * Looks the scanned code's coupon type up; {@link CouponTypeListener} then fetches its coupon
     * (through the platform's code list where there is a third-party code) for the callback.
     */
    public static void queryCouponType(BaseActivity activity, String couponCode, int mode,
                                       Function0<Unit> onFinish, Function0<Unit> onCancel,
                                       Function2<BaseCoupon.ServerResult, BaseCoupon, Unit> callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/thirdCoupon/queryCouponType");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("code", couponCode);
        ApiRequest<ThirdCouponTypeResponse> request = new ApiRequest<>(url, params, ThirdCouponTypeResponse.class, "queryCouponType");
        request.setSuccessListener(new CouponTypeListener(activity, couponCode, mode, onFinish, onCancel, callback));
        request.setErrorListener(error -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissLoading();
            activity.showToast(R.string.net_error_warning);
            if (onCancel != null) {
                onCancel.invoke();
            }
        });
        ManagerApp.getRequestQueue().add(request);
    }

    /** The coupon codes that a platform code holds (the raw answer also carries their details). */
    public static ApiRequest<String[]> queryCouponCodes(String couponCode, String thirdPartyCode) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/thirdCoupon/findCoupon");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("code", couponCode);
        params.put("thirdPartyCode", thirdPartyCode);
        ApiRequest<String[]> request = new ApiRequest<>(url, params, String[].class, "findCoupon");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Fetches one coupon code's coupon and hands it to the callback (with a successful result), then
     * calls onFinish; a failed lookup hands the failure and no coupon, then calls onCancel.
     */
    public static void fetchCouponInfo(BaseActivity activity, String code, int mode,
                                       Function0<Unit> onFinish, Function0<Unit> onCancel,
                                       Function2<BaseCoupon.ServerResult, BaseCoupon, Unit> callback) {
        CouponRequests.mode = mode;
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/thirdCoupon/queryCouponInfo");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("code", code);
        params.put("sourceType", sourceType);
        params.put("mode", mode);
        ApiRequest<CouponDetail> request = new ApiRequest<>(url, params, CouponDetail.class, "queryCouponInfo");
        request.setSuccessListener(data -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissLoading();
            if (data.isSuccess() && data.getResult() != null) {
                Integer count = couponCounts.get(code);
                couponCounts.put(code, count == null ? 1 : count + 1);
                if (callback != null) {
                    callback.invoke(new BaseCoupon.ServerResult(true, null), new BaseCoupon(code, sourceType, data.getResult()));
                }
                if (onFinish != null) {
                    onFinish.invoke();
                }
            } else {
                if (callback != null) {
                    callback.invoke(new BaseCoupon.ServerResult(false, data.getAllErrorMessage()), null);
                }
                if (onCancel != null) {
                    onCancel.invoke();
                }
            }
        });
        request.setErrorListener(error -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissLoading();
            if (callback != null) {
                callback.invoke(new BaseCoupon.ServerResult(false, null), null);
            }
            if (onCancel != null) {
                onCancel.invoke();
            }
        });
        ManagerApp.getRequestQueue().add(request);
    }

    /** The coupon details of a lookup grouped by their coupon code, in answer order. */
    public static Map<String, List<CouponDetail>> toCouponGroups(FindCouponResult result) {
        Map<String, List<CouponDetail>> groups = new LinkedHashMap<>();
        if (result != null && result.getCouponDetails() != null) {
            for (CouponDetail detail : result.getCouponDetails()) {
                List<CouponDetail> group = groups.get(detail.getCouponCode());
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(detail.getCouponCode(), group);
                }
                group.add(detail);
            }
        }
        return groups;
    }

    /** Whether the sale line was put there by a group-buy coupon (it carries that coupon). */
    public static boolean isCouponProduct(Product product) {
        return product != null && product.getThirdPartyCoupon() != null;
    }

    /**
     * After a coupon line left the sale: its coupon no longer counts, and when no coupon line is
     * left the scanned coupons of the sale are dropped.
     */
    public static void clearCoupon(BaseActivity activity, Product product) {
        if (!isCouponProduct(product)) {
            return;
        }
        String code = product.getThirdPartyCoupon().getCouponCode();
        product.setThirdPartyCoupon(null);
        if (code != null) {
            Integer count = couponCounts.get(code);
            if (count != null && count > 0) {
                couponCounts.put(code, count - 1);
            }
        }
        if (!hasCouponProducts()) {
            clearScan();
        }
    }

    /** clearCoupon for each line of a removed group; true when the group held a coupon line. */
    public static boolean clearGroupCoupon(BaseActivity activity, GroupProduct groupProduct) {
        boolean cleared = false;
        if (groupProduct != null && groupProduct.getGroupProducts() != null) {
            for (Product product : groupProduct.getGroupProducts()) {
                if (isCouponProduct(product)) {
                    clearCoupon(activity, product);
                    cleared = true;
                }
            }
        }
        return cleared;
    }

    private static boolean hasCouponProducts() {
        List<GroupProduct> groups = RamStatic.PosSession.groupProducts;
        if (groups != null) {
            for (GroupProduct group : groups) {
                if (isCouponProduct(group.getMainProduct())) {
                    return true;
                }
                if (group.getGroupProducts() == null) {
                    continue;
                }
                for (Product product : group.getGroupProducts()) {
                    if (isCouponProduct(product)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void clearScan() {
        couponCodes.clear();
        couponGroups.clear();
        couponCounts.clear();
        currentCode = null;
        RamStatic.PosSession.sellingData.couponResults.clear();
    }

    public static List<String> getCouponCodes() {
        return couponCodes;
    }

    public static void setCouponGroups(Map<String, List<CouponDetail>> groups) {
        couponGroups = groups;
    }

    public static Map<String, Integer> getCouponCounts() {
        return couponCounts;
    }

    public static void setCouponCounts(Map<String, Integer> counts) {
        couponCounts = counts;
    }

    public static String getCurrentCode() {
        return currentCode;
    }

    public static void setCurrentCode(String code) {
        currentCode = code;
    }

    public static String getThirdPartyCode() {
        return thirdPartyCode;
    }

    public static void setMode(int mode) {
        CouponRequests.mode = mode;
    }

    public static void setSourceType(int type) {
        sourceType = type;
    }
}
