/*
 * Describes how one coupon was consumed: its code and name, the amounts used, booked, still usable
 * and discounted, a total discount amount, and a list of the codes actually consumed.
 * ThirdPartyConsumeResponseInfo gathers these in its consumeInfo list.
 */
package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ThirdPartyCommonCouponV2ConsumeResponseInfo implements Serializable {
    /**
     * Elements are typed only as Object, so this class fixes no element type. A reader must check
     * each element's class before casting it.
     */
    private List<Object> actualConsumeCodeList;
    /**
     * Unlike in PrepareCouponResponse, none of these amounts has a default. Each reads null until
     * set, so arithmetic on them needs a null guard.
     */
    private BigDecimal bookAmount;
    private BigDecimal couponCanUseAmount;
    private String couponCode;
    private String couponName;
    private BigDecimal couponUseAmount;
    private BigDecimal discountAmount;
    private BigDecimal totalDiscountAmount;

    public List<Object> getActualConsumeCodeList() {
        return actualConsumeCodeList;
    }

    public void setActualConsumeCodeList(List<Object> actualConsumeCodeList) {
        this.actualConsumeCodeList = actualConsumeCodeList;
    }

    public BigDecimal getBookAmount() {
        return bookAmount;
    }

    public void setBookAmount(BigDecimal bookAmount) {
        this.bookAmount = bookAmount;
    }

    public BigDecimal getCouponCanUseAmount() {
        return couponCanUseAmount;
    }

    public void setCouponCanUseAmount(BigDecimal couponCanUseAmount) {
        this.couponCanUseAmount = couponCanUseAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public BigDecimal getCouponUseAmount() {
        return couponUseAmount;
    }

    public void setCouponUseAmount(BigDecimal couponUseAmount) {
        this.couponUseAmount = couponUseAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public BigDecimal getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public void setTotalDiscountAmount(BigDecimal totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }
}
