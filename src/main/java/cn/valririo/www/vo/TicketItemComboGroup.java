/*
 * Serializable bean with accessors for a combo group uid, a batch uid and a quantity, plus a
 * converter that copies them into a TicketItemPackage.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** The combo (promotion combo group) a ticket line was sold in: the group, the batch of that sale and its count. */
public class TicketItemComboGroup implements Serializable {
    private long promotionComboGroupUid;
    private long groupBatchUid;
    private BigDecimal qty;

    public long getPromotionComboGroupUid() {
        return promotionComboGroupUid;
    }

    public void setPromotionComboGroupUid(long promotionComboGroupUid) {
        this.promotionComboGroupUid = promotionComboGroupUid;
    }

    public long getGroupBatchUid() {
        return groupBatchUid;
    }

    public void setGroupBatchUid(long groupBatchUid) {
        this.groupBatchUid = groupBatchUid;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public TicketItemPackage ticketItemComboGroup2TicketItemPackage() {
        // Each call makes a new package from the current three values, so later changes here do
        // not reach packages already made. The qty BigDecimal is shared, but it is immutable, so
        // neither side can alter it through the other.
        TicketItemPackage itemPackage = new TicketItemPackage();
        itemPackage.setPromotionComboGroupUId(promotionComboGroupUid);
        itemPackage.setGroupBatchUId(groupBatchUid);
        itemPackage.setQty(qty);
        return itemPackage;
    }
}
