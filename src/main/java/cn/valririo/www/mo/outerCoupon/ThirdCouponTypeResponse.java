package cn.valririo.www.mo.outerCoupon;

import java.io.Serializable;

public class ThirdCouponTypeResponse implements Serializable {

}
