package settings;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.db.PrintTaskDao;
import pay.Till;
import stubs.printer.PrinterStub;
import testing.Backend;

/** Issue 20: a till whose stored receipt template is the needle (dot-matrix) basic one prints a sale's receipt as a needle receipt. */
@RunWith(RobolectricTestRunner.class)
public class NeedleReceiptTest {

    private PrinterStub printer;

    @After
    public void stopPrinter() throws IOException {
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void theNeedleTemplatePrintsTheReceiptAsANeedleReceipt() throws IOException {
        Till.setUp();
        // The template's name as the checkout compares it.
        KitchenSlipTest.settings().putString("receiptTemplate", "\u9488\u5f0f\u57fa\u7840\u6a21\u677f").commit();
        printer = PrinterStub.start(0, null);
        KitchenSlipTest.cashSale(printer.getPort());

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        // The print records name the job that printed the sale: the needle receipt, not the usual one.
        Backend.waitFor(() -> !PrintTaskDao.getInstance().queryTasks("printAbstract=?", new String[]{"NeedleReceiptJob"}).isEmpty());
        assertEquals(0, PrintTaskDao.getInstance().queryTasks("printAbstract=?", new String[]{"TicketReceiptPrinter"}).size());
    }
}
