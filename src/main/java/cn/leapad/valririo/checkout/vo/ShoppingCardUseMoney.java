/*
 * Holds what the discount plan takes from one shopping card: the card uid, the amount used, the
 * balance and the card's SyncShoppingCardRule. Both amounts start at ZERO, so a fresh instance
 * reads as nothing used against a zero balance.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import cn.leapad.valririo.sync.entity.SyncShoppingCardRule;

/** Checkout: what the discount plan takes from one shopping card: the money used and the card's balance. */
public class ShoppingCardUseMoney implements Serializable {
    private long uid;
    private BigDecimal realUseAmount = BigDecimal.ZERO;
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * Null until set.
     */
    private SyncShoppingCardRule shoppingCardRule;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public BigDecimal getRealUseAmount() {
        return realUseAmount;
    }

    public void setRealUseAmount(BigDecimal realUseAmount) {
        this.realUseAmount = realUseAmount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public SyncShoppingCardRule getShoppingCardRule() {
        return shoppingCardRule;
    }

    public void setShoppingCardRule(SyncShoppingCardRule shoppingCardRule) {
        this.shoppingCardRule = shoppingCardRule;
    }

}
