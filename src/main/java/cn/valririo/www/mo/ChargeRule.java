package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ChargeRule implements Serializable {
    private String cronExpression;
    private BigDecimal giftAmount;
    private BigDecimal giftPoint;
    private String giftShoppingCardRuleName;
    private int giftType;
    private String paymethods;
    private String promotion;
    private BigDecimal requireAmount;
    private BigDecimal requireAmountRate;
    private BigDecimal ruleType;
    private long uid;
    /** As the backend sends them and the chargerule table keeps them: the rule's kind (null or 0 a recharge, 1 a
     *  shopping card), 1 when on, and the member category it is open to (0: every member). */
    private Integer chargeType;
    private int enable;
    private long customerCategoryUid;
    /** The fixed amount to recharge as set, kept apart from what calculate works out for a bill. */
    private transient BigDecimal fixedRequireAmount;
    private transient boolean fixedRequireAmountKept;

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public BigDecimal getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(BigDecimal giftAmount) {
        this.giftAmount = giftAmount;
    }

    public BigDecimal getGiftPoint() {
        return giftPoint;
    }

    public void setGiftPoint(BigDecimal giftPoint) {
        this.giftPoint = giftPoint;
    }

    public String getGiftShoppingCardRuleName() {
        return giftShoppingCardRuleName;
    }

    public void setGiftShoppingCardRuleName(String giftShoppingCardRuleName) {
        this.giftShoppingCardRuleName = giftShoppingCardRuleName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getPaymethods() {
        return paymethods;
    }

    public void setPaymethods(String paymethods) {
        this.paymethods = paymethods;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public BigDecimal getRequireAmount() {
        return requireAmount;
    }

    public void setRequireAmount(BigDecimal requireAmount) {
        this.requireAmount = requireAmount;
        this.fixedRequireAmountKept = false;
    }

    public BigDecimal getRequireAmountRate() {
        return requireAmountRate;
    }

    public void setRequireAmountRate(BigDecimal requireAmountRate) {
        this.requireAmountRate = requireAmountRate;
    }

    public BigDecimal getRuleType() {
        return ruleType;
    }

    public void setRuleType(BigDecimal ruleType) {
        this.ruleType = ruleType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Works the rule out for a bill: a rule with a rate asks for the bill times the rate (of
     * DecimalUtil.RATE_DIVISOR) when that is more than its fixed amount to recharge.
     */
    public void calculate(BigDecimal payableAmount) {
        if (requireAmountRate == null || payableAmount == null) {
            return;
        }
        if (!fixedRequireAmountKept) {
            fixedRequireAmount = requireAmount;
            fixedRequireAmountKept = true;
        }
        BigDecimal byRate = payableAmount.multiply(requireAmountRate)
                .divide(cn.valririo.www.util.DecimalUtil.RATE_DIVISOR, 2, java.math.RoundingMode.UP);
        if (fixedRequireAmount == null || byRate.compareTo(fixedRequireAmount) > 0) {
            requireAmount = byRate;
        } else {
            requireAmount = fixedRequireAmount;
        }
    }
}
