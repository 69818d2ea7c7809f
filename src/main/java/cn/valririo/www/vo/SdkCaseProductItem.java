/*
 * Serializable record that ties a case product and its unit to one item product, with that item's
 * unit, quantity and dining mode. Only caseProductUid has a setter; the other fields keep their
 * defaults unless filled from outside this class.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCaseProductItem implements Serializable {
    private long caseProductUid;
    private BigDecimal caseItemProductQuantity;
    /**
     * Boxed Long, unlike the other uids, so it can be null; unboxing it without a check throws
     * NullPointerException.
     */
    private Long caseItemProductUid;
    private long caseItemProductUnitUid;
    private long caseProductUnitUid;
    private int diningMode;
    private long uid;

    public BigDecimal getCaseItemProductQuantity() {
        return caseItemProductQuantity;
    }

    public Long getCaseItemProductUid() {
        return caseItemProductUid;
    }

    public long getCaseItemProductUnitUid() {
        return caseItemProductUnitUid;
    }

    public long getCaseProductUnitUid() {
        return caseProductUnitUid;
    }

    public int getDiningMode() {
        return diningMode;
    }

    public long getUid() {
        return uid;
    }

    public long getCaseProductUid() {
        return caseProductUid;
    }

    public void setCaseProductUid(long caseProductUid) {
        this.caseProductUid = caseProductUid;
    }
}
