package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class H5SuperPrintContent implements Serializable {
    private String allCnt;
    private String company;
    private String datetime;
    private int deliveryType;
    private BigDecimal discountAmount;
    private String markNo;
    private int orderNum;
    private BigDecimal originalAmount;
    private String payment;
    private String printLists;
    private BigDecimal takeMoney;

    public String getAllCnt() {
        return allCnt;
    }

    public String getCompany() {
        return company;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public String getMarkNo() {
        return markNo;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public BigDecimal getOriginalAmount() {
        return originalAmount;
    }

    public String getPayment() {
        return payment;
    }

    public String getPrintLists() {
        return printLists;
    }

    public BigDecimal getTakeMoney() {
        return takeMoney;
    }

    public static class WindowItem implements Serializable {

    }
}
