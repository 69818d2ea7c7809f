/*
 * A serializable value holder for one pay method's shift total. Each setter only stores its
 * argument and each getter returns it, with no checks or conversions.
 */
package app.shift;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One pay method's total over a shift, sent in "statisticsByPayMethodCodes".
 */
public class PayMethodStatistics implements Serializable {
    /**
     * Boxed, so it reads null until set, whereas count starts at 0.
     */
    private Integer payMethodCode;
    private BigDecimal amount;
    private int count;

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
