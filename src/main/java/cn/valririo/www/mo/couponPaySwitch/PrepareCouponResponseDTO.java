/*
 * Amounts for one prepared coupon: the discount, a total, the actual buy price and the original
 * price. All are BigDecimal and stored as set, with no arithmetic between them.
 */
package cn.valririo.www.mo.couponPaySwitch;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrepareCouponResponseDTO implements Serializable {
    /**
     * The three amounts below start at BigDecimal.ZERO, but this one stays null until set, so
     * readers must test it before adding it.
     */
    private BigDecimal discountAmount;

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }
    private BigDecimal totalAmount = BigDecimal.ZERO;
    private BigDecimal actualBuyPrice = BigDecimal.ZERO;
    private BigDecimal originalPrice = BigDecimal.ZERO;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getActualBuyPrice() {
        return actualBuyPrice;
    }

    public void setActualBuyPrice(BigDecimal actualBuyPrice) {
        this.actualBuyPrice = actualBuyPrice;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }
}
