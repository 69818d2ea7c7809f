package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;
import testing.ReceiptPrinter;

/** The cash drawer: cash handed over beyond the amount due opens the drawer of the receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class CashDrawerTest {

    /** ESC p 0 25: the ESC/POS pulse on the drawer's pin 2. */
    private static final String DRAWER_KICK = "\u001bp\u0000\u0019";

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("cash-drawer.bin");

    @Test
    public void changeDueOpensTheDrawerOnTheReceiptPrinter() throws IOException {
        Till.setUp();
        // The till's open-drawer setting as the device stores it (loaded at the session start; no settings page shows it).
        Till.settings().putBoolean("openDrawerEnabled", true).commit();

        MainActivity sale = Till.payScreenOfOneSale();
        TextView change = sale.findViewById(R.id.pay_change_tv);
        Till.payInCash(sale, "20");

        assertEquals("2.00", change.getText().toString().replaceAll("[^0-9.]", ""));
        // The receipt printer first opens the drawer, then prints the sale's receipt (which carries no drawer command).
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.ISO_8859_1).contains("Rye loaf"));
        String printed = printer.receivedText(StandardCharsets.ISO_8859_1);
        assertTrue(printed.startsWith(DRAWER_KICK));
        assertEquals(2, printed.split(DRAWER_KICK, -1).length);
    }
}
