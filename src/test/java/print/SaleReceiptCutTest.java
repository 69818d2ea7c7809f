package print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.printer.PrinterStub;
import testing.Backend;

/** The sale receipt of a sale paid in cash: fed past its last line, then cut once. */
@RunWith(RobolectricTestRunner.class)
public class SaleReceiptCutTest {

    private static final String CUT = "\u001dV\u0001";

    private PrinterStub printer;

    @After
    public void stopPrinter() throws IOException {
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void theReceiptIsCutOnceAfterTheFeed() throws IOException {
        Till.setUp();
        printer = PrinterStub.start(0, null);
        SettingsStore.setReceiveReceiptIp("127.0.0.1");
        PrinterConfig.ipPort = printer.getPort();
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        methods.getAdapter().getView(0, null, methods).performClick();
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.ISO_8859_1).endsWith(CUT));
        String receipt = printer.receivedText(StandardCharsets.ISO_8859_1);
        assertTrue(receipt, receipt.contains("Rye loaf"));
        assertEquals(receipt, 1, receipt.split(CUT, -1).length - 1);
        assertTrue(receipt, receipt.endsWith("\n\n\n" + CUT));
    }
}
