/*
 * Serializable debt record holding a name, an amount in arrear and an account balance as
 * BigDecimal; only the balance has a setter.
 */
package cn.valririo.www.vo;

import java.math.BigDecimal;
import java.io.Serializable;

public class PersonDebtSubject implements Serializable {
    /**
     * Null until set, so callers check it before comparing it with accountBalance.
     */
    private BigDecimal amountInArrear;
    /** The person's stored-value balance, which may pay the debt. */
    private BigDecimal accountBalance;
    private String name;

    public BigDecimal getAmountInArrear() {
        return amountInArrear;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(BigDecimal accountBalance) {
        this.accountBalance = accountBalance;
    }
}
