package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** The coupon cost booked on a pending (hung) order. */
public class PendingOrderCouponCost implements Serializable {
    private long pendingOrderUid;

    public long getPendingOrderUid() {
        return pendingOrderUid;
    }

    public void setPendingOrderUid(long pendingOrderUid) {
        this.pendingOrderUid = pendingOrderUid;
    }
}
