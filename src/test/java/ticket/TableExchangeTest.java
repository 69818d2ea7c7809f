/*
 * Checks that moving an order from one table to another on the table map updates both tables and
 * the hung order. The test hangs an order on the first table, opens the table map and long-presses
 * that table. It then picks the second entry in the target dialog that opens. Finally it checks
 * each table's show state and the table named on the stored hung receipt. Between steps the main
 * looper is idled so each dialog exists before it is read.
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

import app.config.RamStatic;
import app.db.HangReceiptDao2;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkRestaurantTable;
import hang.HangOrderTest;
import hang.TableHangTest;

/** In the bar's table map, a used table held long moves its order to the table picked (exchangeTables). */
@RunWith(RobolectricTestRunner.class)
public class TableExchangeTest {

    @Test
    public void theOrderOfATableMovesToAFreeTable() throws IOException {
        HangOrderTest.tillWithHangOrders();
        MainActivity sale = TableHangTest.hangRyeToFirstTable();

        // T1 held long, T2 picked.
        ListView tables = tableMap(sale);
        // The long-click listener is called directly with the row view built for position 0 (T1).
        // Without the idle that follows, the target dialog would not be shown yet.
        tables.getOnItemLongClickListener().onItemLongClick(tables, tables.getAdapter().getView(0, null, tables), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is now the target picker, not the table map.
        ListView targets = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<SdkRestaurantTable> hall = RamStatic.restaurantAreas.get(0).getSdkRestaurantTables();
        // After the move, T1 shows state 0 and T2 shows state 1.
        assertEquals(0, hall.get(0).getShowState());
        assertEquals(1, hall.get(1).getShowState());
        // With null selection and arguments the query reads every hung receipt. The first receipt
        // must now name T2.
        List<HangReceipt> hung = HangReceiptDao2.getInstance().queryByWhere(null, null);
        assertEquals("T2", hung.get(0).getSdkRestaurantTables().get(0).getName());
    }

    private static ListView tableMap(MainActivity sale) {
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_tables)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
    }
}
