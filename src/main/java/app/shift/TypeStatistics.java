/*
 * A serializable value holder for one handover row's amount and count. Getters and setters store
 * and return values unchanged.
 */
package app.shift;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One handover row (HandoverItemType bigType/subType) with its amount and count, sent in "statisticsByTypes".
 */
public class TypeStatistics implements Serializable {
    private int bigType;
    private int subType;
    /**
     * Null until setAmount runs, while count starts at 0, so a fresh row has a count but no
     * amount.
     */
    private BigDecimal amount;
    private int count;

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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
