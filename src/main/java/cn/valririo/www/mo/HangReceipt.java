/*
 * Records one pending order as a serializable object: its money amounts and fees, customer and
 * guider, table and area data, self-service and web order numbers, status codes and the product
 * list. Almost every member is a plain accessor that stores or returns the value unchanged. The
 * logic sits in two methods. deepCloneWithoutProducts copies the receipt through a Gson JSON round
 * trip and then drops its products. compareTo orders receipts by their datetime text, so sorting a
 * list by natural order lines them up by that text.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * In a TreeSet or TreeMap that uses this order, two receipts with the same datetime count as one
 * and only one is kept, because compareTo ties them while equals stays object identity.
 */
public class HangReceipt implements Serializable, Comparable<HangReceipt> {
    /**
     * A primitive boolean, so it is false unless set.
     */
    private boolean allowCustomerBalance;
    private BigDecimal amount;
    private long appointmentUid;
    /**
     * areaJson and tableJson hold JSON as plain text that this class never parses; they are kept
     * apart from the typed sdkRestaurantTables list and are not updated with it.
     */
    private String areaJson;
    private String areaUId;
    private String byName;
    /**
     * Its accessors are getCID and setCID.
     */
    private String cID;
    /**
     * cashierUId and cashierUid are two separate long fields, each with its own accessors; writing
     * one leaves the other at its old value.
     */
    private long cashierUId;
    private long cashierUid;
    private int cnt;
    private String customer;
    private String customerNumber;
    private cn.valririo.www.vo.CustomerPromotionInfo customerPromotionInfo;
    private BigDecimal customerRewardPoint;
    private String datetime;
    private int deliverType;
    private BigDecimal discount;
    private String dishDelReason;
    private String edition;
    /**
     * Holds ComboPackageGroup items from the app.selling package.
     */
    private List<app.selling.ComboPackageGroup> expectPromotions;
    private String expectedRule;
    private int flag;
    /**
     * Separate from sameId below; because the field name starts with get, its accessors are
     * getGetSameId and setGetSameId.
     */
    private long getSameId;
    /**
     * markNO and markNo are distinct fields; the six-argument constructor fills only markNO.
     */
    private String markNO;
    private String markNo;
    private String orderOperationName;
    private long originalOrderUid;
    private int payFlag;
    private String paymentInfo;
    private String pendingOrderNo;
    /**
     * A BigDecimal rather than an int, so it can hold a fractional value and is null when unset.
     */
    private BigDecimal peopleQty;
    /**
     * Both the constructor and the setter store the caller's list itself, so later changes to that
     * list show in this receipt.
     */
    private java.util.List<Product> products;
    private String remark;
    private String reservationTime;
    private String restaurantArea;
    private String restaurantTable;
    private List<SdkSaleGuider> saleGuiderList;
    private long sameId;
    private cn.valririo.www.vo.SdkCustomer sdkCustomer;
    private cn.valririo.www.vo.SdkGuider sdkGuider;
    private java.util.List<cn.valririo.www.vo.SdkRestaurantTable> sdkRestaurantTables;
    private String selfOrderNo;
    /**
     * selfOrderNos and selfOrderUids are separate lists next to the single selfOrderNo and
     * selfServiceOrderId; nothing here keeps them the same length or in step.
     */
    private List<String> selfOrderNos;
    private List<Long> selfOrderUids;
    private long selfServiceOrderId;
    private BigDecimal serviceFee;
    private String servingTime;
    private String showName;
    private int status;
    private String tableJson;
    /**
     * tableUId is one long id, while tableUids holds text; the two are stored independently.
     */
    private long tableUId;
    private String tableUids;
    private BigDecimal taxFee;
    /**
     * amount, discount, serviceFee, taxFee and totalAmount are each stored as given; nothing here
     * derives totalAmount from the others.
     */
    private BigDecimal totalAmount;
    /**
     * uId and uid are separate long fields, each with its own getter and setter; the six-argument
     * constructor sets only uid.
     */
    private long uId;
    private long uid;
    private String webOrderNo;

