/*
 * Serializable record of one shopping card applied to a ticket: the card uid and name, its rule,
 * category, customer and ticket references, its validity window, its balances, and the amounts
 * used from the regular and gift balances. It holds no logic: every field has a plain getter and
 * setter, and nothing is derived or checked here. Any relation between the balance, the amount
 * used and the balance after use has to be kept by the code that fills it.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShoppingCardCost implements Serializable {
    /**
     * Both ids here are int while the uids below are long, so the two kinds of identifier cannot
     * be swapped without a cast.
     */
    private int shoppingCardRuleUserId;
    private int userId;
    private SdkShoppingCardProductSelectionRule productSelectionRule;
    /**
     * Entries of the checkout package's ShoppingCardBasis type; null until set, and the setter
     * stores the caller's list itself, so later edits to that list show here.
     */
    private java.util.List<cn.leapad.valririo.checkout.vo.ShoppingCardBasis> shoppingCardBasiss;
    private long shoppingCardRuleUid;
    /**
     * Set independently, like afterUsedGiftBalance below; this class never computes either one
     * from the balance and the used amounts.
     */
    private BigDecimal afterUsedBalance;
    private BigDecimal afterUsedGiftBalance;
    private BigDecimal amount;
    private BigDecimal balance;
    private long categoryUid;
    private long customerUid;
    /**
     * This and startUseDateTime are plain strings, with no parsing and no check that the start
     * comes before the expiry.
     */
    private String expireDateTime;
    private String name;
    private String startUseDateTime;
    private long ticketUid;
    private long uid;
    /**
     * Amounts taken from the regular and gift balances respectively; BigDecimal fields stay null
     * until set, so arithmetic on them needs a null check.
     */
    private BigDecimal useBalance;
    private BigDecimal useGiftBalance;

    public BigDecimal getAfterUsedBalance() {
        return afterUsedBalance;
    }

    public void setAfterUsedBalance(BigDecimal afterUsedBalance) {
        this.afterUsedBalance = afterUsedBalance;
    }

    public BigDecimal getAfterUsedGiftBalance() {
        return afterUsedGiftBalance;
    }

    public void setAfterUsedGiftBalance(BigDecimal afterUsedGiftBalance) {
        this.afterUsedGiftBalance = afterUsedGiftBalance;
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

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public String getExpireDateTime() {
        return expireDateTime;
    }

    public void setExpireDateTime(String expireDateTime) {
        this.expireDateTime = expireDateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartUseDateTime() {
        return startUseDateTime;
    }

    public void setStartUseDateTime(String startUseDateTime) {
        this.startUseDateTime = startUseDateTime;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public BigDecimal getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(BigDecimal useBalance) {
        this.useBalance = useBalance;
    }

    public BigDecimal getUseGiftBalance() {
        return useGiftBalance;
    }

    public void setUseGiftBalance(BigDecimal useGiftBalance) {
        this.useGiftBalance = useGiftBalance;
    }

    public long getShoppingCardRuleUid() {
        return shoppingCardRuleUid;
    }

    public void setShoppingCardRuleUid(long shoppingCardRuleUid) {
        this.shoppingCardRuleUid = shoppingCardRuleUid;
    }

    public java.util.List<cn.leapad.valririo.checkout.vo.ShoppingCardBasis> getShoppingCardBasiss() {
        return shoppingCardBasiss;
    }

    public void setShoppingCardBasiss(java.util.List<cn.leapad.valririo.checkout.vo.ShoppingCardBasis> shoppingCardBasiss) {
        this.shoppingCardBasiss = shoppingCardBasiss;
    }

    /**
     * Null until set; holds the card's product selection rule object by reference.
     */
    public SdkShoppingCardProductSelectionRule getProductSelectionRule() {
        return productSelectionRule;
    }

    public void setProductSelectionRule(SdkShoppingCardProductSelectionRule productSelectionRule) {
        this.productSelectionRule = productSelectionRule;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getShoppingCardRuleUserId() {
        return shoppingCardRuleUserId;
    }

    public void setShoppingCardRuleUserId(int shoppingCardRuleUserId) {
        this.shoppingCardRuleUserId = shoppingCardRuleUserId;
    }
}
