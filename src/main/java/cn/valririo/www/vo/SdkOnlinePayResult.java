/*
 * Read-only result of an online payment: the local and external order numbers, a coupon fee
 * amount, and an int pay status whose values aren't set out here.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkOnlinePayResult implements Serializable {
    private BigDecimal couponFee;
    private String externalOrderNo;
    private String localOrderNo;
    private int payStatus;

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
