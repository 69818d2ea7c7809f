package app.db;

import cn.valririo.www.mo.SdkCreateCoupon;

/** The createCoupon table: coupons a sale handed out (e.g. the punch coupon), with their send state. */
public class CreateCouponDao extends EntityDao<SdkCreateCoupon> {

    private static CreateCouponDao instance;

    private CreateCouponDao() {
        super("createCoupon", SdkCreateCoupon.class);
    }

    public static synchronized CreateCouponDao getInstance() {
        if (instance == null) {
            instance = new CreateCouponDao();
        }
        return instance;
    }
}
