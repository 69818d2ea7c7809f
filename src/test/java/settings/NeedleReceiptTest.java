package settings;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import app.db.PrintTaskDao;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;

/** A till whose stored receipt template is the needle (dot-matrix) basic one prints a sale's receipt as a needle receipt. */
@RunWith(RobolectricTestRunner.class)
public class NeedleReceiptTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("needle-receipt.bin");

    @Test
    public void theNeedleTemplatePrintsTheReceiptAsANeedleReceipt() {
        Till.setUp();
        // The template's name as the checkout compares it.
        Till.settings().putString("receiptTemplate", "\u9488\u5f0f\u57fa\u7840\u6a21\u677f").commit();
        KitchenSlipTest.paidInCash("20");

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        // The print records name the job that printed the sale: the needle receipt, not the usual one.
        Backend.waitFor(() -> !PrintTaskDao.getInstance().queryTasks("printAbstract=?", new String[]{"NeedleReceiptJob"}).isEmpty());
        assertEquals(0, PrintTaskDao.getInstance().queryTasks("printAbstract=?", new String[]{"TicketReceiptPrinter"}).size());
    }
}
