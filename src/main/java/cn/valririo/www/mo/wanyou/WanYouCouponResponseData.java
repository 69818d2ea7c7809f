/*
 * A serializable holder with one String field, the coupon number, read and written through its
 * getter and setter.
 */
package cn.valririo.www.mo.wanyou;

import java.io.Serializable;

public class WanYouCouponResponseData implements Serializable {
    private String couponNo;

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }
}
