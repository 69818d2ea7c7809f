/*
 * Adds a line through the sale screen's "No code product" bar item: a price typed in its popup
 * fragment becomes one sale line. Paying that line saves one ticket of that amount whose item is
 * flagged as having no code. Idling the main looper after each tap lets the posted UI work finish
 * before the checks.
 */
package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import dao.TicketItemDao;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/**
 * The sale screen's bar menu "No code product": a typed price becomes a line of the sale list, and the line is sold
 * as a product without a code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class NoCodeProductTest {

    @Test
    public void aTypedPriceIsSoldAsANoCodeProduct() {
        Till.setUp();
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        FlowSyncTest.barItem(sale, sale.getString(R.string.no_code_product)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup fragment's fields are found by position: child 1 is the price input and child
        // 2 its confirm button.
        ViewGroup pop = (ViewGroup) sale.currentFragment.getView();
        ((EditText) pop.getChildAt(1)).setText("5.00");
        pop.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The typed price adds exactly one line to the session and to the sale list's adapter.
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        // The sale list shows the new line.
        assertEquals(1, ((ListView) sale.findViewById(R.id.sale_ls)).getAdapter().getCount());

        sale.findViewById(R.id.checkout_action_tv).performClick();
        // The pay fragment and its button are waited for, because the confirm button may not exist
        // right after the checkout tap.
        Backend.waitFor(() -> sale.currentFragment instanceof PayFragment && sale.findViewById(R.id.pay_confirm_btn) != null);
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        // The saved ticket's total equals the typed 5.00; compareTo ignores scale, so 5 and 5.00
        // match.
        assertEquals(0, new BigDecimal("5").compareTo(tickets.get(0).getSdkTicket().getTotalAmount()));
        // The ticket's single item carries isNoCode 1, which is how the line is recorded as sold
        // without a code.
        assertEquals(1, TicketItemDao.getInstance().queryTicketItems(tickets.get(0).getSdkTicket().getUid()).get(0).getIsNoCode());
    }
}
