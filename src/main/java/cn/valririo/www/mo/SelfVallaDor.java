/*
 * Holds one hang order as serializable data: amounts and fees as BigDecimal, identifiers as longs,
 * and the customer, products, area and tables in string form and, for area and tables, also as
 * objects, plus sale guiders. Every accessor only reads or writes its field, so no total is
 * derived here; amount, discount, serviceFee, taxFee and totalAmount hold whatever the caller
 * stored. SelfVallaDorContent pairs one of these orders with its item list.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SelfVallaDor implements Serializable {
    /**
     * Starts false until set; the getter is named getAllowCustomerBalance rather than
     * isAllowCustomerBalance.
     */
    private boolean allowCustomerBalance;
    private BigDecimal amount;
    /**
     * appointmentUid, cashierUId and markNo are longs that read 0 until set.
     */
    private long appointmentUid;
    /**
     * areaJson and areaUId hold the area as strings, and restaurantArea holds it as an object; the
     * three are stored separately and nothing here keeps them in step.
     */
    private String areaJson;
    private String areaUId;
    private String byName;
    private long cashierUId;
    private String customer;
    private String customerNumber;
    private String datetime;
    private BigDecimal discount;
    private long markNo;
    private int peopleQty;
    /**
     * products is a single String; the item objects for this order are held separately, in
     * SelfVallaDorContent.
     */
    private String products;
    private String remark;
    private SelfHangRestaurantArea restaurantArea;
    /**
     * Holds a list of tables beside tableJson and tableUId, which carry table data as strings; all
     * three are set independently.
     */
    private List<SelfHangRestaurantTable> restaurantTable;
    private List<SdkSaleGuider> saleGuiderList;
    /**
     * serviceFee, taxFee and totalAmount are null until set and are not recalculated from amount
     * or discount.
     */
    private BigDecimal serviceFee;
    private String tableJson;
    private String tableUId;
    private BigDecimal taxFee;
    private BigDecimal totalAmount;
    /**
     * uId and uid are two separate fields with accessor pairs getUId/setUId and getUid/setUid;
     * setting one leaves the other unchanged, and a mapper that matches by field name treats them
     * as different keys.
     */
    private long uId;
    private long uid;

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

    public long getCashierUId() {
        return cashierUId;
    }

    public void setCashierUId(long cashierUId) {
        this.cashierUId = cashierUId;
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

    public long getMarkNo() {
        return markNo;
    }

    public void setMarkNo(long markNo) {
        this.markNo = markNo;
    }

    public int getPeopleQty() {
        return peopleQty;
    }

    public void setPeopleQty(int peopleQty) {
        this.peopleQty = peopleQty;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SelfHangRestaurantArea getRestaurantArea() {
        return restaurantArea;
    }

    public void setRestaurantArea(SelfHangRestaurantArea restaurantArea) {
        this.restaurantArea = restaurantArea;
    }

    public List<SelfHangRestaurantTable> getRestaurantTable() {
        return restaurantTable;
    }

    public void setRestaurantTable(List<SelfHangRestaurantTable> restaurantTable) {
        this.restaurantTable = restaurantTable;
    }

    public List<SdkSaleGuider> getSaleGuiderList() {
        return saleGuiderList;
    }

    public void setSaleGuiderList(List<SdkSaleGuider> saleGuiderList) {
        this.saleGuiderList = saleGuiderList;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getTableJson() {
        return tableJson;
    }

    public void setTableJson(String tableJson) {
        this.tableJson = tableJson;
    }

    public String getTableUId() {
        return tableUId;
    }

    public void setTableUId(String tableUId) {
        this.tableUId = tableUId;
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
}
