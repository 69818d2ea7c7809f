package takeout;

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
import pay.Till;
import stubs.invoice.InvoiceServerStub;
import testing.Backend;
import testing.Screens;

/**
 * The e-invoice queue's error paths (InvoiceUploadThread): a reply that cannot be read keeps the invoice to send again
 * (state 2) and it is sent again; a refusal (REPLY other than "1") is final: state -1 with the server's message, not sent
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceRetryTest {

    private InvoiceServerStub server;

    @Before
    public void tillWithAPendingInvoice() throws IOException {
        server = Till.eInvoiceTill(60002L, 50002L, "AB12345679");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anUnreadableReplyIsSentAgainAndARefusalIsFinal() throws InterruptedException {
        server.setReply("not a reply");
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> state() == 2);

        server.setReply("{\"REPLY\":\"0\",\"MESSAGE\":\"Buyer number wrong\"}");
        Backend.waitFor(() -> state() == -1);
        assertTrue(InvoiceDao.getInstance().queryByTicketUid(50002L).getMessage().contains("Buyer number wrong"));
        int sent = server.requests().size();
        assertTrue(sent >= 2);
        Thread.sleep(1000);
        assertEquals(sent, server.requests().size());
    }

    private static int state() {
        return InvoiceDao.getInstance().queryByTicketUid(50002L).getSentState();
    }
}
