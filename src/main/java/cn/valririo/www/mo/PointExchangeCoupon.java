/*
 * Serializable pairing of an SdkPromotionCoupon with an array of CustomerPromotionCoupon codes.
 */
package cn.valririo.www.mo;

import cn.valririo.www.vo.SdkPromotionCoupon;
import cn.valririo.www.vo.CustomerPromotionCoupon;
import java.io.Serializable;

public class PointExchangeCoupon implements Serializable {
    /**
     * The getter and setter share the array itself, so writing into the returned array changes
     * this object's codes.
     */
    private CustomerPromotionCoupon[] codes;
    private SdkPromotionCoupon coupon;

    public CustomerPromotionCoupon[] getCodes() {
        return codes;
    }

    public void setCodes(CustomerPromotionCoupon[] codes) {
        this.codes = codes;
    }

    public SdkPromotionCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(SdkPromotionCoupon coupon) {
        this.coupon = coupon;
    }
}
