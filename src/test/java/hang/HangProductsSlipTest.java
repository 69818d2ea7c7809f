package hang;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.db.PrintTaskDao;
import testing.Backend;
import testing.ReceiptPrinter;

/** A sale hung to a table prints the hang's products slip (each line, under the table) on the receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class HangProductsSlipTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("hang-products.bin");

    @Test
    public void theHangsProductsSlipIsPrinted() throws IOException {
        // A shop (industry type 0: no table slip) with hang orders on.
        HangOrderTest.tillWithHangOrders();

        TableHangTest.hangRyeToFirstTable();

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8), printer.receivedText(StandardCharsets.UTF_8).contains("T1"));
        // The print record is kept once the job is done.
        Backend.waitFor(() -> PrintTaskDao.getInstance().queryTasks("printAbstract=?", new String[]{"TicketProductsPrinter"}).size() > 0);
    }
}
