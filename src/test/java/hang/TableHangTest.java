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

import java.io.IOException;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** The store's tables come with the catalogue; the bar's "Tables" hangs the sale to a table. */
@RunWith(RobolectricTestRunner.class)
public class TableHangTest {

    /** The sale hung to T1 makes T1 used; the hung orders list it by its table, and it comes back into the sale. */
    @Test
    public void aSaleIsHungToATableAndTakenBack() throws IOException {
        HangOrderTest.tillWithHangOrders();
        MainActivity sale = hangRyeToFirstTable();

        assertEquals(0, RamStatic.PosSession.sellingData.products.size());
        assertEquals(1, RamStatic.restaurantAreas.get(0).getSdkRestaurantTables().get(0).getShowState());
        assertEquals(0, RamStatic.restaurantAreas.get(0).getSdkRestaurantTables().get(1).getShowState());

        HangOrderTest.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        android.view.View row = hung.getAdapter().getView(0, null, hung);
        assertEquals("Hall -- T1", ((TextView) row.findViewById(R.id.number_tv)).getText().toString());
        hung.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rye loaf", RamStatic.PosSession.sellingData.products.get(0).getSdkProduct().getName());
    }

    /** Signed in on the till with the store's tables downloaded, the Rye loaf scanned and hung to the first table. */
    public static MainActivity hangRyeToFirstTable() throws IOException {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // The store's hall with two tables, in the catalogue downloaded from the bar's sync menu (once confirmed).
        Backend.answering("pos/v1/Store/queryCatalogue", "{\"restaurantAreas\":[{\"uid\":770000,\"name\":\"Hall\",\"sdkRestaurantTables\":["
                + "{\"uid\":770001,\"name\":\"T1\",\"restaurantAreaUid\":770000,\"restaurantAreaName\":\"Hall\"},"
                + "{\"uid\":770002,\"name\":\"T2\",\"restaurantAreaUid\":770000,\"restaurantAreaName\":\"Hall\"}]}]}");
        HangOrderTest.barItem(sale, sale.getString(R.string.sync_account)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningDialogFragment) {
                ((AlertDialog) ((WarningDialogFragment) f).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        Backend.waitFor(() -> RamStatic.restaurantAreas != null);
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_tables)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView tables = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals(2, tables.getAdapter().getCount());
        tables.performItemClick(tables.getAdapter().getView(0, null, tables), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return sale;
    }
}
