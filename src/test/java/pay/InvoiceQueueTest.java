package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Locale;

import app.db.InvoiceDao;
import app.vallador.SettingsStore;
import cn.valririo.www.mo.MiRleInvoiceData;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import stubs.invoice.InvoiceServerStub;
import testing.Backend;
import testing.Screens;

/** Issue 9 job 5: the e-invoice upload queue, started with the sale screen's session on a Taiwan till using e-invoices. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceQueueTest {

    private InvoiceServerStub server;

    @Before
    public void till() throws IOException {
        Till.setUp();
        Locale.setDefault(Locale.TAIWAN);
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("useEInvoice", true).commit();
        server = InvoiceServerStub.start(0);
        System.setProperty("invoice.url", server.url());
        // An invoice of an earlier sale that was not sent yet (state 1), as the device keeps it.
        InvoiceDao.getInstance().insert(new MiRleInvoiceData(60001L, 50001L, "AB12345678", "11412",
                "{\"Invoice\":{\"A1\":\"C0401\",\"A2\":\"AB12345678\"}}", "2025-12-01 10:00:00", 1));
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
