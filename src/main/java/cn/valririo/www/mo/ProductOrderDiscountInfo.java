/*
 * Holds one order's discount lines as serializable beans. The outer class has no fields of its
 * own; only its nested bean carries data, which is read and written through plain getters and
 * setters.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductOrderDiscountInfo implements Serializable {


    /** One discount line of an order: the activity, how often it was used and the money it took off. */
    public static class DiscountDetailsBean implements Serializable {
        private String activityName;
        private String activityType;
        /**
         * Starts at zero rather than null, so a fresh line can be summed with BigDecimal.add
         * before any amount is set. setDiscountAmount can still store null.
         */
        private BigDecimal discountAmount = BigDecimal.ZERO;
        private int usedTimes;

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public BigDecimal getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(BigDecimal discountAmount) {
            this.discountAmount = discountAmount;
        }

        public int getUsedTimes() {
            return usedTimes;
        }

        public void setUsedTimes(int usedTimes) {
            this.usedTimes = usedTimes;
        }
    }
}