    /**
     * Leaves every field at its Java default: null objects and amounts, 0 ids and codes, false
     * flags.
     */
    public HangReceipt() {
    }

    /**
     * Fills only uid, datetime, markNO, products, the customer and the table list; every other
     * field keeps its default, null for objects and BigDecimal amounts and 0 for ids and codes.
     */
    public HangReceipt(long uid, String datetime, String markNO, List<Product> products,
                       cn.valririo.www.vo.SdkCustomer sdkCustomer,
                       List<cn.valririo.www.vo.SdkRestaurantTable> sdkRestaurantTables) {
        this.uid = uid;
        this.datetime = datetime;
        this.markNO = markNO;
        this.products = products;
        this.sdkCustomer = sdkCustomer;
        this.sdkRestaurantTables = sdkRestaurantTables;
    }

    public boolean getAllowCustomerBalance() {
        return allowCustomerBalance;
    }

    public void setAllowCustomerBalance(boolean allowCustomerBalance) {
        this.allowCustomerBalance = allowCustomerBalance;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public long getAppointmentUid() {
        return appointmentUid;
    }

    public void setAppointmentUid(long appointmentUid) {
        this.appointmentUid = appointmentUid;
    }

    public String getAreaJson() {
        return areaJson;
    }

    public void setAreaJson(String areaJson) {
        this.areaJson = areaJson;
    }

    public String getAreaUId() {
        return areaUId;
    }

    public void setAreaUId(String areaUId) {
        this.areaUId = areaUId;
    }

    public String getByName() {
        return byName;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public String getCID() {
        return cID;
    }

    public void setCID(String cID) {
        this.cID = cID;
    }

    public long getCashierUId() {
        return cashierUId;
    }

    public void setCashierUId(long cashierUId) {
        this.cashierUId = cashierUId;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public cn.valririo.www.vo.CustomerPromotionInfo getCustomerPromotionInfo() {
        return customerPromotionInfo;
    }

    public void setCustomerPromotionInfo(cn.valririo.www.vo.CustomerPromotionInfo customerPromotionInfo) {
        this.customerPromotionInfo = customerPromotionInfo;
    }

    public BigDecimal getCustomerRewardPoint() {
        return customerRewardPoint;
    }

    public void setCustomerRewardPoint(BigDecimal customerRewardPoint) {
        this.customerRewardPoint = customerRewardPoint;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getDishDelReason() {
        return dishDelReason;
    }

    public void setDishDelReason(String dishDelReason) {
        this.dishDelReason = dishDelReason;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public List<app.selling.ComboPackageGroup> getExpectPromotions() {
        return expectPromotions;
    }

    public void setExpectPromotions(List<app.selling.ComboPackageGroup> expectPromotions) {
        this.expectPromotions = expectPromotions;
    }

    public String getExpectedRule() {
        return expectedRule;
    }

    public void setExpectedRule(String expectedRule) {
        this.expectedRule = expectedRule;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getGetSameId() {
        return getSameId;
    }

    public void setGetSameId(long getSameId) {
        this.getSameId = getSameId;
    }

    public String getMarkNO() {
        return markNO;
    }

    public void setMarkNO(String markNO) {
        this.markNO = markNO;
    }

    public String getMarkNo() {
        return markNo;
    }

    public void setMarkNo(String markNo) {
        this.markNo = markNo;
    }

    public String getOrderOperationName() {
        return orderOperationName;
    }

    public void setOrderOperationName(String orderOperationName) {
        this.orderOperationName = orderOperationName;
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

    public String getPendingOrderNo() {
        return pendingOrderNo;
    }

    public void setPendingOrderNo(String pendingOrderNo) {
        this.pendingOrderNo = pendingOrderNo;
    }

    public BigDecimal getPeopleQty() {
        return peopleQty;
    }

    public void setPeopleQty(BigDecimal peopleQty) {
        this.peopleQty = peopleQty;
    }

    public java.util.List<Product> getProducts() {
        return products;
    }

    public void setProducts(java.util.List<Product> products) {
        this.products = products;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getRestaurantArea() {
        return restaurantArea;
    }

    public void setRestaurantArea(String restaurantArea) {
        this.restaurantArea = restaurantArea;
    }

    public String getRestaurantTable() {
        return restaurantTable;
    }

    public void setRestaurantTable(String restaurantTable) {
        this.restaurantTable = restaurantTable;
    }

    public List<SdkSaleGuider> getSaleGuiderList() {
        return saleGuiderList;
    }

    public void setSaleGuiderList(List<SdkSaleGuider> saleGuiderList) {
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

    public cn.valririo.www.vo.SdkGuider getSdkGuider() {
        return sdkGuider;
    }

    public void setSdkGuider(cn.valririo.www.vo.SdkGuider sdkGuider) {
        this.sdkGuider = sdkGuider;
    }

    public java.util.List<cn.valririo.www.vo.SdkRestaurantTable> getSdkRestaurantTables() {
        return sdkRestaurantTables;
    }

    public void setSdkRestaurantTables(java.util.List<cn.valririo.www.vo.SdkRestaurantTable> sdkRestaurantTables) {
        this.sdkRestaurantTables = sdkRestaurantTables;
    }

    public String getSelfOrderNo() {
        return selfOrderNo;
    }

    public void setSelfOrderNo(String selfOrderNo) {
        this.selfOrderNo = selfOrderNo;
    }

    public List<String> getSelfOrderNos() {
        return selfOrderNos;
    }

    public void setSelfOrderNos(List<String> selfOrderNos) {
        this.selfOrderNos = selfOrderNos;
    }

    public List<Long> getSelfOrderUids() {
        return selfOrderUids;
    }

    public void setSelfOrderUids(List<Long> selfOrderUids) {
        this.selfOrderUids = selfOrderUids;
    }

    public long getSelfServiceOrderId() {
        return selfServiceOrderId;
    }

    public void setSelfServiceOrderId(long selfServiceOrderId) {
        this.selfServiceOrderId = selfServiceOrderId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTableJson() {
        return tableJson;
    }

    public void setTableJson(String tableJson) {
        this.tableJson = tableJson;
    }

    public long getTableUId() {
        return tableUId;
    }

    public void setTableUId(long tableUId) {
        this.tableUId = tableUId;
    }

    public String getTableUids() {
        return tableUids;
    }

    public void setTableUids(String tableUids) {
        this.tableUids = tableUids;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    /** A copy that shares nothing with this receipt, with no products (null). */
    public synchronized HangReceipt deepCloneWithoutProducts() {
        // Uses the shared Gson instance from GsonUtil, so the copy holds only what that instance
        // writes and reads back.
        com.google.gson.Gson gson = cn.valririo.www.util.GsonUtil.getGson();
        // Writes this receipt to JSON and parses it into a new HangReceipt, which builds fresh
        // nested objects and lists rather than sharing references with this one.
        HangReceipt copy = gson.fromJson(gson.toJson(this), HangReceipt.class);
        // Dropped only after the round trip, so the full product list is still written and parsed;
        // the original receipt keeps its products.
        copy.products = null;
        return copy;
    }

    /** Receipts sort by their hang time (datetime text), oldest first. */
    @Override
    public int compareTo(HangReceipt other) {
        // A null datetime on either side counts as the empty string, so receipts without a time
        // sort ahead of all others and two of them tie at 0; a null argument still throws
        // NullPointerException.
        String a = datetime == null ? "" : datetime;
        String b = other.datetime == null ? "" : other.datetime;
        // Plain text order, char by char: 10:05 sorts before 9:30 because '1' is below '9', so
        // this matches time order only when every datetime uses the same fixed-width layout.
        return a.compareTo(b);
    }
}
