package cn.leapad.valririo.checkout.discount;

import java.io.Serializable;
import java.math.BigDecimal;

/** Checkout: the member point deduction the discount plan applies: the money the points pay for. */
public class ApplyingCustomerPoint implements Serializable {
    private BigDecimal appliedCustomerPoint = BigDecimal.ZERO;

    public BigDecimal getAppliedCustomerPoint() {
        return appliedCustomerPoint;
    }

    public void setAppliedCustomerPoint(BigDecimal appliedCustomerPoint) {
        this.appliedCustomerPoint = appliedCustomerPoint;
    }
}
