/*
 * A serializable log entry for balance used against one ticket: the ticket uid and four BigDecimal
 * money values. Only the ticket uid has a setter. The money fields have getters only, so no method
 * in this class changes them from their starting value.
 */
package cn.valririo.www.mo.ticket;

import java.io.Serializable;

public class CustomerBalanceUsedLog implements Serializable {
    private long ticketUid;

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }
    /**
     * Initialised to BigDecimal.ZERO, so on a fresh instance each money getter returns zero rather
     * than null.
     */
    private java.math.BigDecimal usedMoney = java.math.BigDecimal.ZERO;
    private java.math.BigDecimal afterUsedMoney = java.math.BigDecimal.ZERO;
    private java.math.BigDecimal usedGiftMoney = java.math.BigDecimal.ZERO;
    private java.math.BigDecimal afterUsedGiftMoney = java.math.BigDecimal.ZERO;

    public java.math.BigDecimal getUsedMoney() {
        return usedMoney;
    }

    public java.math.BigDecimal getAfterUsedMoney() {
        return afterUsedMoney;
    }

    public java.math.BigDecimal getUsedGiftMoney() {
        return usedGiftMoney;
    }

    public java.math.BigDecimal getAfterUsedGiftMoney() {
        return afterUsedGiftMoney;
    }
}
