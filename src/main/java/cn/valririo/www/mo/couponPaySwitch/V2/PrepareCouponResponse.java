package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrepareCouponResponse implements Serializable {
    private BigDecimal couponUseAmount = BigDecimal.ZERO;
    private BigDecimal bookAmount = BigDecimal.ZERO;
    private BigDecimal couponSellPrice = BigDecimal.ZERO;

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
