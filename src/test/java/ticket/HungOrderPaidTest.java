package ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.RamStatic;
import app.db.HangReceiptDao2;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** Issue 19 item 3: a hung order taken back and paid is taken off the device (flushPendingReceipts). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HungOrderPaidTest {

    @Test
    public void aTakenBackOrderPaidLeavesTheDevice() {
        Till.setUp();
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("hangEnabled", true).commit();
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        TicketHistory.barItem(sale, sale.getString(R.string.hang_order)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, HangReceiptDao2.getInstance().queryByWhere(null, null).size());

        TicketHistory.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        hung.performItemClick(hung.getAdapter().getView(0, null, hung), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()) != null
                && sale.findViewById(R.id.pay_method_gv) != null);
        TicketHistory.payInCash(sale, "18");

        assertEquals(0, HangReceiptDao2.getInstance().queryByWhere(null, null).size());
    }
}
