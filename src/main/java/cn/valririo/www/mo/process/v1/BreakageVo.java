/*
 * Holds one breakage line: the item and unit ids, a bad-reason id with a free-text reason, and a
 * decimal quantity.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class BreakageVo implements Serializable {
    /**
     * The id fields are boxed Longs, so each can be null when not supplied, and unboxing one into
     * a long then throws NullPointerException.
     */
    private Long badReasonUid;
    private Long itemId;
    /**
     * BigDecimal keeps exact decimal quantities; it is null until set.
     */
    private BigDecimal qty;
    private String reason;
    private Long unitId;

    public Long getBadReasonUid() {
        return badReasonUid;
    }

    public void setBadReasonUid(Long badReasonUid) {
        this.badReasonUid = badReasonUid;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }
}
