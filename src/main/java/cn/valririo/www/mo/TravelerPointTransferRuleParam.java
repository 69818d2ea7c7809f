/*
 * Serializable pair of BigDecimal values, an amount and a point figure, for a point transfer rule.
 * Both start null and are set and read through plain accessors.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TravelerPointTransferRuleParam implements Serializable {
    private BigDecimal amount;
    private BigDecimal point;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public void setPoint(BigDecimal point) {
        this.point = point;
    }
}
