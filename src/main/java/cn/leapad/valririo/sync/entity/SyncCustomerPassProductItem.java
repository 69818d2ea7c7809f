/*
 * Holds one product line of a customer pass product: the product's uid, the parent pass product's
 * uid, and its available times.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a product item of a customer pass product. */
public class SyncCustomerPassProductItem {
    /**
     * This count is a primitive int, so unlike the Integer availableTimes on the parent pass
     * product it reads 0, never null, when unset.
     */
    private int availableTimes;
    private long productUid;
    private long customerPassProductUid;
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCustomerPassProductUid() {
        return customerPassProductUid;
    }

    public void setCustomerPassProductUid(long customerPassProductUid) {
        this.customerPassProductUid = customerPassProductUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public int getAvailableTimes() {
        return availableTimes;
    }

    public void setAvailableTimes(int availableTimes) {
        this.availableTimes = availableTimes;
    }
}
