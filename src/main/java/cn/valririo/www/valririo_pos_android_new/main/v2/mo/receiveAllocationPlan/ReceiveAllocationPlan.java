/*
 * Bundles a plan's uid, its ReceiveAllocationPlanItem entries and a TransferOrderDTO held as
 * originalOrder, in a serializable bean.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan;

import java.io.Serializable;
import java.util.ArrayList;

public class ReceiveAllocationPlan implements Serializable {
    /**
     * An ArrayList, which is itself serializable; the setter keeps the caller's list, and the
     * field is null until set.
     */
    private ArrayList<ReceiveAllocationPlanItem> items;
    private TransferOrderDTO originalOrder;
    private long uid;

    public ArrayList<ReceiveAllocationPlanItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ReceiveAllocationPlanItem> items) {
        this.items = items;
    }

    public TransferOrderDTO getOriginalOrder() {
        return originalOrder;
    }

    public void setOriginalOrder(TransferOrderDTO originalOrder) {
        this.originalOrder = originalOrder;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
