package settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import app.db.PrintTaskDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * The kitchen printer saved on the kitchen printer page (the general kitchen device at an address, not the
 * receipt printer) prints the kitchen ticket of a sale in kitchen delivery mode once the cashier signs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenPrinterTest {

    @Rule
    public final ReceiptPrinter printer = ReceiptPrinter.unnamedInSettings("kitchen-printer.bin");

    @Test
    public void theSavedKitchenPrinterPrintsTheKitchenTicket() {
        Till.setUp();
        Till.settings().putBoolean("kitchenDeliveryMode", true).putInt("kitchenPrintMode", 1).commit();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SettingActivity page = SettingPagesTest.openPage(main, R.string.setting_page_kitchen_printer);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.kitchen_use_receipt_printer_cb).performClick();
        page.findViewById(R.id.general_kitchen_set_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.ip_et)).setText("127.0.0.1");
        page.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.setting_back_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cashier leaves this sale screen and signs in again (the printers are set up at the session start).
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);

        KitchenSlipTest.paidInCash("20");

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        Backend.waitFor(() -> PrintTaskDao.getInstance().queryTasks("printAbstract=? AND printState=2", new String[]{"KitchenTicketPrinter"}).size() > 0);
    }
}
