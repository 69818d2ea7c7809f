package cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan;

import java.io.Serializable;

public class ReceiveAllocationPlan implements Serializable {
    private String items;
    private String originalOrder;
    private long uid;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getOriginalOrder() {
        return originalOrder;
    }

    public void setOriginalOrder(String originalOrder) {
        this.originalOrder = originalOrder;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
