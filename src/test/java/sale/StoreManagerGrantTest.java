package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.RamStatic;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Screens;

/**
 * On a new till (no cashier stored on the device) the session's download brings the store's cashiers;
 * a sale line's delete button is granted by the store's manager (job number 8001, password 2468).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class StoreManagerGrantTest {

    @Test
    public void theDownloadedManagerGrantsDeletingASaleLine() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        // The downloaded product in the grid (the download has landed), tapped into the sale; its line deleted under the grant.
        SaleGridTest.tapProduct(main, "Sourdough loaf");
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        SaleGridTest.deleteLine(main, "Sourdough loaf", "8001", "2468");

        assertTrue(RamStatic.PosSession.sellingData.products.isEmpty());
        assertEquals(0, ((ListView) main.findViewById(R.id.sale_ls)).getAdapter().getCount());
    }
}
