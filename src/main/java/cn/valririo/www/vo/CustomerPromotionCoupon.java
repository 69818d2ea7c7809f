/*
 * Read-only view of a customer's coupon paired with an SdkPromotionCoupon template. The outer
 * class has no setters. Instances are made through the nested Builder, whose create copies the
 * code, dates, original coupon number, template uid and type from a customer coupon and attaches
 * the template object.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class CustomerPromotionCoupon implements Serializable {
    private String code;
    private String createdDateTime;
    private String expiredDate;
    private String originalCouponCode;
    private String originalCouponNo;
    /**
     * Assigned by reference in create, not copied. Any later change to the template object shows
     * through every coupon built with it.
     */
    private SdkPromotionCoupon promotionCoupon;
    /**
     * Copied from the customer coupon, not read from promotionCoupon. create does not check that
     * the two agree.
     */
    private long promotionCouponUid;
    private String startDate;
    private int type;

    public String getCode() {
        return code;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getOriginalCouponCode() {
        return originalCouponCode;
    }

    public String getOriginalCouponNo() {
        return originalCouponNo;
    }

    public SdkPromotionCoupon getPromotionCoupon() {
        return promotionCoupon;
    }

    public long getPromotionCouponUid() {
        return promotionCouponUid;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    /** Builds the coupon a customer holds, joined with its coupon template. */
    public static class Builder implements Serializable {
        /**
         * Both inputs are only stored here. create reads the customer coupon's getters when it
         * runs, so changes made to it before that call appear in the result.
         */
        private final cn.valririo.www.mo.CustomerCoupon customerCoupon;
        private final SdkPromotionCoupon promotionCoupon;

        public Builder(cn.valririo.www.mo.CustomerCoupon customerCoupon, SdkPromotionCoupon promotionCoupon) {
            this.customerCoupon = customerCoupon;
            this.promotionCoupon = promotionCoupon;
        }

        /**
         * Each call returns a new coupon built from the current input state. A null customerCoupon
         * throws NullPointerException at the first getter. A null template is stored as null.
         */
        public CustomerPromotionCoupon create() {
            CustomerPromotionCoupon coupon = new CustomerPromotionCoupon();
            coupon.code = customerCoupon.getCode();
            coupon.createdDateTime = customerCoupon.getCreatedDateTime();
            coupon.expiredDate = customerCoupon.getExpiredDate();
            coupon.originalCouponNo = customerCoupon.getOriginalCouponNo();
            coupon.promotionCouponUid = customerCoupon.getPromotionCouponUid();
            coupon.startDate = customerCoupon.getStartDate();
            coupon.type = customerCoupon.getType();
            coupon.promotionCoupon = promotionCoupon;
            return coupon;
        }
    }
}
