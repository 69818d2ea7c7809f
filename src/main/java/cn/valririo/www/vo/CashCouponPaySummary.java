/*
 * A Serializable summary of cash coupon payments: the coupon items plus three amounts, the total,
 * the unused part and the used part. The four-argument constructor sets all of them at once, while
 * the no-argument one leaves them null. There are no setters, so a built summary changes only
 * through the list it was given.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class CashCouponPaySummary implements Serializable {
    private ArrayList<TicketCashCouponPayItem> cashCouponPayItems;
    private BigDecimal cashCouponTotalAmount;
    private BigDecimal cashCouponUnUseTotalAmount;
    private BigDecimal cashCouponUseTotalAmount;

    public CashCouponPaySummary() {
    }

    /**
     * The arguments come in amount order (total, unused, used) and then the items.
     */
    public CashCouponPaySummary(BigDecimal cashCouponTotalAmount, BigDecimal cashCouponUnUseTotalAmount, BigDecimal cashCouponUseTotalAmount, ArrayList<TicketCashCouponPayItem> cashCouponPayItems) {
        this.cashCouponTotalAmount = cashCouponTotalAmount;
        this.cashCouponUnUseTotalAmount = cashCouponUnUseTotalAmount;
        this.cashCouponUseTotalAmount = cashCouponUseTotalAmount;
        this.cashCouponPayItems = cashCouponPayItems;
    }

    public ArrayList<TicketCashCouponPayItem> getCashCouponPayItems() {
        return cashCouponPayItems;
    }

    public BigDecimal getCashCouponTotalAmount() {
        return cashCouponTotalAmount;
    }

    public BigDecimal getCashCouponUnUseTotalAmount() {
        return cashCouponUnUseTotalAmount;
    }

    public BigDecimal getCashCouponUseTotalAmount() {
        return cashCouponUseTotalAmount;
    }
}
