/*
 * Wraps one PrepareCouponResponseDTO so it can be passed as a single Serializable object; the
 * field is null until setPrepareCoupon is called.
 */
package cn.valririo.www.mo.couponPaySwitch;

import java.io.Serializable;

public class UsePrepareCoupon implements Serializable {
    private PrepareCouponResponseDTO prepareCoupon;

    public PrepareCouponResponseDTO getPrepareCoupon() {
        return prepareCoupon;
    }

    public void setPrepareCoupon(PrepareCouponResponseDTO prepareCoupon) {
        this.prepareCoupon = prepareCoupon;
    }
}
