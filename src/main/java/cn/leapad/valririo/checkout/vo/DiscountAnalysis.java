/*
 * Holds one analysis line as plain properties with no logic: an activity type number, a name, a
 * rule uid, a count of applications and the money taken off. discountMoney starts at ZERO, so a
 * fresh line reads as no money off rather than null.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** Checkout: one line of the discount analysis: an activity, how often it applied and the money it took off. */
public class DiscountAnalysis implements Serializable {
    /**
     * A plain int, not the ActivityType enum. ActivityType.getType supplies such numbers, for
     * example 15 for ROUND_DISCOUNT.
     */
    private int activityType;
    private String activityName;
    private long promotionRuleUid;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int discountTimes;
    private BigDecimal discountMoney = BigDecimal.ZERO;

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public void setPromotionRuleUid(long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    public int getDiscountTimes() {
        return discountTimes;
    }

    public void setDiscountTimes(int discountTimes) {
        this.discountTimes = discountTimes;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(BigDecimal discountMoney) {
        this.discountMoney = discountMoney;
    }

}
