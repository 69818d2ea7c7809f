/*
 * Holds a hang order in the form passed over sockets: cashier, time, amounts and discounts as
 * BigDecimal, its items, customer, area and tables, and several int flags. It is built either
 * empty through the no-argument constructor and then filled by setters, or in one step by the long
 * constructor, which sets only part of the fields. Accessors store and return values by reference
 * with no checks or arithmetic. SocketHangReceiptRespond carries lists of these orders.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SocketVallaDor implements Serializable {
    /**
     * Has accessors getCID and setCID and is set by neither constructor.
     */
    private String cID;
    private long cashierUid;
    /**
     * count, flag, sameId and servingTime come from the last four arguments of the long
     * constructor and can be changed later through setters.
     */
    private int count;
    private String datetime;
    private BigDecimal discount;
    private String edition;
    /**
     * Holds ComboPackageGroup objects from app.selling and is filled only through its setter.
     */
    private java.util.List<app.selling.ComboPackageGroup> expectPromotions;
    private int flag;
    private java.util.List<SocketVallaDorItem> items;
    /**
     * markNO is a String here, while SelfVallaDor keeps its markNo as a long, so moving a value
     * between the two needs a parse.
     */
    private String markNO;
    private BigDecimal netAmount;
    private long originalOrderUid;
    /**
     * payFlag, paymentInfo, remark, saleGuiderList, selfServiceOrderId, selfServiceOrderNo,
     * serviceFee, showName, taxFee, webOrderNo, edition and sdkRestaurantArea are filled only
     * through setters; after the long constructor they remain null or 0.
     */
    private int payFlag;
    private String paymentInfo;
    /**
     * refund, reversed and locked are ints rather than booleans and take whatever int the caller
     * passes; no range is checked.
     */
    private int refund;
    private String remark;
    private int reversed;
    private java.util.List<SdkSaleGuider> saleGuiderList;
    private long sameId;
    private cn.valririo.www.vo.SdkCustomer sdkCustomer;
    private cn.valririo.www.vo.SdkRestaurantArea sdkRestaurantArea;
    private java.util.List<cn.valririo.www.vo.SdkRestaurantTable> sdkRestaurantTables;
    private long selfServiceOrderId;
    private String selfServiceOrderNo;
    private BigDecimal serviceFee;
    private String servingTime;
    private String showName;
    private BigDecimal taxFee;
    private long uid;
    private String webOrderNo;
    /**
     * customerDiscount, type, totalAmount, totalProfit, rounding and locked have no accessors in
     * this class, so they are written only by the long constructor and read only by code with
     * field access, such as serialization; payMethod has a getter but no setter.
     */
    private BigDecimal customerDiscount;
    private int type;
    private BigDecimal totalAmount;
    private BigDecimal totalProfit;
    private BigDecimal rounding;
    private String payMethod;
    private int locked;

    /**
     * Leaves every field at its default, null for objects and BigDecimal and 0 for numbers, for
     * callers to fill through setters.
     */
    public SocketVallaDor() {
    }

    /**
     * A hang order as sent between terminals. The fields follow a ticket's: refund, reversed and
     * locked flags, the pay method name, then the hang fields (mark number, tables, people count,
     * sameId, wait flag, serving time).
     */
    public SocketVallaDor(long cashierUid, String datetime, BigDecimal discount, BigDecimal customerDiscount,
                          java.util.List<SocketVallaDorItem> items, int type, BigDecimal totalAmount,
                          BigDecimal totalProfit, BigDecimal netAmount, BigDecimal rounding, long originalOrderUid,
                          String payMethod, int refund, int reversed, int locked, String markNO, long uid,
                          cn.valririo.www.vo.SdkCustomer sdkCustomer,
                          java.util.List<cn.valririo.www.vo.SdkRestaurantTable> sdkRestaurantTables,
                          int count, long sameId, int flag, String servingTime) {
        // Each argument is assigned directly with no null or range check; the items and
        // sdkRestaurantTables lists are kept by reference, so later changes to the caller's lists
        // show in this order.
        this.cashierUid = cashierUid;
        this.datetime = datetime;
        this.discount = discount;
        this.customerDiscount = customerDiscount;
        this.items = items;
        this.type = type;
        this.totalAmount = totalAmount;
        this.totalProfit = totalProfit;
        this.netAmount = netAmount;
        this.rounding = rounding;
        this.originalOrderUid = originalOrderUid;
        this.payMethod = payMethod;
        this.refund = refund;
        this.reversed = reversed;
        this.locked = locked;
        this.markNO = markNO;
        this.uid = uid;
        this.sdkCustomer = sdkCustomer;
        // The tables are an argument but the area is not; an area is attached afterwards with
        // setSdkRestaurantArea.
        this.sdkRestaurantTables = sdkRestaurantTables;
        this.count = count;
        this.sameId = sameId;
        this.flag = flag;
        this.servingTime = servingTime;
    }

    /**
     * The only accessor for payMethod, whose value comes from the long constructor.
     */
    public String getPayMethod() {
        return payMethod;
    }

    public String getCID() {
        return cID;
    }

    public void setCID(String cID) {
        this.cID = cID;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public java.util.List<app.selling.ComboPackageGroup> getExpectPromotions() {
        return expectPromotions;
    }

    public void setExpectPromotions(java.util.List<app.selling.ComboPackageGroup> expectPromotions) {
        this.expectPromotions = expectPromotions;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public java.util.List<SocketVallaDorItem> getItems() {
        return items;
    }

    /**
     * Replaces the list reference; it neither merges with nor copies the previous items.
     */
    public void setItems(java.util.List<SocketVallaDorItem> items) {
        this.items = items;
    }

    public String getMarkNO() {
        return markNO;
    }

    public void setMarkNO(String markNO) {
        this.markNO = markNO;
    }

    public BigDecimal getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    public long getOriginalOrderUid() {
        return originalOrderUid;
    }

    public void setOriginalOrderUid(long originalOrderUid) {
        this.originalOrderUid = originalOrderUid;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReversed() {
        return reversed;
    }

    public void setReversed(int reversed) {
        this.reversed = reversed;
    }

    public java.util.List<SdkSaleGuider> getSaleGuiderList() {
        return saleGuiderList;
    }

    public void setSaleGuiderList(java.util.List<SdkSaleGuider> saleGuiderList) {
        this.saleGuiderList = saleGuiderList;
    }

    public long getSameId() {
        return sameId;
    }

    public void setSameId(long sameId) {
        this.sameId = sameId;
    }

    public cn.valririo.www.vo.SdkCustomer getSdkCustomer() {
        return sdkCustomer;
    }

    public void setSdkCustomer(cn.valririo.www.vo.SdkCustomer sdkCustomer) {
        this.sdkCustomer = sdkCustomer;
    }

    public cn.valririo.www.vo.SdkRestaurantArea getSdkRestaurantArea() {
        return sdkRestaurantArea;
    }

    public void setSdkRestaurantArea(cn.valririo.www.vo.SdkRestaurantArea sdkRestaurantArea) {
        this.sdkRestaurantArea = sdkRestaurantArea;
    }

    public java.util.List<cn.valririo.www.vo.SdkRestaurantTable> getSdkRestaurantTables() {
        return sdkRestaurantTables;
    }

    /**
     * Replacing the tables does not change sdkRestaurantArea; the two are kept separately.
     */
    public void setSdkRestaurantTables(java.util.List<cn.valririo.www.vo.SdkRestaurantTable> sdkRestaurantTables) {
        this.sdkRestaurantTables = sdkRestaurantTables;
    }

    public long getSelfServiceOrderId() {
        return selfServiceOrderId;
    }

    public void setSelfServiceOrderId(long selfServiceOrderId) {
        this.selfServiceOrderId = selfServiceOrderId;
    }

    public String getSelfServiceOrderNo() {
        return selfServiceOrderNo;
    }

    public void setSelfServiceOrderNo(String selfServiceOrderNo) {
        this.selfServiceOrderNo = selfServiceOrderNo;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getServingTime() {
        return servingTime;
    }

    public void setServingTime(String servingTime) {
        this.servingTime = servingTime;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public long getUid() {
        return uid;
    }

    /**
     * uid is separate from originalOrderUid, selfServiceOrderId and sameId; setting it changes
     * none of them.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }
}
