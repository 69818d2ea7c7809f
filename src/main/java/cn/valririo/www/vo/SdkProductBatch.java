/*
 * Pairs a synced product batch with a quantity and an original quantity.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.leapad.valririo.sync.entity.SyncProductBatch;

public class SdkProductBatch implements Serializable {
    private BigDecimal originalQty;
    /**
     * The batch object is stored as given, not copied.
     */
    private SyncProductBatch productBatch;
    private BigDecimal qty;

    public SdkProductBatch() {
    }

    /**
     * Sets batch and qty only. originalQty stays null until setOriginalQty is called, so code
     * reading it must allow for null.
     */
    public SdkProductBatch(SyncProductBatch productBatch, BigDecimal qty) {
        this.productBatch = productBatch;
        this.qty = qty;
    }

    public BigDecimal getOriginalQty() {
        return originalQty;
    }

    public void setOriginalQty(BigDecimal originalQty) {
        this.originalQty = originalQty;
    }

    public SyncProductBatch getProductBatch() {
        return productBatch;
    }

    public void setProductBatch(SyncProductBatch productBatch) {
        this.productBatch = productBatch;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
