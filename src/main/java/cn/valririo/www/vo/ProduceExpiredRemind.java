/*
 * Mutable Serializable bean for a product's expiry reminder: the product uid, expiry date, remind
 * time, remind value and update time, each with a plain getter and setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class ProduceExpiredRemind implements Serializable {
    /**
     * All three time values are longs with no unit or conversion applied here, and each defaults
     * to 0.
     */
    private long expiredRemindTime;
    private long expiryDate;
    private long productUid;
    /**
     * remind is an int, not a boolean, and it is kept exactly as set.
     */
    private int remind;
    private long updateTime;

    public long getExpiredRemindTime() {
        return expiredRemindTime;
    }

    public void setExpiredRemindTime(long expiredRemindTime) {
        this.expiredRemindTime = expiredRemindTime;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
