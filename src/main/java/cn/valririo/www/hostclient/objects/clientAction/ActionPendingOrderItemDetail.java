/*
 * Records one line changed by a logged client action: its own uid, the pending order line it
 * touched, and the quantity involved. Lists of these are held by ClientActionItem.
 */
package cn.valririo.www.hostclient.objects.clientAction;

import java.io.Serializable;
import java.math.BigDecimal;

/** One dish line in a logged client action: product, pending line and quantity. */
public class ActionPendingOrderItemDetail implements Serializable {
    private long uid;
    private long pendingOrderItemUid;
    /**
     * The quantity stays null until set, so readers must handle a missing value before doing
     * arithmetic with it.
     */
    private BigDecimal quantity;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPendingOrderItemUid() {
        return pendingOrderItemUid;
    }

    public void setPendingOrderItemUid(long pendingOrderItemUid) {
        this.pendingOrderItemUid = pendingOrderItemUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
