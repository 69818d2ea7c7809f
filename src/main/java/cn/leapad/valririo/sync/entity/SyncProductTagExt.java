/*
 * Carries a tax percentage for a product tag's uid; only productTagUid can be set here.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: tax extension of a product tag. */
public class SyncProductTagExt {
    private long productTagUid;
    /**
     * Getter-only BigDecimal, so it reads null on a new instance, and arithmetic on it needs a
     * null check first.
     */
    private BigDecimal taxPercent;

    public BigDecimal getTaxPercent() {
        return taxPercent;
    }

    public long getProductTagUid() {
        return productTagUid;
    }

    public void setProductTagUid(long productTagUid) {
        this.productTagUid = productTagUid;
    }
}
