package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.InvoiceDao;
import app.db.TicketDao;
import cn.valririo.www.mo.MiRleInvoiceData;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stubs.invoice.InvoiceServerStub;
import testing.Backend;

/** The e-invoice of a sale on a Taiwan till using e-invoices (InvoiceHelper.requestInvoiceNumber, buildUploadJson). */
@RunWith(RobolectricTestRunner.class)
public class SaleInvoiceTest {

    private InvoiceServerStub server;

    @After
    public void stop() {
        server.stop();
    }

    /** The sale paid in cash gets the server's next number, kept with the sale's ticket and sent as its invoice (state 0 once sent). */
    @Test
    public void aSalePaidGetsItsInvoiceNumberAndSendsItsInvoice() throws Exception {
        server = Till.eInvoiceTill(60001L, 50001L, "AB12345678");
        // The seller and terminal ids the device reports under, as it keeps them.
        RuntimeEnvironment.getApplication().getSharedPreferences("invoiceFallback", Context.MODE_PRIVATE).edit()
                .putString("sellerId", "24549210").putString("posSn", "SN-01").putString("posId", "POS-01").commit();
        server.giveNumbers("CD", 1, "11412");
        MainActivity sale = Till.payScreenOfOneSale();
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        long ticketUid = TicketDao.getInstance().findLatestTicket().getSdkTicket().getUid();
        Backend.waitFor(() -> InvoiceDao.getInstance().queryByTicketUid(ticketUid) != null
                && InvoiceDao.getInstance().queryByTicketUid(ticketUid).getSentState() == 0);
        MiRleInvoiceData invoice = InvoiceDao.getInstance().queryByTicketUid(ticketUid);
        assertEquals("CD00000001", invoice.getInvoiceNo());
        assertEquals("11412", invoice.getInvoicePeriod());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("<FUNCTIONCODE>A01<") && r.contains("24549210")));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("CD00000001") && r.contains("C0401") && r.contains("Rye loaf")));
    }
}
