/*
 * Asks the LAN host to change the kitchen state of dish lines on one table status. The request can
 * carry a single target state with a flat list of line uids. It can also carry a map that groups
 * line uids by int state code, plus a map between pending line uids and product uids. Every
 * collection is held by reference and starts as null.
 */
package cn.valririo.www.hostclient.objects.request;

import cn.valririo.www.hostclient.objects.DishesStatus;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Request to the LAN host to set the kitchen state of dish lines. */
public class ModifyDishesStatusRequest implements Serializable {
    private long tableStatusUid;
    /**
     * This is one status for the whole request, applied alongside the flat uid list below.
     */
    private DishesStatus dishesStatus;
    private List<Long> pendingOrderItemUids;
    /**
     * The keys are int state codes rather than DishesStatus objects, so one request can set
     * different lines to different states.
     */
    private Map<Integer, List<Long>> dishesStatusOrderItemUids;
    /**
     * Keys and values are both Long, so the compiler cannot tell a line uid from a product uid
     * here; the field name gives the direction.
     */
    private Map<Long, Long> pendingOrderItemProductUids;

    public long getTableStatusUid() {
        return tableStatusUid;
    }

    public void setTableStatusUid(long tableStatusUid) {
        this.tableStatusUid = tableStatusUid;
    }

    public DishesStatus getDishesStatus() {
        return dishesStatus;
    }

    public void setDishesStatus(DishesStatus dishesStatus) {
        this.dishesStatus = dishesStatus;
    }

    public List<Long> getPendingOrderItemUids() {
        return pendingOrderItemUids;
    }

    public void setPendingOrderItemUids(List<Long> pendingOrderItemUids) {
        this.pendingOrderItemUids = pendingOrderItemUids;
    }

    public Map<Integer, List<Long>> getDishesStatusOrderItemUids() {
        return dishesStatusOrderItemUids;
    }

    public void setDishesStatusOrderItemUids(Map<Integer, List<Long>> dishesStatusOrderItemUids) {
        this.dishesStatusOrderItemUids = dishesStatusOrderItemUids;
    }

    public Map<Long, Long> getPendingOrderItemProductUids() {
        return pendingOrderItemProductUids;
    }

    public void setPendingOrderItemProductUids(Map<Long, Long> pendingOrderItemProductUids) {
        this.pendingOrderItemProductUids = pendingOrderItemProductUids;
    }
}
