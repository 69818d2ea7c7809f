/*
 * Moves dish lines from one table order to another. It carries both order headers, each order's
 * full line list, and the lines being moved. The setters store the lists by reference with no
 * check that the three lists agree with each other.
 */
package cn.valririo.www.hostclient.objects.request;

import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import java.io.Serializable;
import java.util.List;

/** Request to the LAN host to move dish lines from one table order to another. */
public class ZhuanCaiRequest implements Serializable {
    private PendingOrder fromOrder;
    private PendingOrder toOrder;
    private List<PendingOrderItem> fromOrderItems;
    private List<PendingOrderItem> toOrderItems;
    /**
     * These are the moved lines. Nothing here checks that they appear in fromOrderItems or
     * toOrderItems.
     */
    private List<PendingOrderItem> transferItems;

    public PendingOrder getFromOrder() {
        return fromOrder;
    }

    public void setFromOrder(PendingOrder fromOrder) {
        this.fromOrder = fromOrder;
    }

    public PendingOrder getToOrder() {
        return toOrder;
    }

    public void setToOrder(PendingOrder toOrder) {
        this.toOrder = toOrder;
    }

    public List<PendingOrderItem> getFromOrderItems() {
        return fromOrderItems;
    }

    public void setFromOrderItems(List<PendingOrderItem> fromOrderItems) {
        this.fromOrderItems = fromOrderItems;
    }

    public List<PendingOrderItem> getToOrderItems() {
        return toOrderItems;
    }

    public void setToOrderItems(List<PendingOrderItem> toOrderItems) {
        this.toOrderItems = toOrderItems;
    }

    public List<PendingOrderItem> getTransferItems() {
        return transferItems;
    }

    public void setTransferItems(List<PendingOrderItem> transferItems) {
        this.transferItems = transferItems;
    }
}
