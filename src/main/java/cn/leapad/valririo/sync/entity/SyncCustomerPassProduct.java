/*
 * Holds a pass product a customer bought: the purchase details (price, date, pay method, charging
 * user), the validity window, the available and bought use counts, and the list of per-product
 * items. cashierUid has only a setter and the item list only a getter; every other field has both.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/** Synced entity: a pass product bought by a customer. */
public class SyncCustomerPassProduct {
    private long uid;
    private long customerUid;
    /**
     * passProductUid, availableTimes and buyAvailableTimes are wrapper types, so each can be null
     * when not given. The primitive uid and customerUid read 0 instead. Unboxing a null into an
     * int or long throws NullPointerException.
     */
    private Long passProductUid;
    private Integer availableTimes;
    private Integer buyAvailableTimes;
    private BigDecimal buyPrice;
    private Date buyDate;
    private int chargeUserId;
    private long cashierUid;
    private String payMethod;
    /**
     * Timestamp is a subclass of Date, so both timestamps can go wherever a Date is expected, like
     * buyDate.
     */
    private Timestamp expireDate;
    private Timestamp validStartTime;
    private List<SyncCustomerPassProductItem> customerPassProductItems;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public Long getPassProductUid() {
        return passProductUid;
    }

    public void setPassProductUid(Long passProductUid) {
        this.passProductUid = passProductUid;
    }

    public Integer getAvailableTimes() {
        return availableTimes;
    }

    public void setAvailableTimes(Integer availableTimes) {
        this.availableTimes = availableTimes;
    }

    public Integer getBuyAvailableTimes() {
        return buyAvailableTimes;
    }

    public void setBuyAvailableTimes(Integer buyAvailableTimes) {
        this.buyAvailableTimes = buyAvailableTimes;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public Date getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(Date buyDate) {
        this.buyDate = buyDate;
    }

    public int getChargeUserId() {
        return chargeUserId;
    }

    public void setChargeUserId(int chargeUserId) {
        this.chargeUserId = chargeUserId;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public Timestamp getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Timestamp expireDate) {
        this.expireDate = expireDate;
    }

    public Timestamp getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(Timestamp validStartTime) {
        this.validStartTime = validStartTime;
    }

    /**
     * Returns the list field itself, not a copy, so changes a caller makes to it show through this
     * object. There is no setter here, so it stays null unless it is filled some other way.
     */
    public List<SyncCustomerPassProductItem> getCustomerPassProductItems() {
        return customerPassProductItems;
    }
}
