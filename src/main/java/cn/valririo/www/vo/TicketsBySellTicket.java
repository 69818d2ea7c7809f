package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class TicketsBySellTicket implements Serializable {
    private List<SdkTicketAdd> refundTickets;
    /** The sale itself as the backend holds it (reversed 1 when it was reversed). */
    private SdkTicketAdd ticket;

    public List<SdkTicketAdd> getRefundTickets() {
        return refundTickets;
    }

    public SdkTicketAdd getTicket() {
        return ticket;
    }
}
