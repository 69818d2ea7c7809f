package settings;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * A till whose stored settings put the kitchen orders the kitchen delivery way and print them (print mode 1):
 * a cash sale prints its kitchen slip (number, then each line with its quantity) on the receipt printer.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenSlipTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("kitchen-slip.bin");

    /** Signs in on the till (its receipt printer at this loopback port), sells 1.5 kg of rye for 20 in cash. */
    static MainActivity cashSale(int printerPort) {
        SettingsStore.setReceiveReceiptIp("127.0.0.1");
        PrinterConfig.ipPort = printerPort;
        return paidInCash("20");
    }

    /** Signs in on the till, sells 1.5 kg of rye (18.00) in cash, the cashier typing the cash taken. */
    public static MainActivity paidInCash(String cashTaken) {
        MainActivity sale = Till.payScreenOfOneSale();
        Till.payInCash(sale, cashTaken);
        return sale;
    }

    @Test
    public void aSaleInKitchenDeliveryModePrintsItsKitchenSlip() {
        Till.setUp();
        Till.settings().putBoolean("kitchenDeliveryMode", true).putInt("kitchenPrintMode", 1).commit();
        paidInCash("20");

        String slipNumber = RuntimeEnvironment.getApplication().getString(R.string.paihao_str);
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains(slipNumber));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8).contains("Rye loafx1.5"));
    }
}
