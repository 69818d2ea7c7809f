package cn.leapad.valririo.checkout.vo;

import java.math.BigDecimal;

/** Checkout: a payment method and amount given to the discount engine. */
public class Paymethod {
    private Integer code;
    private BigDecimal amount;

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getCode() {
        return code;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
