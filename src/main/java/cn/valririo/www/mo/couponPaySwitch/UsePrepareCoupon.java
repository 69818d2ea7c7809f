package cn.valririo.www.mo.couponPaySwitch;

import java.io.Serializable;

public class UsePrepareCoupon implements Serializable {

}
