/*
 * Groups a deposit header (cashier, charge-user and customer ids, a time as text, a remark and its
 * own uid) with a list of item beans, all Serializable and exposed by plain accessors. The items
 * list is held by reference, so changes made through the list returned by getItems show in this
 * object and in any other holder of the same list.
 */
package cn.valririo.www.mo;

import java.util.List;
import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductDeposit implements Serializable {
    private long cashierUid;
    private long chargeUserId;
    private long customerUid;
    private long customerUserId;
    private String depositTime;
    /**
     * Serializing the deposit writes each SdkProductDepositItem too; a null list stays null rather
     * than becoming empty.
     */
    private List<SdkProductDepositItem> items;
    private String remark;
    /**
     * Every id here is a primitive long that reads 0 until set.
     */
    private long uid;

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public long getChargeUserId() {
        return chargeUserId;
    }

    public void setChargeUserId(long chargeUserId) {
        this.chargeUserId = chargeUserId;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public long getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerUserId(long customerUserId) {
        this.customerUserId = customerUserId;
    }

    public String getDepositTime() {
        return depositTime;
    }

    public void setDepositTime(String depositTime) {
        this.depositTime = depositTime;
    }

    public List<SdkProductDepositItem> getItems() {
        return items;
    }

    public void setItems(List<SdkProductDepositItem> items) {
        this.items = items;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
