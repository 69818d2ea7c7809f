package cn.valririo.www.mo.sorting;

import java.io.Serializable;
import java.math.BigDecimal;

public class AllocationItem implements Serializable {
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
}
