// Stands in for the fiscal-invoice server (VSDC) that signs sales and refunds for the tax office (outside service, not to be had here):
// every request is answered "Success" with a journal and a verification address made up from the sale, unless nextMessage says otherwise.
package cn.valririo.www.fjInvoice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkTicketItem;

public class VSDCApiProxy {

    /** The Messages the next answers carry ("Success" signs the request). */
    public static volatile String nextMessage = "Success";
    /** The requests received ("refund <sn> <item count>"), oldest first. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public interface ProxyCallback {
        void success(Object raw);

        void failed(Exception e);
    }

    /** The server's answer to an invoice request. */
    public static class InvoiceBodyResponse {
        public String Messages;
        public String Journal;
        public String VerificationUrl;
        /** The invoice number given. */
        public String IN;
    }

    public static void refund(Ticket ticket, List<SdkTicketItem> items, ProxyCallback callback) {
        String sn = ticket.getSdkTicket().getSn();
        requests.add("refund " + sn + " " + (items == null ? 0 : items.size()));
        InvoiceBodyResponse response = new InvoiceBodyResponse();
        response.Messages = nextMessage;
        response.IN = "VSDC-R-" + sn;
        response.Journal = "REFUND " + sn;
        response.VerificationUrl = "http://127.0.0.1/vsdc/" + sn;
        callback.success(response);
    }
}
