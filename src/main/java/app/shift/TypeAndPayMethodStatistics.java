/*
 * A serializable value holder for one pay method within a handover category. The fields only pass
 * through their setters and getters, unchanged and unchecked.
 */
package app.shift;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One pay method's total within a handover category, sent in "statisticsByTypeAndPaymethodCodes".
 */
public class TypeAndPayMethodStatistics implements Serializable {
    private int bigType;
    private int subType;
    /**
     * Boxed, unlike the int type fields, so a code that is never set stays null while bigType and
     * subType default to 0.
     */
    private Integer payMethodCode;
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

    public Integer getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(Integer payMethodCode) {
        this.payMethodCode = payMethodCode;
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
