/*
 * Holds the values that fill a printed receipt: store and cashier details, customer data, times,
 * codes and totals. It also carries a list of H5PrintProductItem lines and a list of PrepaidCard
 * entries. The outer fields are almost all Strings that arrive already formatted, so this class
 * does no arithmetic or formatting. They have getters only and no setters, so reflection or
 * deserialization must fill them. A field not filled stays null, and each getter returns it
 * unchanged. Only the nested PrepaidCard has setters, which lets code build card entries one at a
 * time.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class H5PrintContent implements Serializable {
    private String address;
    /**
     * A count held as text. Summing it with other counts requires parsing first.
     */
    private String allCnt;
    /**
     * Money is held as a String here, as in every outer amount field. Code that computes with it
     * must parse it first, for example into a BigDecimal.
     */
    private String arrearAmount;
    private String articleNumber;
    private String cashierName;
    private String cashierNumber;
    private String changeMoney;
    private String changeSave;
    private String checkoutTime;
    private String couponCode;
    private String customerAddress;
    private String customerBalance;
    private String customerMoney;
    private String customerName;
    /**
     * A second customer-name field. This class does not relate it to customerName.
     */
    private String customerName2;
    private String customerNum;
    private String customerRewardPoint;
    private String customerTel;
    private String dangkou;
    private String datetime;
    private String deliveryType;
    private String discount;
    private String discountAmount;
    private String finalPayment;
    /**
     * Held apart from customerTel. Nothing in this class derives one from the other.
     */
    private String fuzzyPhoneNumber;
    private String guider;
    private String hasPayMoney;
    private String markNo;
    private String orderNum;
    private String originalAmount;
    private String payment;
    private String peopleNum;
    /**
     * Null when no card was filled in, not an empty list. Check before iterating.
     */
    private List<H5PrintContent.PrepaidCard> prepaidCardCosts;
    /**
     * Lines stay in the order they were filled. This class does not sort or group them.
     */
    private List<H5PrintProductItem> printLists;
    private String printTime;
    private String productNutrient;
    private String reamindPoint;
    private String reservationTime;
    /**
     * Text like the other totals. This class does not check that the amounts add up.
     */
    private String rounding;
    private String saveAmount;
    private String serialNumber;
    private String serviceFee;
    private String sn;
    private String storeTel;
    private String surchargeAmount;
    private String takeMoney;
    /**
     * Held as text apart from serviceFee and surchargeAmount. Nothing here adds them into payment.
     */
    private String taxFee;
    private String warehouseName;

    public String getAddress() {
        return address;
    }

    public String getAllCnt() {
        return allCnt;
    }

    public String getArrearAmount() {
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

    public String getChangeMoney() {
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

    public String getCustomerBalance() {
        return customerBalance;
    }

    public String getCustomerMoney() {
        return customerMoney;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerName2() {
        return customerName2;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public String getCustomerRewardPoint() {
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

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountAmount() {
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

    public String getHasPayMoney() {
        return hasPayMoney;
    }

    public String getMarkNo() {
        return markNo;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPayment() {
        return payment;
    }

    public String getPeopleNum() {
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

    public String getReamindPoint() {
        return reamindPoint;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getRounding() {
        return rounding;
    }

    public String getSaveAmount() {
        return saveAmount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getSn() {
        return sn;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public String getSurchargeAmount() {
        return surchargeAmount;
    }

    public String getTakeMoney() {
        return takeMoney;
    }

    public String getTaxFee() {
        return taxFee;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    /** A prepaid card paid with: its number, the balance left and the amount used. */
    public static class PrepaidCard implements Serializable {
        private String cardNumber;
        /**
         * Unlike the outer amounts, these are BigDecimal values. This class does no formatting of
         * them for print.
         */
        private BigDecimal balance;
        private BigDecimal amount;

        public String getCardNumber() {
            return cardNumber;
        }

        /**
         * Each setter stores its value as given, with no checks.
         */
        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }
}
