package api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO;
import cn.valririo.www.mo.couponPaySwitch.V2.ConsumeCodeInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2;

/** The group-buy coupons consumed for the current sale (first version), and the codes to consume from the chosen coupons. */
public final class CouponResultHolder {

    /** The backend's answers to the coupons consumed for the sale; null before any. */
    public static List<ApiRespondData<ConsumeCouponResponseDTO>> consumeResults;

    private CouponResultHolder() {
    }

    /**
     * The codes and counts to consume for the chosen coupons. At checkout the coupons already
     * prepared for the sale are consumed with them. Null when no coupon is chosen; empty when none
     * of them carries a code.
     */
    public static List<ConsumeCodeInfo> buildConsumeCodeInfos(List<UsePrepareCouponV2> preparedCoupons,
                                                              List<UsePrepareCouponV2> useCoupons, boolean fromCheckout) {
        if (useCoupons == null || useCoupons.isEmpty()) {
            return null;
        }
        List<ConsumeCodeInfo> infos = new ArrayList<>();
        if (fromCheckout && preparedCoupons != null) {
            addInfos(infos, preparedCoupons);
        }
        addInfos(infos, useCoupons);
        return infos;
    }

    private static void addInfos(List<ConsumeCodeInfo> infos, List<UsePrepareCouponV2> coupons) {
        for (UsePrepareCouponV2 coupon : coupons) {
            if (coupon.getPrepareCoupon() == null || TextUtils.isEmpty(coupon.getPrepareCoupon().getCouponCode())) {
                continue;
            }
            ConsumeCodeInfo info = new ConsumeCodeInfo();
            info.setCode(coupon.getPrepareCoupon().getCouponCode());
            info.setConsumeCount(coupon.getQty());
            infos.add(info);
        }
    }
}
