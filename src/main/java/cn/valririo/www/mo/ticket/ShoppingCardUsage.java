/*
 * A serializable record of one shopping card's use on a ticket: the card uid, the ticket uid, the
 * balance and gift balance used, and the balance and gift balance left after use. The accessors
 * are direct with no checks. The class keeps no link between the amounts and does not work out an
 * after-use value from the used values.
 */
package cn.valririo.www.mo.ticket;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShoppingCardUsage implements Serializable {
    /**
     * Unlike the money fields of CustomerBalanceUsedLog, which start at ZERO, these BigDecimals
     * are null until set.
     */
    private BigDecimal afterUsedBalance;
    private BigDecimal afterUsedGiftBalance;
    private long shoppingCardUid;
    private long ticketUid;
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

    public long getShoppingCardUid() {
        return shoppingCardUid;
    }

    public void setShoppingCardUid(long shoppingCardUid) {
        this.shoppingCardUid = shoppingCardUid;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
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
}
