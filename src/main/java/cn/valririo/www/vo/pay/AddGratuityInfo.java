package cn.valririo.www.vo.pay;

import java.io.Serializable;
import java.math.BigDecimal;

/** A tip added to a past ticket (pos/v1/ticket/addTicketGratuity): the ticket's uid and the tip amount. */
public class AddGratuityInfo implements Serializable {

    private long ticketUid;
    private BigDecimal gratuity;

    public AddGratuityInfo(long ticketUid, BigDecimal gratuity) {
        this.ticketUid = ticketUid;
        this.gratuity = gratuity;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public BigDecimal getGratuity() {
        return gratuity;
    }
}
