package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class BreakageVo implements Serializable {
    private long badReasonUid;
    private long itemId;
    private BigDecimal qty;
    private String reason;
    private long unitId;

    public long getBadReasonUid() {
        return badReasonUid;
    }

    public void setBadReasonUid(long badReasonUid) {
        this.badReasonUid = badReasonUid;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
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

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }
}
