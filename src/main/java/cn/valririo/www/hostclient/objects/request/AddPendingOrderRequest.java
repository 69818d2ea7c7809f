/*
 * Carries everything the LAN host needs to add or change a table order in one request: the table's
 * status, the order header and its lines. All three are set through setters with no validation.
 */
package cn.valririo.www.hostclient.objects.request;

import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.TableStatus;
import java.io.Serializable;
import java.util.List;

/** Request to the LAN host to add or change a pending (table) order. */
public class AddPendingOrderRequest implements Serializable {
    private TableStatus tableStatus;
    private PendingOrder order;
    /**
     * The list is held by reference. It may be null or empty, and this class does not check either
     * case.
     */
    private List<PendingOrderItem> orderItems;

    public TableStatus getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(TableStatus tableStatus) {
        this.tableStatus = tableStatus;
    }

    public PendingOrder getOrder() {
        return order;
    }

    public void setOrder(PendingOrder order) {
        this.order = order;
    }

    public List<PendingOrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<PendingOrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
