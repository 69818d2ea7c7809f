/*
 * Narrower case-product item holding only the case product uid, the item product uid and a
 * quantity, with no units or dining mode. Here the item product uid is a primitive long, so it
 * reads 0 rather than null when unset.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCaseProductItemForRetail implements Serializable {
    private long caseProductUid;
    private BigDecimal caseItemProductQuantity;
    private long caseItemProductUid;
    private long uid;

    public BigDecimal getCaseItemProductQuantity() {
        return caseItemProductQuantity;
    }

    public long getCaseItemProductUid() {
        return caseItemProductUid;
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
