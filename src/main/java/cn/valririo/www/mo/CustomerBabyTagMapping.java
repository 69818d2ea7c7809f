/*
 * Links a baby record to one tag by a primitive long uid, which reads 0 until it is set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerBabyTagMapping implements Serializable {
    private long customerBabyTagUid;

    public long getCustomerBabyTagUid() {
        return customerBabyTagUid;
    }

    public void setCustomerBabyTagUid(long customerBabyTagUid) {
        this.customerBabyTagUid = customerBabyTagUid;
    }
}
