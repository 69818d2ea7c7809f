package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** The ordering round (batch) a dish line was sent to the kitchen in, stored as JSON with the line. */
public class OrderBatch implements Serializable {
    /** When the batch was ordered, as "yyyy-MM-dd HH:mm:ss". */
    private String createdDateTime;
    /** The cashier who sent the batch. */
    private long cashierUid;
    /** The guiders (sale guides) of the batch, as a JSON array of SdkSaleGuider; empty when none. */
    private String guiders;
    /** Whether this is the order's first batch (later ones are add-on orders). */
    private boolean initialOrder;

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public String getGuiders() {
        return guiders;
    }

    public void setGuiders(String guiders) {
        this.guiders = guiders;
    }

    public boolean isInitialOrder() {
        return initialOrder;
    }

    public void setInitialOrder(boolean initialOrder) {
        this.initialOrder = initialOrder;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }
}
