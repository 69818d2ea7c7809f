/*
 * Serializable record of one cash coupon used on a ticket: par value, discount, paid and payable
 * amounts, source type, name and code.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TicketCashCouponPayItem implements Serializable {
    private BigDecimal parValue;
    private BigDecimal discountAmount;
    private BigDecimal payAmount;
    private String sourceType;
    private String couponName;
    private String couponCode;
    private BigDecimal payableAmount;

    public TicketCashCouponPayItem() {
    }

    /**
     * Stores all seven values as given, with no check between the amounts; three BigDecimals come
     * first and another comes last, so swapped arguments still compile.
     */
    public TicketCashCouponPayItem(BigDecimal parValue, BigDecimal discountAmount, BigDecimal payAmount, String sourceType, String couponName, String couponCode, BigDecimal payableAmount) {
        this.parValue = parValue;
        this.discountAmount = discountAmount;
        this.payAmount = payAmount;
        this.sourceType = sourceType;
        this.couponName = couponName;
        this.couponCode = couponCode;
        this.payableAmount = payableAmount;
    }
}
