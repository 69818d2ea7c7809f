package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SocketVallaDor implements Serializable {
    private long cID;
    private long cashierUid;
    private int count;
    private String datetime;
    private BigDecimal discount;
    private String edition;
    private String expectPromotions;
    private int flag;
    private String items;
    private String markNO;
    private BigDecimal netAmount;
    private long originalOrderUid;
    private int payFlag;
    private String paymentInfo;
    private String refund;
    private String remark;
    private String reversed;
    private List<Object> saleGuiderList;
    private long sameId;
    private String sdkCustomer;
    private String sdkRestaurantArea;
    private String sdkRestaurantTables;
    private long selfServiceOrderId;
    private String selfServiceOrderNo;
    private BigDecimal serviceFee;
    private String servingTime;
    private String showName;
    private BigDecimal taxFee;
    private long uid;
    private String webOrderNo;

    public long getCID() {
        return cID;
    }

    public void setCID(long cID) {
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

    public String getExpectPromotions() {
        return expectPromotions;
    }

    public void setExpectPromotions(String expectPromotions) {
        this.expectPromotions = expectPromotions;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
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

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReversed() {
        return reversed;
    }

    public void setReversed(String reversed) {
        this.reversed = reversed;
    }

    public List<Object> getSaleGuiderList() {
        return saleGuiderList;
    }

    public void setSaleGuiderList(List<Object> saleGuiderList) {
        this.saleGuiderList = saleGuiderList;
    }

    public long getSameId() {
        return sameId;
    }

    public void setSameId(long sameId) {
        this.sameId = sameId;
    }

    public String getSdkCustomer() {
        return sdkCustomer;
    }

    public void setSdkCustomer(String sdkCustomer) {
        this.sdkCustomer = sdkCustomer;
    }

    public String getSdkRestaurantArea() {
        return sdkRestaurantArea;
    }

    public void setSdkRestaurantArea(String sdkRestaurantArea) {
        this.sdkRestaurantArea = sdkRestaurantArea;
    }

    public String getSdkRestaurantTables() {
        return sdkRestaurantTables;
    }

    public void setSdkRestaurantTables(String sdkRestaurantTables) {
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
