/*
 * Holds a nested value type for one third-party coupon used on a sale. The outer class declares no
 * state of its own, so callers create and fill CouponItem directly through its getters and
 * setters.
 */
package cn.valririo.www.mo.couponPaySwitch;

import java.io.Serializable;
import java.math.BigDecimal;

public class ThirdCoupon implements Serializable {


    /** One third-party coupon used on the sale: its face value, what the customer paid for it and what it may still pay. */
    public static class CouponItem implements Serializable {
        private String couponCode;
        private String couponName;
        /**
         * The three amounts start at zero, so an item built without them reads zero rather than
         * null. The setters store whatever is passed, null included, so that guarantee holds only
         * until one of them is set.
         */
        private BigDecimal parValue = BigDecimal.ZERO;
        private BigDecimal payAmount = BigDecimal.ZERO;
        private BigDecimal payableAmount = BigDecimal.ZERO;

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

        public BigDecimal getParValue() {
            return parValue;
        }

        public void setParValue(BigDecimal parValue) {
            this.parValue = parValue;
        }

        public BigDecimal getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(BigDecimal payAmount) {
            this.payAmount = payAmount;
        }

        public BigDecimal getPayableAmount() {
            return payableAmount;
        }

        public void setPayableAmount(BigDecimal payableAmount) {
            this.payableAmount = payableAmount;
        }
    }
}
