/*
 * Holds a case item's substitute product, unit and quantity. Only caseProductItemUid has a setter,
 * so the other three fields keep 0, 0 and null unless filled by means other than this class's
 * methods.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: substitute product of a case item. */
public class SyncCaseProductItemExt {
    private long caseProductItemUid;
    private long substituteProductUid;
    private long substituteProductUnitUid;
    /**
     * A BigDecimal that stays null when unset, so callers must check it before doing arithmetic.
     */
    private BigDecimal substituteProductQuantity;

    public long getSubstituteProductUid() {
        return substituteProductUid;
    }

    public long getSubstituteProductUnitUid() {
        return substituteProductUnitUid;
    }

    public BigDecimal getSubstituteProductQuantity() {
        return substituteProductQuantity;
    }

    public long getCaseProductItemUid() {
        return caseProductItemUid;
    }

    public void setCaseProductItemUid(long caseProductItemUid) {
        this.caseProductItemUid = caseProductItemUid;
    }
}
