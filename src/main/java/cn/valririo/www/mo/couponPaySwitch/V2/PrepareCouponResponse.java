/*
 * Carries what a prepared coupon reports: the amounts used, booked and discounted, its sell price,
 * the amount still usable, and its code. copy returns an independent instance, which
 * UsePrepareCouponV2.copy relies on so that a change to one wrapper's coupon does not reach
 * another's.
 */
package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrepareCouponResponse implements Serializable {
    /**
     * Every amount starts at zero and only couponCode starts null, so a response that was never
     * filled still yields zero amounts. The setters can still store null.
     */
    private BigDecimal couponUseAmount = BigDecimal.ZERO;
    private BigDecimal bookAmount = BigDecimal.ZERO;
    private BigDecimal couponSellPrice = BigDecimal.ZERO;
    private String couponCode;
    private BigDecimal discountAmount = BigDecimal.ZERO;
    private BigDecimal couponCanUseAmount = BigDecimal.ZERO;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public BigDecimal getCouponCanUseAmount() {
        return couponCanUseAmount;
    }

    public void setCouponCanUseAmount(BigDecimal couponCanUseAmount) {
        this.couponCanUseAmount = couponCanUseAmount;
    }

    /** A field-by-field copy (the amounts are immutable). */
    public PrepareCouponResponse copy() {
        // All six fields are copied one by one. A field added to the class must also be added
        // here, or the copy will carry that field's default instead of its value.
        PrepareCouponResponse copy = new PrepareCouponResponse();
        copy.couponUseAmount = couponUseAmount;
        copy.bookAmount = bookAmount;
        copy.couponSellPrice = couponSellPrice;
        copy.couponCode = couponCode;
        copy.discountAmount = discountAmount;
        copy.couponCanUseAmount = couponCanUseAmount;
        return copy;
    }

    public BigDecimal getCouponUseAmount() {
        return couponUseAmount;
    }

    public void setCouponUseAmount(BigDecimal couponUseAmount) {
        this.couponUseAmount = couponUseAmount;
    }

    public BigDecimal getBookAmount() {
        return bookAmount;
    }

    public void setBookAmount(BigDecimal bookAmount) {
        this.bookAmount = bookAmount;
    }

    public BigDecimal getCouponSellPrice() {
        return couponSellPrice;
    }

    public void setCouponSellPrice(BigDecimal couponSellPrice) {
        this.couponSellPrice = couponSellPrice;
    }
}
