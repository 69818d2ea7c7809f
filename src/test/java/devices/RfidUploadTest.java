package devices;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import dao.RfidBindingDao;
import pay.Till;
import stubs.host.HangHostStub;
import testing.Backend;

/**
 * A till with a USB RFID reader in UHF mode (the uhfMode setting). A tag the reader reads waits
 * in the EPC queue while its product binding is fetched from the backend; when that product is sold, its tag is
 * reported to the store's PC host (the pcHostIp setting, pointed at the host stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class RfidUploadTest {

    private static final String EPC = "E28011606000020A1B2C3D01";

    private HangHostStub host;

    @Before
    public void tillWithAUhfReader() throws IOException {
        Till.setUp();
        Till.settings().putBoolean("uhfMode", true).putInt("deviceType", 1).putString("pcHostIp", "127.0.0.1").commit();
        // The uploader names the host's port (80); the setting names the host.
        host = HangHostStub.start(80);
    }

    @After
    public void stop() {
        if (RamStatic.scanner != null) {
            RamStatic.scanner.close();
        }
        host.stop();
    }

    @Test
    public void aTagReadAtTheTillIsBoundByTheBackendAndReportedToThePcHostWhenItsProductIsSold() {
        MainActivity sale = Till.payScreen(() -> {
            RamStatic.scanner.scanEpc(EPC);
            Backend.waitFor(() -> !RfidBindingDao.INSTANCE.query("rfidCardEpc=?", new String[]{EPC}).isEmpty());
        }, "2112345015007");
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("uhfRfidProductBinding/queryBindingByEpcs")
                && r.body.contains(EPC)));

        GridView methods = sale.findViewById(R.id.pay_method_gv);
        methods.getAdapter().getView(0, null, methods).performClick();
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        Backend.waitFor(() -> host.jobs().stream().anyMatch(job -> job.startsWith("RFID/Use ")));
        String job = host.jobs().stream().filter(j -> j.startsWith("RFID/Use ")).findFirst().get();
        assertTrue(job, job.contains("\"epc\":\"" + EPC + "\"") && job.contains("\"productUid\":70001")
                && job.contains("\"userId\":1001"));
    }
}
