/*
 * Carries one self-service order: order numbers, status and pay status, pay amount and method,
 * head count, guider uid, customer details, restaurant area and table names, seating and service
 * fees, a comment, extra data and the creation time. Every field has a plain getter and setter and
 * no method derives a value, so totals, statuses and order links are only as consistent as the
 * code that fills them.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: a self-service (scan to order) order. */
public class SyncSelfServiceOrder {
    /**
     * A primitive long, so an unset id reads 0 rather than null and cannot be told apart from a
     * real id of 0.
     */
    private long id;
    /**
     * orderNo and mainOrderNo are separate strings that this class never relates, and mainOrderNo
     * reads null on a new instance.
     */
    private String orderNo;
    private String mainOrderNo;
    /**
     * status and payStatus are independent ints, and nothing here keeps them in step; one can
     * change while the other stays the same.
     */
    private int status;
    private int payStatus;
    /**
     * payAmount, seatingFee and serviceFee are BigDecimal to avoid binary rounding of money, and
     * each reads null until set.
     */
    private BigDecimal payAmount;
    /**
     * A primitive int here, whereas SyncSelfServiceOrderPayInfo holds the method code as a
     * nullable Integer, so copying from there needs a null check before unboxing.
     */
    private int payMethodCode;
    private int peopleNum;
    /**
     * A primitive long, so an unset guider uid reads 0 rather than null.
     */
    private long guiderUid;
    private String customerName;
    private String customerNumber;
    private String customerTel;
    private String restaurantAreaName;
    private String restaurantTableName;
    private BigDecimal seatingFee;
    private BigDecimal serviceFee;
    private String comment;
    /**
     * Extra data is an opaque string that nothing in this class parses.
     */
    private String extData;
    /**
     * The creation time is a String, so orders sort chronologically by it only if its text format
     * sorts that way.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMainOrderNo() {
        return mainOrderNo;
    }

    public void setMainOrderNo(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public long getGuiderUid() {
        return guiderUid;
    }

    public void setGuiderUid(long guiderUid) {
        this.guiderUid = guiderUid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public String getRestaurantAreaName() {
        return restaurantAreaName;
    }

    public void setRestaurantAreaName(String restaurantAreaName) {
        this.restaurantAreaName = restaurantAreaName;
    }

    public String getRestaurantTableName() {
        return restaurantTableName;
    }

    public void setRestaurantTableName(String restaurantTableName) {
        this.restaurantTableName = restaurantTableName;
    }

    public BigDecimal getSeatingFee() {
        return seatingFee;
    }

    public void setSeatingFee(BigDecimal seatingFee) {
        this.seatingFee = seatingFee;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
