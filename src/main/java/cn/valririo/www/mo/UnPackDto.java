package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class UnPackDto implements Serializable {
    private String toUnpackItems;
    private BigDecimal unPackUid;

    public String getToUnpackItems() {
        return toUnpackItems;
    }

    public void setToUnpackItems(String toUnpackItems) {
        this.toUnpackItems = toUnpackItems;
    }

    public BigDecimal getUnPackUid() {
        return unPackUid;
    }

    public void setUnPackUid(BigDecimal unPackUid) {
        this.unPackUid = unPackUid;
    }
}
