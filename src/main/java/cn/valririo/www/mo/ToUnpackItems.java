/*
 * Pairs a case product uid with a BigDecimal quantity. There are no setters, so both values are
 * fixed by the two-argument constructor; the no-argument constructor leaves the uid at 0 and the
 * quantity null. UnPackDto holds a list of these.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/** One case product to unpack, and how many of it. */
public class ToUnpackItems implements Serializable {
    private long toUnpackCaseProductUid;
    private BigDecimal toUnpackCaseProductQuantity;

    public ToUnpackItems() {
    }

    public ToUnpackItems(long toUnpackCaseProductUid, BigDecimal toUnpackCaseProductQuantity) {
        this.toUnpackCaseProductUid = toUnpackCaseProductUid;
        this.toUnpackCaseProductQuantity = toUnpackCaseProductQuantity;
    }

    public long getToUnpackCaseProductUid() {
        return toUnpackCaseProductUid;
    }

    public BigDecimal getToUnpackCaseProductQuantity() {
        return toUnpackCaseProductQuantity;
    }
}
