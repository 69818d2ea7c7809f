package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class H5PrintContent implements Serializable {
    private String address;
    private String allCnt;
    private BigDecimal arrearAmount;
    private String articleNumber;
    private String cashierName;
    private String cashierNumber;
    private BigDecimal changeMoney;
    private String changeSave;
    private String checkoutTime;
    private String couponCode;
    private String customerAddress;
    private BigDecimal customerBalance;
    private BigDecimal customerMoney;
    private String customerName;
    private String customerName2;
    private int customerNum;
    private BigDecimal customerRewardPoint;
    private String customerTel;
    private String dangkou;
    private String datetime;
    private int deliveryType;
    private BigDecimal discount;
    private BigDecimal discountAmount;
    private String finalPayment;
    private String fuzzyPhoneNumber;
    private String guider;
    private BigDecimal hasPayMoney;
    private String markNo;
    private int orderNum;
    private BigDecimal originalAmount;
    private String payment;
    private int peopleNum;
    private List<H5PrintContent.PrepaidCard> prepaidCardCosts;
    private List<H5PrintProductItem> printLists;
    private String printTime;
    private String productNutrient;
    private BigDecimal reamindPoint;
    private String reservationTime;
    private String rounding;
    private BigDecimal saveAmount;
    private String serialNumber;
    private BigDecimal serviceFee;
    private String sn;
    private String storeTel;
    private BigDecimal surchargeAmount;
    private BigDecimal takeMoney;
    private BigDecimal taxFee;
    private String warehouseName;

    public String getAddress() {
        return address;
    }

    public String getAllCnt() {
        return allCnt;
    }

    public BigDecimal getArrearAmount() {
        return arrearAmount;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getCashierNumber() {
        return cashierNumber;
    }

    public BigDecimal getChangeMoney() {
        return changeMoney;
    }

    public String getChangeSave() {
        return changeSave;
    }

    public String getCheckoutTime() {
        return checkoutTime;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public BigDecimal getCustomerBalance() {
        return customerBalance;
    }

    public BigDecimal getCustomerMoney() {
        return customerMoney;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerName2() {
        return customerName2;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public BigDecimal getCustomerRewardPoint() {
        return customerRewardPoint;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public String getDangkou() {
        return dangkou;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public String getFinalPayment() {
        return finalPayment;
    }

    public String getFuzzyPhoneNumber() {
        return fuzzyPhoneNumber;
    }

    public String getGuider() {
        return guider;
    }

    public BigDecimal getHasPayMoney() {
        return hasPayMoney;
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

    public int getPeopleNum() {
        return peopleNum;
    }

    public List<H5PrintContent.PrepaidCard> getPrepaidCardCosts() {
        return prepaidCardCosts;
    }

    public List<H5PrintProductItem> getPrintLists() {
        return printLists;
    }

    public String getPrintTime() {
        return printTime;
    }

    public String getProductNutrient() {
        return productNutrient;
    }

    public BigDecimal getReamindPoint() {
        return reamindPoint;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getRounding() {
        return rounding;
    }

    public BigDecimal getSaveAmount() {
        return saveAmount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public String getSn() {
        return sn;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public BigDecimal getTakeMoney() {
        return takeMoney;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public static class PrepaidCard implements Serializable {

    }
}
