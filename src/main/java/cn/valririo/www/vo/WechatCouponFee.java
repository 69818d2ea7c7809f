/*
 * Pairs a WeChat coupon fee amount with the local order number it belongs to. Neither field has an
 * accessor in this class.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class WechatCouponFee implements Serializable {
    private BigDecimal amount;
    private String localOrderNo;

    public WechatCouponFee() {
    }

    public WechatCouponFee(BigDecimal amount, String localOrderNo) {
        this.amount = amount;
        this.localOrderNo = localOrderNo;
    }
}
