package hang;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.vallador.SettingsStore;
import pay.Till;
import stubs.printer.PrinterStub;
import testing.Backend;

/** Issue 19 job 3: a sale hung to a table prints the table's slip on the receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class TableSlipTest {

    private PrinterStub printer;

    @Before
    public void restaurantTill() throws IOException {
        Till.setUp();
        // A restaurant (industry type 1) with hang orders and the table-slip switch on.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("hangEnabled", true).putInt("industryType", 1).putBoolean("hangTable", true).commit();
        new File("target/printer").mkdirs();
        printer = PrinterStub.start(0, new File("target/printer/hang-table.bin").getPath());
        SettingsStore.setReceiveReceiptIp("127.0.0.1");
        PrinterConfig.ipPort = printer.getPort();
    }

    @After
    public void stopPrinter() throws IOException {
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    /** The slip names the table and the line. */
    @Test
    public void theTableSlipIsPrinted() throws IOException {
        TableHangTest.hangRyeToFirstTable();

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8), printer.receivedText(StandardCharsets.UTF_8).contains("T1"));
    }
}
