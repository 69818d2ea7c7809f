/*
 * Holds an amount, an int count and a pay-method object behind plain getters and setters. No value
 * is checked, so a null amount or pay method is stored as given, and count starts at 0.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class CashierTicketPayment implements Serializable {
    /**
     * BigDecimal keeps the amount exact. It stays null until setAmount is called.
     */
    private BigDecimal amount;
    private int count;
    private SdkCustomerPayMethod sdkCustomerPayMethod;

    public BigDecimal getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public SdkCustomerPayMethod getSdkCustomerPayMethod() {
        return sdkCustomerPayMethod;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSdkCustomerPayMethod(SdkCustomerPayMethod sdkCustomerPayMethod) {
        this.sdkCustomerPayMethod = sdkCustomerPayMethod;
    }
}
