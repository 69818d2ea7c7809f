package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;
import app.db.ProductDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/**
 * A till whose device keeps no catalogue downloads the store's products, categories and pay methods
 * when its session starts (the grid and the pay screen show them), and again from the bar's sync menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class CatalogueTest {

    @Test
    public void theTillSellsTheDownloadedCatalogueAndTheSyncMenuDownloadsItAgain() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        // The stand-in's categories and products in the grid; the weighed one and the one priced on the day keep their kind.
        FlowSyncTest.barItem(sale, "Pastries");
        FlowSyncTest.barItem(sale, "Walnut bread");
        assertTrue(ProductDao.getInstance().findByUid(96002L).isWeighting());
        assertTrue(ProductDao.getInstance().findByUid(96004L).isCurrentProduct());

        // A product tapped is sold with the downloaded pay methods.
        View loaf = FlowSyncTest.barItem(sale, "Sourdough loaf");
        while (!(loaf.getParent() instanceof RecyclerView)) {
            loaf = (View) loaf.getParent();
        }
        loaf.performClick();
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> sale.findViewById(R.id.pay_method_gv) != null);
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            names.add(((SdkCustomerPayMethod) methods.getAdapter().getItem(i)).getName());
        }
        assertTrue(names.toString(), names.contains("Cash") && names.contains("WeChat"));
        sale.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // The store adds a product; the bar's sync menu, once confirmed, brings it to the grid.
        Backend.catalogueWith("\"products\":[",
                "\"products\":[{\"uid\":96005,\"categoryUid\":9602,\"name\":\"Apple tart\",\"sellPrice\":9.00,\"stock\":6,\"enable\":1},");
        FlowSyncTest.barItem(sale, sale.getString(R.string.sync_account)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WarningDialogFragment warning = null;
        for (androidx.fragment.app.Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningDialogFragment) {
                warning = (WarningDialogFragment) f;
            }
        }
        ((AlertDialog) warning.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FlowSyncTest.barItem(sale, "Apple tart");
        assertEquals("Apple tart", ProductDao.getInstance().findByUid(96005L).getName());
    }
}
