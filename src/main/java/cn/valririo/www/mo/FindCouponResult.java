package cn.valririo.www.mo;

import java.io.Serializable;

public class FindCouponResult implements Serializable {
    private String couponDetails;

    public String getCouponDetails() {
        return couponDetails;
    }

    public void setCouponDetails(String couponDetails) {
        this.couponDetails = couponDetails;
    }
}
