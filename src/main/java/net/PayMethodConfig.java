package net;

import java.util.HashMap;

/** Per pay method settings from the backend: which pay method codes block third-party coupons. */
public final class PayMethodConfig {

    /** Pay method code to true when a payment with that method may not be combined with third-party coupons. */
    public static final HashMap<Integer, Boolean> thirdCouponLimitMap = new HashMap<>();

    private PayMethodConfig() {
    }

    public static HashMap<Integer, Boolean> getThirdCouponLimitMap() {
        return thirdCouponLimitMap;
    }
}
