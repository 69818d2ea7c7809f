package cn.valririo.www.mo;

import java.io.Serializable;

public class PointExchangeCoupon implements Serializable {
    private String codes;
    private String coupon;

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
