/*
 * A prepayment report whose fields have no setters. Only the seven-argument constructor fills
 * them, and they are read back through getters.
 */
package cn.valririo.www.otto;

import cn.valririo.www.vo.SdkTicketPayment;
import java.math.BigDecimal;
import java.util.List;

/** Bus event: a prepayment result, by type. */
public class PrepayEvent {
    private int type;
    private long ticketUid;
    private long customerUid;
    private String externalOrderNo;
    private String localOrderNo;
    /**
     * BigDecimal keeps the amount exact, with no binary rounding of fractional currency values.
     */
    private BigDecimal realAmount;
    private List<SdkTicketPayment> sdkTicketPayments;

    /**
     * Leaves type and both uids at 0 and every reference field null, since nothing here can fill
     * them afterwards.
     */
    public PrepayEvent() {
    }

    /** type 0: a prepay was paid with these payments; type 1: a prepay was paid back through them. */
    public PrepayEvent(int type, long ticketUid, long customerUid, String externalOrderNo, String localOrderNo,
                       BigDecimal realAmount, List<SdkTicketPayment> sdkTicketPayments) {
        this.type = type;
        this.ticketUid = ticketUid;
        this.customerUid = customerUid;
        this.externalOrderNo = externalOrderNo;
        this.localOrderNo = localOrderNo;
        this.realAmount = realAmount;
        // Stores the caller's list reference, so getSdkTicketPayments returns that same list and
        // later changes to it show through the event.
        this.sdkTicketPayments = sdkTicketPayments;
    }

    public int getType() {
        return type;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    public List<SdkTicketPayment> getSdkTicketPayments() {
        return sdkTicketPayments;
    }
}
