package print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.db.PrintTaskDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import settings.KitchenSlipTest;
import settings.SettingPagesTest;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/** Kitchen print mode 2 prints the sale as its kitchen slip; the kitchen printer page sets the kitchen printer mode. */
@RunWith(RobolectricTestRunner.class)
public class KitchenModeTwoTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("kitchen-mode-two.bin");

    /** With kitchen print mode 2 stored, a cash sale's slip is the kitchen template's, on the receipt printer. */
    @Test
    public void aSaleInKitchenPrintModeTwoPrintsItsKitchenSlip() throws IOException {
        Till.setUp();
        Till.settings().putInt("kitchenPrintMode", 2).commit();
        // The store's kitchen template (58 mm and 80 mm) in its options, as the backend serves them.
        Backend.catalogueWith("\"userOption\":{", "\"userOption\":{\"kitchenPrinterTemplate\":\"Kitchen\\r\\n#item\\r\\n#{商品名称} #{数量}\\r\\n#item\\r\\n\","
                + "\"kitchenPrinterTemplate80\":\"Kitchen\\r\\n#item\\r\\n#{商品名称} #{数量}\\r\\n#item\\r\\n\",");
        KitchenSlipTest.paidInCash("20");

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8), printer.receivedText(StandardCharsets.UTF_8).contains("Kitchen"));
        Backend.waitFor(() -> PrintTaskDao.getInstance().queryTasks("printAbstract=?", new String[]{"ReceiptPrinter"}).size() > 0);
    }

    /** Unticking "kitchen uses the receipt printer" on the kitchen printer page sets mode 1 at the next printer setup. */
    @Test
    public void theKitchenPrinterPageSetsTheKitchenPrinterMode() {
        Till.setUp();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        assertEquals(0, PrinterConfig.kitchenPrinterMode);
        SettingActivity page = SettingPagesTest.openPage(main, R.string.setting_page_kitchen_printer);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.kitchen_use_receipt_printer_cb).performClick();
        page.findViewById(R.id.setting_back_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);

        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        assertEquals(1, PrinterConfig.kitchenPrinterMode);
    }
}
