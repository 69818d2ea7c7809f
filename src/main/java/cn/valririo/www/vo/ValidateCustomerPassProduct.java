/*
 * Read-only result of checking a customer pass product. It holds whether the product can be used
 * (as an int), the count start time, the pass product's uid, and the use times since that start
 * kept as a string.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class ValidateCustomerPassProduct implements Serializable {
    private int canUse;
    private String countStartTime;
    private long customerPassproductUid;
    private String useTimesFromCountStartTime;

    public int getCanUse() {
        return canUse;
    }

    public String getCountStartTime() {
        return countStartTime;
    }

    public long getCustomerPassproductUid() {
        return customerPassproductUid;
    }

    public String getUseTimesFromCountStartTime() {
        return useTimesFromCountStartTime;
    }
}
