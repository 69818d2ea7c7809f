package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: tax extension of a product tag. */
public class SyncProductTagExt {
    private BigDecimal taxPercent;

    public BigDecimal getTaxPercent() {
        return taxPercent;
    }
}
