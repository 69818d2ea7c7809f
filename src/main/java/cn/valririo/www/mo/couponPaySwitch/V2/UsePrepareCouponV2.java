package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;
import java.math.BigDecimal;

public class UsePrepareCouponV2 implements Serializable {
    private PrepareCouponResponse prepareCoupon;
    private BigDecimal qty;

    public PrepareCouponResponse getPrepareCoupon() {
        return prepareCoupon;
    }

    public void setPrepareCoupon(PrepareCouponResponse prepareCoupon) {
        this.prepareCoupon = prepareCoupon;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
