/*
 * Hangs a scanned sale, opens the bar's hung orders list, checks its one row and taps it, then
 * reads RamStatic.PosSession to see the line back in the sale.
 */
package hang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The bar's "Hung orders" lists the hung sales; the one tapped comes back into the sale. */
@RunWith(RobolectricTestRunner.class)
public class HangTakeBackTest {

    @Test
    public void aHungSaleIsListedAndTakenBack() {
        HangOrderTest.tillWithHangOrders();
        MainActivity sale = HangOrderTest.hungSale();
        // Hanging has emptied the sale, so the count of 1 checked later can only come from the
        // take-back.
        assertEquals(0, RamStatic.PosSession.sellingData.products.size());

        HangOrderTest.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals(1, hung.getAdapter().getCount());
        // getView with a null convertView builds the row anew; the same view is read for its
        // number and then clicked.
        android.view.View row = hung.getAdapter().getView(0, null, hung);
        // No mark number and no table: the order is "0".
        assertEquals("0", ((TextView) row.findViewById(R.id.number_tv)).getText().toString());
        // performItemClick hands the row at position 0, with id 0, to the list's item click
        // listener.
        hung.performItemClick(row, 0, 0);
        // Idling the main looper runs what the click posted before the sale is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        assertEquals("Rye loaf", RamStatic.PosSession.sellingData.products.get(0).getSdkProduct().getName());
        assertEquals(1, RamStatic.PosSession.hangReceipts.size());
    }
}
