/*
 * Holds one batch under a plan item in a serializable bean: its id, a BigDecimal allocation
 * quantity and a creation time.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReceiveAllocationPlanItemBatch implements Serializable {
    /**
     * Kept as text; this class parses no time from it and checks no format.
     */
    private String allocationCreateTime;
    private BigDecimal allocationQuantity;
    /**
     * A primitive long, so it reads 0 when unset.
     */
    private long id;

    public String getAllocationCreateTime() {
        return allocationCreateTime;
    }

    public void setAllocationCreateTime(String allocationCreateTime) {
        this.allocationCreateTime = allocationCreateTime;
    }

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public void setAllocationQuantity(BigDecimal allocationQuantity) {
        this.allocationQuantity = allocationQuantity;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
