/*
 * Serializable cashier record holding a job number, name, password, the lowest discount and price,
 * and a list of auth uids that hasAuth checks. The uid is fixed at construction; the no-argument
 * constructor leaves it 0.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SdkCashier implements Serializable {
    private String jobNumber;
    private BigDecimal lowestDiscount;
    private BigDecimal lowestPrice;
    private String name;
    private String password;
    private long uid;
    private List<Long> sdkCashierAuths;

    public SdkCashier() {
    }

    public SdkCashier(long uid) {
        this.uid = uid;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public BigDecimal getLowestDiscount() {
        return lowestDiscount;
    }

    public BigDecimal getLowestPrice() {
        return lowestPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public long getUid() {
        return uid;
    }

    public List<Long> getSdkCashierAuths() {
        return sdkCashierAuths;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show up in hasAuth.
     */
    public void setSdkCashierAuths(List<Long> sdkCashierAuths) {
        this.sdkCashierAuths = sdkCashierAuths;
    }

    /**
     * False when the list is null; otherwise authUid is boxed to Long and matched by value. For
     * example, with auths [3, 7], hasAuth(7) is true and hasAuth(5) is false.
     */
    public boolean hasAuth(long authUid) {
        return sdkCashierAuths != null && sdkCashierAuths.contains(authUid);
    }

    public SdkCashier deepCopy() {
        return SerialCopy.of(this);
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }
}
