// Stands in for the Taiwan e-invoice platform's void call (outside service, not to be had here): records the void and answers with a reply.
package twinvoice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.TaiwanReplyResult;

public class ProductTicketPrinter {

    /** The invoice numbers voided, oldest first. */
    public static final List<String> voided = Collections.synchronizedList(new ArrayList<>());

    /** Voids the sale's Taiwan invoice; answers a TaiwanReplyResult.Reply. */
    public static void voidInvoice(Ticket ticket, TwInvoiceClient.ResultCallback callback) {
        String invoiceNo = ticket.getTicketExt() == null ? null : ticket.getTicketExt().getTwInvoiceNo();
        if (invoiceNo == null) {
            callback.failed(new IllegalStateException("no invoice"));
            return;
        }
        voided.add(invoiceNo);
        TaiwanReplyResult.Reply reply = new TaiwanReplyResult.Reply();
        reply.message = "作廢成功 " + invoiceNo;
        callback.success(reply);
    }
}
