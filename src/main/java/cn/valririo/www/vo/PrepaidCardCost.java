/*
 * Mutable Serializable bean with a plain getter and setter for each field: card uid, sn, card
 * number, amount, balance, rule uid and customer uid. Nothing here ties the balance to the amount,
 * so a caller that deducts a payment must set both.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** What one prepaid card paid towards a ticket, and the card's balance after it. */
public class PrepaidCardCost implements Serializable {
    /**
     * uid, ruleUid and customerUid are longs and read 0 until they are set.
     */
    private long uid;
    private String sn;
    private String cardNumber;
    /**
     * amount and balance are BigDecimal, null until set, and they keep whatever scale the caller
     * passes.
     */
    private BigDecimal amount;
    private BigDecimal balance;
    private long ruleUid;
    private long customerUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public long getRuleUid() {
        return ruleUid;
    }

    public void setRuleUid(long ruleUid) {
        this.ruleUid = ruleUid;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }
}
