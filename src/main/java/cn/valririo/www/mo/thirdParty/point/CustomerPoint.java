/*
 * A serializable holder of a customer's currency type as an int, plus a customer number, a payment
 * code and a phone number as Strings, with direct accessors and no checks on any value.
 */
package cn.valririo.www.mo.thirdParty.point;

import java.io.Serializable;

public class CustomerPoint implements Serializable {
    /**
     * A plain int, so an unset type reads as 0, and no allowed range is enforced here.
     */
    private int currencyType;
    private String customerNumber;
    private String paymentCode;
    private String phone;

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
