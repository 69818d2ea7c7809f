package cn.valririo.www.mo.outerCoupon;

import java.io.Serializable;

public class ThirdCouponTypeResponse implements Serializable {
    /** The platform the scanned coupon comes from. */
    private int sourceType;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
