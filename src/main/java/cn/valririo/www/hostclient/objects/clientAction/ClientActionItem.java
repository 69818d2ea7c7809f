package cn.valririo.www.hostclient.objects.clientAction;

import java.io.Serializable;
import java.util.List;

/** One kind of change in a logged client action (add, remove, decrease or dish state) with its lines. */
public class ClientActionItem implements Serializable {
    private int actionType;
    private int dishesStatus;
    private List<ActionPendingOrderItemDetail> pendingOrderItems;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getDishesStatus() {
        return dishesStatus;
    }

    public void setDishesStatus(int dishesStatus) {
        this.dishesStatus = dishesStatus;
    }

    public List<ActionPendingOrderItemDetail> getPendingOrderItems() {
        return pendingOrderItems;
    }

    public void setPendingOrderItems(List<ActionPendingOrderItemDetail> pendingOrderItems) {
        this.pendingOrderItems = pendingOrderItems;
    }
}
