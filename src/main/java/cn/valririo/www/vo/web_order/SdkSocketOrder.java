/*
 * Holds one order's header fields for reading only: every field is private and has just a getter,
 * so nothing in this class fills or changes them. Amounts, quantities, discount, profit, times and
 * the day sequence stay strings as received, with no parsing or rounding done here.
 */
package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkSocketOrder implements Serializable {
    private String comment;
    private String customerAddress;
    private String customerName;
    private String customerNumber;
    private String customerTel;
    /**
     * Boxed, so a missing customer reads as null, while the int fields below read as 0 when unset.
     */
    private Long customerUid;
    /**
     * Times are raw strings in whatever format the sender wrote; reservationTime is likewise left
     * unparsed.
     */
    private String datetime;
    private String daySeq;
    private int deliveryType;
    private String discount;
    private int id;
    private String orderNo;
    private String paymentMethod;
    private int platType;
    private String reservationTime;
    /**
     * Totals are text, so callers must parse them before doing any arithmetic.
     */
    private String totalAmount;
    private String totalProfit;
    private String totalQuantity;

    public String getComment() {
        return comment;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public Long getCustomerUid() {
        return customerUid;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDaySeq() {
        return daySeq;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public int getPlatType() {
        return platType;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }
}
