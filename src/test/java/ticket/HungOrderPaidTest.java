/*
 * Takes a hung order back from the bar's hang list and pays it in cash, then checks that the
 * stored hung receipts fall from one to none.
 */
package ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.db.HangReceiptDao2;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import hang.HangOrderTest;
import pay.Till;

/** A hung order taken back and paid is taken off the device (flushPendingReceipts). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HungOrderPaidTest {

    @Test
    public void aTakenBackOrderPaidLeavesTheDevice() {
        HangOrderTest.tillWithHangOrders();
        MainActivity sale = HangOrderTest.hungSale();
        // Pins the start at exactly one stored hung receipt, so that the zero at the end can only
        // come from paying it.
        assertEquals(1, HangReceiptDao2.getInstance().queryByWhere(null, null).size());

        HangOrderTest.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        // Runs the main looper so that the hang-list dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Clicks the first hung order, passing a row view built by the list's own adapter.
        hung.performItemClick(hung.getAdapter().getView(0, null, hung), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Till.openPayScreen(sale);
        // Pays 18 in cash on the pay screen; after that, no hung receipt rows may remain.
        TicketHistory.payInCash(sale, "18");

        assertEquals(0, HangReceiptDao2.getInstance().queryByWhere(null, null).size());
    }
}
