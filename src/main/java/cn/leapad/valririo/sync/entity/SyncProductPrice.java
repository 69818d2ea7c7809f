package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: product prices. */
public class SyncProductPrice {
    private BigDecimal lastBuyPrice;

    public BigDecimal getLastBuyPrice() {
        return lastBuyPrice;
    }
}
