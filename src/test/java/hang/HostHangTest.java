package hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.config.RamStatic;
import app.db.HangReceiptDao2;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.host.HangHostStub;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** A till set as a client of the LAN host (order mode 1) sends the hung sale to the host. */
@RunWith(RobolectricTestRunner.class)
public class HostHangTest {

    private HangHostStub host;

    @Before
    public void clientTill() throws IOException {
        Till.setUp();
        host = HangHostStub.start(0);
        Till.settings().putBoolean("hangEnabled", true).putInt("orderMode", 1)
                .putString("pcHostIp", "127.0.0.1").putString("pcHostPort", String.valueOf(host.getPort())).commit();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** The host gets the hang job with the sale's line; the till keeps no hung receipt of its own. */
    @Test
    public void aHungSaleGoesToTheHost() {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_order)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Backend.waitFor(() -> !host.jobs().isEmpty());
        String job = host.jobs().get(0);
        assertTrue(job, job.startsWith("hang/ticket ") && job.contains("Rye loaf"));
        assertEquals(0, HangReceiptDao2.getInstance().queryByWhere(null, null).size());
    }
}
