package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SelfVallaDor implements Serializable {
    private boolean allowCustomerBalance;
    private BigDecimal amount;
    private long appointmentUid;
    private String areaJson;
    private String areaUId;
    private String byName;
    private long cashierUId;
    private String customer;
    private String customerNumber;
    private String datetime;
    private BigDecimal discount;
    private String markNo;
    private BigDecimal peopleQty;
    private String products;
    private String remark;
    private String restaurantArea;
    private String restaurantTable;
    private List<Object> saleGuiderList;
    private BigDecimal serviceFee;
    private String tableJson;
    private long tableUId;
    private BigDecimal taxFee;
    private BigDecimal totalAmount;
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

    public String getMarkNo() {
        return markNo;
    }

    public void setMarkNo(String markNo) {
        this.markNo = markNo;
    }

    public BigDecimal getPeopleQty() {
        return peopleQty;
    }

    public void setPeopleQty(BigDecimal peopleQty) {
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

    public List<Object> getSaleGuiderList() {
        return saleGuiderList;
    }

    public void setSaleGuiderList(List<Object> saleGuiderList) {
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

    public long getTableUId() {
        return tableUId;
    }

    public void setTableUId(long tableUId) {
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
