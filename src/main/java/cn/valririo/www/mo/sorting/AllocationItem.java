/*
 * A serializable record of one allocation: the String source keys of an order and of its order
 * item, plus an allocated quantity and an auxiliary allocated quantity held as BigDecimal. The
 * accessors read and write the fields directly, with no validation.
 */
package cn.valririo.www.mo.sorting;

import java.io.Serializable;
import java.math.BigDecimal;

public class AllocationItem implements Serializable {
    private String orderItemSourceKey;
    private String orderSourceKey;
    /**
     * Neither quantity has a default, so each is null until set, and callers doing arithmetic on
     * them must handle that case.
     */
    private BigDecimal allocationAuxiliaryQuantity;
    private BigDecimal allocationQuantity;

    public BigDecimal getAllocationAuxiliaryQuantity() {
        return allocationAuxiliaryQuantity;
    }

    public void setAllocationAuxiliaryQuantity(BigDecimal allocationAuxiliaryQuantity) {
        this.allocationAuxiliaryQuantity = allocationAuxiliaryQuantity;
    }

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public void setAllocationQuantity(BigDecimal allocationQuantity) {
        this.allocationQuantity = allocationQuantity;
    }

    public String getOrderSourceKey() {
        return orderSourceKey;
    }

    public void setOrderSourceKey(String orderSourceKey) {
        this.orderSourceKey = orderSourceKey;
    }

    public String getOrderItemSourceKey() {
        return orderItemSourceKey;
    }

    public void setOrderItemSourceKey(String orderItemSourceKey) {
        this.orderItemSourceKey = orderItemSourceKey;
    }
}
