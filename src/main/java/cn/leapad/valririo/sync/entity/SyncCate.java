package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a product category. */
public class SyncCate {
    private String printerUids;
    private BigDecimal estimateStock;

    public String getPrinterUids() {
        return printerUids;
    }

    public BigDecimal getEstimateStock() {
        return estimateStock;
    }
}
