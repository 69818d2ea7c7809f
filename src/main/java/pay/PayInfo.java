package pay;

import java.math.BigDecimal;

import cn.valririo.www.vo.SdkCustomerPayMethod;

/** A pay method picked on a payment screen, the amount to pay with it, and its place in the method list (-1 when none is picked yet). */
public class PayInfo {
    private SdkCustomerPayMethod payMethod;
    private BigDecimal amount;
    private int position;

    public PayInfo(SdkCustomerPayMethod payMethod, BigDecimal amount, int position) {
        this.payMethod = payMethod;
        this.amount = amount;
        this.position = position;
    }

    public SdkCustomerPayMethod getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(SdkCustomerPayMethod payMethod) {
        this.payMethod = payMethod;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
