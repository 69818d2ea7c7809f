package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class TicketsBySellTicket implements Serializable {
    private List<SdkTicketAdd> refundTickets;

    public List<SdkTicketAdd> getRefundTickets() {
        return refundTickets;
    }
}
