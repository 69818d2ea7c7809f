package member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerHistoryOrderActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.Screens;

/**
 * The profile's menu opens the member's purchase history, which asks the backend for the member's tickets;
 * a ticket tapped shows its detail with the subtotal, the total and the benefit between them.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {

    @Before
    public void till() {
        Members.setUp();
    }

    @Test
    public void theProfileMenuOpensTheMembersPurchaseHistory() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        Members.tap(profile.getView().findViewById(R.id.action_1_tv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Members.tap(menu.getContentView().findViewById(R.id.history_ll));
        CustomerHistoryOrderActivity history = Screens.next(sale, CustomerHistoryOrderActivity.class);

        String body = Till.sentRequest("ticket/queryCustomerHistoryTickets");
        assertTrue(body, body.contains(String.valueOf(Members.MEMBER_UID)));

        // The ticket tapped shows its detail: 2 cakes at 18 make 36, charged 30, so 6 is shown as the benefit.
        ListView tickets = history.findViewById(R.id.order_ls);
        Backend.waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 1);
        tickets.performItemClick(tickets.getAdapter().getView(0, null, tickets), 0, 0);
        Backend.waitFor(() -> Members.text(history.getWindow().getDecorView(), R.id.real_pay_tv).endsWith("30"));
        assertTrue(Members.text(history.getWindow().getDecorView(), R.id.original_amount_tv).endsWith("36"));
        assertTrue(Members.text(history.getWindow().getDecorView(), R.id.promotion_tv).endsWith("6"));
    }
}
