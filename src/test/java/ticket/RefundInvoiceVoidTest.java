package ticket;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.db.InvoiceDao;
import app.db.TicketDao;
import app.db.TicketExtDao;
import app.db.UserOptionDao;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.mo.MiRleInvoiceData;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import pay.Till;
import stubs.invoice.InvoiceServerStub;
import testing.Backend;

/** A refund from the ticket history of a sale with an e-invoice voids the invoice on the invoice server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class RefundInvoiceVoidTest {

    private InvoiceServerStub server;

    @Before
    public void eInvoiceTill() throws IOException {
        server = Till.eInvoiceTill(60005L, 50005L, "AB00000001");
        // The store's user options as the device keeps them (the refund reads their tax rate).
        UserOptionDao.getInstance().save(GsonUtil.getGson().fromJson("{}", SyncUserOption.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theRefundedSalesInvoiceIsVoided() {
        MainActivity sale = TicketHistory.cashSale();
        // The sale's e-invoice, sent, as the device keeps it (with the ticket's extra data naming the ticket).
        long ticketUid = TicketDao.getInstance().queryRecentTickets("sn LIKE ?", new String[]{"%"}).get(0).getSdkTicket().getUid();
        TicketExtDao.getInstance().save(ticketUid, GsonUtil.getGson().fromJson("{\"ticketUid\":" + ticketUid + "}", TicketExt.class));
        InvoiceDao.getInstance().insert(new MiRleInvoiceData(60006L, ticketUid, "AB00000002", "11412",
                "{\"Invoice\":{\"A1\":\"C0401\",\"A2\":\"AB00000002\"}}", "2025-12-01 10:00:00", 0));

        TicketHistory.refundOne(TicketHistory.history(sale));

        // The void (C0501) of the sale's invoice number reaches the invoice server.
        Backend.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("C0501")));
        String voided = server.requests().stream().filter(r -> r.contains("C0501")).findFirst().get();
        assertTrue(voided, voided.contains("AB00000002") && voided.contains("2025-12-01"));
    }
}
