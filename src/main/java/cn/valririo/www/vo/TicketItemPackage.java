package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TicketItemPackage implements Serializable {
    private long groupBatchUId;
    private long promotionComboGroupUId;
    private java.math.BigDecimal qty;

    public long getGroupBatchUId() {
        return groupBatchUId;
    }

    public long getPromotionComboGroupUId() {
        return promotionComboGroupUId;
    }

    public java.math.BigDecimal getQty() {
        return qty;
    }

    public void setGroupBatchUId(long groupBatchUId) {
        this.groupBatchUId = groupBatchUId;
    }

    public void setPromotionComboGroupUId(long promotionComboGroupUId) {
        this.promotionComboGroupUId = promotionComboGroupUId;
    }

    public void setQty(java.math.BigDecimal qty) {
        this.qty = qty;
    }

    public TicketItemComboGroup ticketItemPackage2TicketItemComboGroup() {
        TicketItemComboGroup group = new TicketItemComboGroup();
        group.setPromotionComboGroupUid(promotionComboGroupUId);
        group.setGroupBatchUid(groupBatchUId);
        group.setQty(qty);
        return group;
    }
}
