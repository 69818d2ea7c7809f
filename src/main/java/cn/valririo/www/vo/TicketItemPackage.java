/*
 * Holds one combo-group package line of a ticket item: the group's uid, a batch uid, the quantity,
 * a uid string and a price. The static factory fills it from a SdkPromotionComboGroup. The
 * conversion method turns it into a TicketItemComboGroup by copying the group uid, batch uid and
 * quantity, and leaves uid and price behind.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TicketItemPackage implements Serializable {
    private long groupBatchUId;
    private long promotionComboGroupUId;
    private java.math.BigDecimal qty;
    private String uid;
    private java.math.BigDecimal price;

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

    /**
     * Builds a fresh TicketItemComboGroup on each call and passes it the same qty object rather
     * than a new BigDecimal.
     */
    public TicketItemComboGroup ticketItemPackage2TicketItemComboGroup() {
        TicketItemComboGroup group = new TicketItemComboGroup();
        group.setPromotionComboGroupUid(promotionComboGroupUId);
        group.setGroupBatchUid(groupBatchUId);
        group.setQty(qty);
        return group;
    }

    /** The package line of a combo group as sold: qty times the group, at subtotal for the whole package. */
    public static TicketItemPackage createTicketItemPackage(SdkPromotionComboGroup comboGroup, BigDecimal qty, String uid, BigDecimal subtotal) {
        TicketItemPackage itemPackage = new TicketItemPackage();
        // A null comboGroup leaves the group uid at its default 0 instead of throwing. This
        // factory never sets groupBatchUId, so it stays 0 as well.
        if (comboGroup != null) {
            itemPackage.setPromotionComboGroupUId(comboGroup.getUid());
        }
        itemPackage.setQty(qty);
        itemPackage.uid = uid;
        itemPackage.price = subtotal;
        return itemPackage;
    }
}
