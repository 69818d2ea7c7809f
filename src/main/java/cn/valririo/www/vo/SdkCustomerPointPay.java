package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** The setup of paying with a member's points on an outside platform, for one pay method (by its code). */
public class SdkCustomerPointPay implements Serializable {
    private long uid;
    /** The pay method's code. */
    private int code;
    private String name;
    /** How much money one point is worth. */
    private BigDecimal pointValue;

    public long getUid() {
        return uid;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPointValue() {
        return pointValue;
    }
}
