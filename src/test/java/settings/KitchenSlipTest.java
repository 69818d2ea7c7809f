package settings;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.printer.PrinterStub;
import testing.Backend;

/**
 * Issue 20: a till whose stored settings put the kitchen orders the kitchen delivery way and print them (print mode 1):
 * a cash sale prints its kitchen slip (number, then each line with its quantity) on the receipt printer.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenSlipTest {

    private PrinterStub printer;

    @After
    public void stopPrinter() throws IOException {
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    /** The till's stored settings, as the device keeps them (loaded at the session start). */
    static SharedPreferences.Editor settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
    }

    /** Signs in on the till (its receipt printer at this loopback port), sells 1.5 kg of rye for 20 in cash. */
    static MainActivity cashSale(int printerPort) {
        SettingsStore.setReceiveReceiptIp("127.0.0.1");
        return paidInCash(printerPort);
    }

    /** Signs in on the till (its printers at this loopback port), sells 1.5 kg of rye for 20 in cash. */
    static MainActivity paidInCash(int printerPort) {
        PrinterConfig.ipPort = printerPort;
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        methods.getAdapter().getView(0, null, methods).performClick();
        EditText taken = sale.findViewById(R.id.real_take_et);
        taken.setText("20");
        taken.onEditorAction(EditorInfo.IME_ACTION_DONE);
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        return sale;
    }

    @Test
    public void aSaleInKitchenDeliveryModePrintsItsKitchenSlip() throws IOException {
        Till.setUp();
        settings().putBoolean("kitchenDeliveryMode", true).putInt("kitchenPrintMode", 1).commit();
        printer = PrinterStub.start(0, null);
        cashSale(printer.getPort());

        String slipNumber = RuntimeEnvironment.getApplication().getString(R.string.paihao_str);
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains(slipNumber));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8).contains("Rye loafx1.5"));
    }
}
