/*
 * Holds a product price record's uid, product uid and last buy price, read through getters only.
 * lastBuyPrice is null when it was never filled.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: product prices. */
public class SyncProductPrice {
    private long uid;
    private long productUid;
    private BigDecimal lastBuyPrice;

    public long getUid() {
        return uid;
    }

    public long getProductUid() {
        return productUid;
    }

    public BigDecimal getLastBuyPrice() {
        return lastBuyPrice;
    }
}
