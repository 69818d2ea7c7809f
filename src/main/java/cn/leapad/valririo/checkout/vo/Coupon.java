package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.util.Date;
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

    /** When the coupon stops being valid; null when it does not expire. */
    private Date expiredDate;

    public Date getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(Date expiredDate) {
        this.expiredDate = expiredDate;
    }
}
