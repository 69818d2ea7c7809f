package hang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.HangReceiptDao2;
import app.vallador.SettingsStore;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductDiscount;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** Issue 19 item 3: a line of a hung order discounted in the hang's discount popup is stored in the order. */
@RunWith(RobolectricTestRunner.class)
public class HangDiscountTest {

    @Test
    public void aHungLineHeldLongIsDiscountedToNinetyPercentAndStored() {
        Till.setUp();
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("hangEnabled", true).commit();
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_order)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BigDecimal before = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0).getAmount();

        // The hung order held long: its lines; the line held long opens in the hang's discount popup.
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        hung.getOnItemLongClickListener().onItemLongClick(hung, hung.getAdapter().getView(0, null, hung), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lines = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getAdapter().getView(0, null, lines), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The percent field, 9 0 typed on the popup's keyboard, OK.
        PopHangProductDiscount popup = Members.fragment(sale, PopHangProductDiscount.class);
        popup.getView().findViewById(R.id.discount_percent_ll).performClick();
        ViewGroup keys = (ViewGroup) popup.getChildFragmentManager().findFragmentById(R.id.keyboard_fl).getView();
        for (String key : new String[]{"9", "0", "OK"}) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (key.equals(((Button) keys.getChildAt(i)).getText().toString())) {
                    keys.getChildAt(i).performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        HangReceipt order = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0);
        Product line = order.getProducts().get(0);
        BigDecimal discounted = before.multiply(new BigDecimal("0.9"));
        assertEquals(0, line.getManualDiscount().compareTo(new BigDecimal("90")));
        assertEquals(discounted + " / " + line.getAmount(), 0, line.getAmount().compareTo(discounted));
        assertEquals(0, order.getAmount().compareTo(discounted));
    }
}
