package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;

public class UsePrepareCouponV2 implements Serializable {
    private PrepareCouponResponse prepareCoupon;
    private int qty;

    public PrepareCouponResponse getPrepareCoupon() {
        return prepareCoupon;
    }

    public void setPrepareCoupon(PrepareCouponResponse prepareCoupon) {
        this.prepareCoupon = prepareCoupon;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    /** A copy with its own prepared coupon, so later changes to one do not reach the other. */
    public UsePrepareCouponV2 copy() {
        UsePrepareCouponV2 copy = new UsePrepareCouponV2();
        copy.prepareCoupon = prepareCoupon == null ? null : prepareCoupon.copy();
        copy.qty = qty;
        return copy;
    }
}
