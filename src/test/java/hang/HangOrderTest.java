package hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.config.RamStatic;
import app.db.HangReceiptDao2;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stock.FlowSyncTest;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** With hang orders on, the sale screen's bar menu "Hang order" hangs the sale. */
@RunWith(RobolectricTestRunner.class)
public class HangOrderTest {

    /** A till (Till.setUp) whose stored settings turn hang orders on. */
    public static void tillWithHangOrders() {
        Till.setUp();
        Till.settings().putBoolean("hangEnabled", true).commit();
    }

    /** Signs in, scans 1.5 kg of rye into the sale and hangs it from the bar's "Hang order"; the sale screen. */
    public static MainActivity hungSale() {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        barItem(sale, sale.getString(R.string.hang_order)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sale;
    }

    /** The hung sale is kept on the device with its line; the sale is emptied for the next one. */
    @Test
    public void aSaleIsHungFromTheBarMenu() {
        tillWithHangOrders();
        hungSale();

        assertTrue(RamStatic.PosSession.sellingData.hangEnabled);
        assertEquals(0, RamStatic.PosSession.sellingData.products.size());
        List<HangReceipt> hung = HangReceiptDao2.getInstance().queryByWhere(null, null);
        assertEquals(1, hung.size());
        assertEquals("Rye loaf", hung.get(0).getProducts().get(0).getSdkProduct().getName());
    }

    /** The bar's menu of this name, the bar scrolled until it is in view. */
    public static android.view.View barItem(MainActivity sale, String name) {
        androidx.recyclerview.widget.RecyclerView bar = sale.findViewById(R.id.menu_rv);
        Backend.waitFor(() -> bar.getAdapter() != null);
        for (int i = 0; i < bar.getAdapter().getItemCount() && FlowSyncTest.findText(bar, name) == null; i++) {
            bar.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return FlowSyncTest.barItem(sale, name);
    }
}
