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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

import app.config.RamStatic;
import app.db.HangReceiptDao2;
import app.vallador.SettingsStore;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkRestaurantTable;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** Issue 19 item 3: in the bar's table map, a used table held long moves its order to the table picked (exchangeTables). */
@RunWith(RobolectricTestRunner.class)
public class TableExchangeTest {

    @Test
    public void theOrderOfATableMovesToAFreeTable() throws IOException {
        Till.setUp();
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("hangEnabled", true).commit();
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // The store's hall with two tables, in the catalogue downloaded from the bar's sync menu (once confirmed).
        Backend.answering("pos/v1/Store/queryCatalogue", "{\"restaurantAreas\":[{\"uid\":770000,\"name\":\"Hall\",\"sdkRestaurantTables\":["
                + "{\"uid\":770001,\"name\":\"T1\",\"restaurantAreaUid\":770000,\"restaurantAreaName\":\"Hall\"},"
                + "{\"uid\":770002,\"name\":\"T2\",\"restaurantAreaUid\":770000,\"restaurantAreaName\":\"Hall\"}]}]}");
        TicketHistory.barItem(sale, sale.getString(R.string.sync_account)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) Till.fragment(sale, WarningDialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> RamStatic.restaurantAreas != null);
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        ListView tables = tableMap(sale);
        tables.performItemClick(tables.getAdapter().getView(0, null, tables), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // T1 held long, T2 picked.
        tables = tableMap(sale);
        tables.getOnItemLongClickListener().onItemLongClick(tables, tables.getAdapter().getView(0, null, tables), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView targets = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<SdkRestaurantTable> hall = RamStatic.restaurantAreas.get(0).getSdkRestaurantTables();
        assertEquals(0, hall.get(0).getShowState());
        assertEquals(1, hall.get(1).getShowState());
        List<HangReceipt> hung = HangReceiptDao2.getInstance().queryByWhere(null, null);
        assertEquals("T2", hung.get(0).getSdkRestaurantTables().get(0).getName());
    }

    private static ListView tableMap(MainActivity sale) {
        TicketHistory.barItem(sale, sale.getString(R.string.hang_tables)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
    }
}
