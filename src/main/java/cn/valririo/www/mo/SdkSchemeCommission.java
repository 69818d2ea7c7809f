/*
 * Pairs a rule source type with a guider type as strings, and nests CommissionForManual, a
 * separate Serializable holder of four decimals. The nested class is static, so it is built on its
 * own and holds no reference to an outer SdkSchemeCommission.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkSchemeCommission implements Serializable {
    private String commissionRuleSourceType;
    private String guiderType;

    public String getCommissionRuleSourceType() {
        return commissionRuleSourceType;
    }

    public void setCommissionRuleSourceType(String commissionRuleSourceType) {
        this.commissionRuleSourceType = commissionRuleSourceType;
    }

    public String getGuiderType() {
        return guiderType;
    }

    public void setGuiderType(String guiderType) {
        this.guiderType = guiderType;
    }

    /** Performance and commission a cashier typed in by hand for one guider on one line. */
    public static class CommissionForManual implements Serializable {
        /**
         * All four values start null and are set one by one; nothing derives an amount from a
         * percent, so a 10 percent on a 200 line is not turned into 20 by this class.
         */
        private java.math.BigDecimal performancePercent;
        private java.math.BigDecimal performanceAmount;
        /**
         * The percent and amount pairs are independent, and no setter checks range, so a percent
         * above 100 or below 0 is stored as given.
         */
        private java.math.BigDecimal commionPercent;
        private java.math.BigDecimal commionAmount;

        public java.math.BigDecimal getPerformancePercent() {
            return performancePercent;
        }

        public void setPerformancePercent(java.math.BigDecimal performancePercent) {
            this.performancePercent = performancePercent;
        }

        public java.math.BigDecimal getPerformanceAmount() {
            return performanceAmount;
        }

        public void setPerformanceAmount(java.math.BigDecimal performanceAmount) {
            this.performanceAmount = performanceAmount;
        }

        public java.math.BigDecimal getCommionPercent() {
            return commionPercent;
        }

        public void setCommionPercent(java.math.BigDecimal commionPercent) {
            this.commionPercent = commionPercent;
        }

        public java.math.BigDecimal getCommionAmount() {
            return commionAmount;
        }

        public void setCommionAmount(java.math.BigDecimal commionAmount) {
            this.commionAmount = commionAmount;
        }
    }
}
