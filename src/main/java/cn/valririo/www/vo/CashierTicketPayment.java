package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class CashierTicketPayment implements Serializable {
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
}
