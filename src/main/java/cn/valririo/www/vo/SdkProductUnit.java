/*
 * A product unit that wraps a synced unit with its exchange quantity, case item quantity, and base
 * and request flags. Equality and hashing go by the synced unit's uid alone.
 */
package cn.valririo.www.vo;

import cn.leapad.valririo.sync.entity.SyncProductUnit;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductUnit implements Serializable {
    private BigDecimal caseItemProductQuantity;
    private BigDecimal exchangeQuantity;
    private SyncProductUnit syncProductUnit;
    private boolean base;
    private boolean request;

    public BigDecimal getCaseItemProductQuantity() {
        return caseItemProductQuantity;
    }

    public void setCaseItemProductQuantity(BigDecimal caseItemProductQuantity) {
        this.caseItemProductQuantity = caseItemProductQuantity;
    }

    public BigDecimal getExchangeQuantity() {
        return exchangeQuantity;
    }

    public SyncProductUnit getSyncProductUnit() {
        return syncProductUnit;
    }

    public boolean isBase() {
        return base;
    }

    public boolean isRequest() {
        return request;
    }

    public void setExchangeQuantity(BigDecimal exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public void setSyncProductUnit(SyncProductUnit syncProductUnit) {
        this.syncProductUnit = syncProductUnit;
    }

    /**
     * The setter is named setIsBase while the getter is isBase, and request pairs its accessors
     * the same way.
     */
    public void setIsBase(boolean base) {
        this.base = base;
    }

    public void setIsRequest(boolean request) {
        this.request = request;
    }

    /** Two units are the same when they stand for the same product unit uid. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkProductUnit)) {
            return false;
        }
        SyncProductUnit other = ((SdkProductUnit) o).syncProductUnit;
        // If either side lacks a synced unit, the two are equal only when both lack one.
        if (syncProductUnit == null || other == null) {
            return syncProductUnit == other;
        }
        // Only uids are compared, so two units with uid 7 but different exchange quantities or
        // flags are equal, and a HashSet keeps just one of them.
        return syncProductUnit.getUid() == other.getUid();
    }

    @Override
    public int hashCode() {
        // Matches equals: a missing synced unit hashes to 0, and uid 7 hashes to Long.hashCode(7),
        // which is 7.
        return syncProductUnit == null ? 0 : Long.hashCode(syncProductUnit.getUid());
    }
}
