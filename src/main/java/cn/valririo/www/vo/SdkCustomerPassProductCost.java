/*
 * Serializable pair of a uid and an int use count, both settable; a new instance has 0 for each.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkCustomerPassProductCost implements Serializable {
    private long uid;
    private int useTime;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
