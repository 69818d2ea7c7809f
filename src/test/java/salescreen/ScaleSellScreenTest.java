/*
 * Drives the scale sale screen end to end: a signed-in till with a simulated scale opens the
 * weighing screen from the bar, sets a reading of 0.75 kg, taps the walnut bread in the screen's
 * product grid and pays the sale. The screen is checked at each step: the net weight it shows, the
 * single sale line whose quantity is the weight, then the stored ticket and the upload whose total
 * is 0.75 × 32.00 = 24.0.
 */
package salescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.weight.MainKeyScaleFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.PrepaidCardSaleTest;
import pay.Till;
import sale.SaleWeighingTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The bar's "Weighing" opens the scale sale screen (MainKeyScaleFragment): the scale's reading is its net weight, a
 * product tapped in its grid becomes a line of that weight at the product's price, and its check-out button pays it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleSellScreenTest {

    @Test
    public void aProductTappedOnTheScaleScreenIsSoldAtTheScalesWeight() {
        // Fetching the backend stub first lets the requests sent later in this test be counted
        // from it.
        BackendStub backend = Backend.get();
        Till.setUp();
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SaleWeighingTest.setUpScale(sale);
        // The downloaded catalogue's weighed walnut bread (32.00 a kg).
        Backend.waitFor(() -> RamStatic.allProducts.stream().anyMatch(p -> p.getSdkProduct().getUid() == 96002L));

        // The bar's weighing entry loads the scale fragment, so the test waits until both the
        // fragment and its view exist before reading any field.
        PrepaidCardSaleTest.barMenu(sale, R.string.weighing_str);
        Backend.waitFor(() -> Till.fragment(sale, MainKeyScaleFragment.class) != null
                && Till.fragment(sale, MainKeyScaleFragment.class).getView() != null);
        MainKeyScaleFragment scaleScreen = Till.fragment(sale, MainKeyScaleFragment.class);
        View screen = scaleScreen.getView();
        // The screen shows the reading with three decimals, so 0.75 appears as "0.750".
        RamStatic.electronicScale.setWeight(new BigDecimal("0.75"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.750", ((TextView) screen.findViewById(R.id.net_weight_tv)).getText().toString());

        // Finds the walnut bread's index in the screen's own product list, which is also its
        // adapter position in the grid.
        int walnut = 0;
        while (scaleScreen.getProductList().get(walnut).getSdkProduct().getUid() != 96002L) {
            walnut++;
        }
        RecyclerView grid = screen.findViewById(R.id.product_rv);
        // Copied into an effectively final local so the wait's lambda can use it.
        int position = walnut;
        // The RecyclerView binds rows only when the looper runs layout, so the looper is idled on
        // each try until that position has a view holder.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        // compareTo ignores scale, so a stored quantity of 0.750 still matches 0.75.
        assertEquals(0, new BigDecimal("0.75").compareTo(RamStatic.PosSession.sellingData.products.get(0).getQty()));
        assertEquals(1, ((ListView) screen.findViewById(R.id.sale_ls)).getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.check_out_btn).isEnabled());

        // Requests already sent are counted so that the ticket upload is looked for only among the
        // ones that follow.
        int before = backend.requests().size();
        screen.findViewById(R.id.check_out_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's string is the failure message, to show which screen opened instead of the
        // pay screen.
        assertTrue(String.valueOf(sale.currentFragment), sale.currentFragment instanceof PayFragment);
        sale.currentFragment.getView().findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TicketDao.getInstance().queryTickets(null, null).size());
        // The body must carry the product, the weighed quantity and 0.75 × 32.00 = 24.0 as the
        // total.
        String body = Till.sentRequest("pos/v1/ticket/addTickets", before);
        assertTrue(body, body.contains("\"productUid\":96002") && body.contains("\"quantity\":0.75")
                && body.contains("\"totalAmount\":24.0"));
    }
}
