/*
 * A Serializable, read-only holder of one total prepay amount kept as a BigDecimal; it is null
 * when never filled.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppointmentPrepayIncomeSummary implements Serializable {
    private BigDecimal totalPrepayAount;

    public BigDecimal getTotalPrepayAount() {
        return totalPrepayAount;
    }
}
