package devices;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import api.ApiConfig;
import app.config.RamStatic;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import dao.RfidBindingDao;
import pay.Till;
import stubs.backend.BackendStub;
import stubs.host.HangHostStub;
import testing.Backend;
import testing.Screens;

/**
 * A till with a USB RFID reader in UHF mode (the uhfMode setting). A tag the reader reads waits
 * in the EPC queue while its product binding is fetched from the backend; when that product is sold, its tag is
 * reported to the store's PC host (the pcHostIp setting, pointed at the host stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class RfidUploadTest {

    private static final String EPC = "E28011606000020A1B2C3D01";

    private HangHostStub host;
    private MainActivity sale;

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
            // The next case's sign-in takes a reader of its own.
            RamStatic.scanner = null;
        }
        host.stop();
        if (sale != null) {
            // The sale screen stops hearing the bus as it would on closing; the next case opens its own.
            BusProvider.getInstance().unregister(sale);
        }
    }

    @Test
    public void aTagReadAtTheTillIsBoundByTheBackendAndReportedToThePcHostWhenItsProductIsSold() {
        sale = Till.payScreen(() -> {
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

    /** A tag whose binding request the backend refuses does not stop the tags read after it from being bound. */
    @Test
    public void aTagReadAfterARefusedBindingRequestIsStillBound() throws IOException {
        String unknown = "E28011606000020A1B2C3D03";
        String next = "E28011606000020A1B2C3D02";
        Path data = Backend.dataCopy();
        Path bindings = data.resolve("pos/v1/uhfRfidProductBinding/queryBindingByEpcs.json");
        // Only the next tag's request is answered; the unknown one gets the stand-in's 404.
        Files.write(bindings.resolveSibling("queryBindingByEpcs@" + next + ".json"), new String(Files.readAllBytes(bindings),
                StandardCharsets.UTF_8).replace(EPC, next).getBytes(StandardCharsets.UTF_8));
        Files.delete(bindings);
        BackendStub backend = BackendStub.start(0, data);
        try {
            sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
            ApiConfig.setBaseUrl(backend.getUrl());
            RamStatic.scanner.scanEpc(unknown);
            Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.body.contains(unknown)));
            RamStatic.scanner.scanEpc(next);
            Backend.waitFor(() -> !RfidBindingDao.INSTANCE.query("rfidCardEpc=?", new String[]{next}).isEmpty());
        } finally {
            backend.stop();
            ApiConfig.setBaseUrl(Backend.get().getUrl());
        }
    }
}
