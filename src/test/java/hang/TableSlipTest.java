package hang;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;

/** A sale hung to a table prints the table's slip on the receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class TableSlipTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("hang-table.bin");

    @Before
    public void restaurantTill() throws IOException {
        Till.setUp();
        // A restaurant (industry type 1) with hang orders and the table-slip switch on.
        Till.settings().putBoolean("hangEnabled", true).putInt("industryType", 1).putBoolean("hangTable", true).commit();
    }

    /** The slip names the table and the line. */
    @Test
    public void theTableSlipIsPrinted() throws IOException {
        TableHangTest.hangRyeToFirstTable();

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8), printer.receivedText(StandardCharsets.UTF_8).contains("T1"));
    }
}
