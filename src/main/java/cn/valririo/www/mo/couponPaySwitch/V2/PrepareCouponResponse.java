package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;

public class PrepareCouponResponse implements Serializable {

}
