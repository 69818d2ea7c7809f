package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TicketItemPackage implements Serializable {
    private long groupBatchUId;
    private long promotionComboGroupUId;
    private BigDecimal qty;

    public long getGroupBatchUId() {
        return groupBatchUId;
    }

    public long getPromotionComboGroupUId() {
        return promotionComboGroupUId;
    }

    public BigDecimal getQty() {
        return qty;
    }
}
