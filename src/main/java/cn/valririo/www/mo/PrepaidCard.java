/*
 * Serializable prepaid card data: its number, owner uid, rule, amounts, status flags and a
 * selection mark. The setters store values as given and keep no link between fields. The amounts,
 * the rule uid and the attached rule object match one another only if callers set them together.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrepaidCard implements Serializable {
    private BigDecimal balance;
    private BigDecimal canUseAmount;
    private String cardNumber;
    private long customerUid;
    private int enable;
    /**
     * Not derived from sdkPrepaidCardRule; setting one leaves the other unchanged.
     */
    private long ruleUid;
    private SdkPrepaidCardRule sdkPrepaidCardRule;
    /**
     * Read through isSelect, so bean tools see it as the boolean property select.
     */
    private boolean select;
    /**
     * A boxed Integer that may be null, unlike enable. Unboxing a null status into an int throws
     * NullPointerException.
     */
    private Integer status;
    /**
     * Not checked against balance or canUseAmount, so a value larger than either is accepted.
     */
    private BigDecimal thisTimeUse;
    private long uid;

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getCanUseAmount() {
        return canUseAmount;
    }

    public void setCanUseAmount(BigDecimal canUseAmount) {
        this.canUseAmount = canUseAmount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getRuleUid() {
        return ruleUid;
    }

    public void setRuleUid(long ruleUid) {
        this.ruleUid = ruleUid;
    }

    public SdkPrepaidCardRule getSdkPrepaidCardRule() {
        return sdkPrepaidCardRule;
    }

    public void setSdkPrepaidCardRule(SdkPrepaidCardRule sdkPrepaidCardRule) {
        this.sdkPrepaidCardRule = sdkPrepaidCardRule;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getThisTimeUse() {
        return thisTimeUse;
    }

    public void setThisTimeUse(BigDecimal thisTimeUse) {
        this.thisTimeUse = thisTimeUse;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
