package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import cn.valririo.www.vo.SdkPromotionCoupon;

/** Checkout: a coupon given by the discount engine, e.g. the punch coupon handed out for a sale. */
public class Coupon implements Serializable {
    private String code;
    private SdkPromotionCoupon promotionCoupon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SdkPromotionCoupon getPromotionCoupon() {
        return promotionCoupon;
    }

    public void setPromotionCoupon(SdkPromotionCoupon promotionCoupon) {
        this.promotionCoupon = promotionCoupon;
    }

}
