/*
 * A serializable value holder for one promotion's line in the shift figures. Setters store their
 * argument and getters return it, with no checks, rounding or null handling.
 */
package app.shift;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One promotion's discount total over a shift, sent in "statisticsByPayPromotionRules".
 */
public class PromotionStatistics implements Serializable {
    /**
     * bigType and subType are plain ints, so an unset pair reads as 0 and 0 and cannot be told
     * apart from a pair set to zero.
     */
    private int bigType;
    private int subType;
    private int count;
    private BigDecimal amount;
    private String promotionName;

    public int getBigType() {
        return bigType;
    }

    public void setBigType(int bigType) {
        this.bigType = bigType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }
}
