/*
 * Reuses HangOrderTest to hang one sale, opens the hung orders list from the bar, and long-presses
 * the order to show its lines. It then long-presses the first line to open the discount popup,
 * chooses the percent field, and types 9, 0 and OK on the popup's number keyboard. The stored
 * order is read back: the line's manual discount must be 90, and both the line and the order
 * amount must equal the amount before hanging times 0.9.
 */
package hang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import app.db.HangReceiptDao2;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductDiscount;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;

/** A hung order's line discounted in the hang's discount popup is stored in the order. */
@RunWith(RobolectricTestRunner.class)
public class HangDiscountTest {

    /**
     * Static so that hungLines can hand the sale screen and the pre-discount amount to the test
     * method.
     */
    static MainActivity sale;
    static BigDecimal before;

    /** (Sets sale and before, the hung order's amount.) A sale hung, then the bar's "Hung orders", the order held long: its lines. */
    static AlertDialog hungLines() {
        HangOrderTest.tillWithHangOrders();
        sale = HangOrderTest.hungSale();
        // The first hung order's amount is read before any discount so the expected value can be
        // derived from it.
        before = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0).getAmount();
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // The listener is called directly with the adapter's view for position 0, which stands for
        // a long press on the first row.
        hung.getOnItemLongClickListener().onItemLongClick(hung, hung.getAdapter().getView(0, null, hung), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after that long press is the one listing the order's lines, which the
        // test then long-presses in turn.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The keys typed on the popup's number keyboard (the child fragment in the container given). */
    static void type(Fragment popup, int keyboard, String... keys) {
        // The keyboard is a child fragment of the popup, found by its container id; its view is
        // treated as a grid whose children are all Buttons.
        ViewGroup grid = (ViewGroup) popup.getChildFragmentManager().findFragmentById(keyboard).getView();
        for (String key : keys) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Keys are pressed in the order given, and each button whose text equals the key
                // is clicked.
                if (key.equals(((Button) grid.getChildAt(i)).getText().toString())) {
                    grid.getChildAt(i).performClick();
                }
            }
        }
        // One idle after all the keys lets the clicks' posted main-looper work run before the
        // caller reads the stored order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHungLineHeldLongIsDiscountedToNinetyPercentAndStored() {
        ListView lines = hungLines().getListView();
        lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getAdapter().getView(0, null, lines), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PopHangProductDiscount popup = Members.fragment(sale, PopHangProductDiscount.class);
        popup.getView().findViewById(R.id.discount_percent_ll).performClick();
        type(popup, R.id.keyboard_fl, "9", "0", "OK");

        HangReceipt order = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0);
        Product line = order.getProducts().get(0);
        // For example, an amount of 20.00 gives 20.00 × 0.9 = 18.000; compareTo ignores that
        // difference in scale, which equals would not.
        BigDecimal discounted = before.multiply(new BigDecimal("0.9"));
        assertEquals(0, line.getManualDiscount().compareTo(new BigDecimal("90")));
        // The line amount can equal 90 percent of the whole order only when the hung order's
        // amount is this one line; on failure the message shows the expected and actual values.
        assertEquals(discounted + " / " + line.getAmount(), 0, line.getAmount().compareTo(discounted));
        assertEquals(0, order.getAmount().compareTo(discounted));
    }
}
