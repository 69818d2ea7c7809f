package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.db.InvoiceDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import stubs.invoice.InvoiceServerStub;
import testing.Backend;
import testing.Screens;

/** The e-invoice upload queue, started with the sale screen's session on a Taiwan till using e-invoices. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceQueueTest {

    private InvoiceServerStub server;

    @Before
    public void till() throws IOException {
        server = Till.eInvoiceTill(60001L, 50001L, "AB12345678");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** After the sign-in the queue sends the pending invoice; the server's "1" marks it sent (state 0) with its reply. */
    @Test
    public void thePendingInvoiceIsSentAfterTheSignIn() {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> InvoiceDao.getInstance().queryByTicketUid(50001L).getSentState() == 0);
        assertEquals(1, server.requests().size());
        assertTrue(server.requests().get(0), server.requests().get(0).contains("AB12345678"));
        assertTrue(InvoiceDao.getInstance().queryByTicketUid(50001L).getResponseJson1().contains("\"REPLY\":\"1\""));
    }
}
