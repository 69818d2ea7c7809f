/*
 * Stores two web orders that both carry a refund status and reason, but gives only the first a row
 * in productOrderRefundRequest. It then signs in and opens the refund list from the bar menu.
 * Because the orders differ only in that row, the list's count of one shows that the row, not the
 * order's own refund fields, decides what is listed. The orders and the request are stored before
 * sign-in so they are on the device when the list loads.
 */
package takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.db.TakeoutOrderDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.web_order.TakeOutRefundFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import testing.Backend;
import testing.Screens;

/**
 * The bar menu "Takeout refunds" lists the stored web orders that carry a refund request (the request
 * synced beside its order), and only those.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeOutRefundTest {

    /**
     * Stores a state-100 order with refund status 1 and a reason already set. Any failed insert
     * stops the test here, not later at the count.
     */
    private static void store(long id, String orderNo) {
        ProductOrderAndItems order = new ProductOrderAndItems();
        order.setId(id);
        order.setOrderNo(orderNo);
        order.setState(100);
        order.setRefundStauts(1);
        order.setRefundReason("Cold soup");
        order.setOrderItems(new ArrayList<>());
        assertTrue(TakeoutOrderDao.getInstance().insertOrder(order));
    }

    @Test
    public void ordersWithARefundRequestAreListed() {
        // Sets the till switch before anything is stored or signed in.
        DeviceUtil.setEnabled("posMode", true);
        store(660201L, "W660201");
        store(660202L, "W660202");
        // The customer's refund request of the first order, as the device keeps it when synced.
        DatabaseHelper.getDatabase().execSQL("INSERT INTO productOrderRefundRequest (uid, productOrderId, productOrderUserId, state,"
                + " comment) VALUES (?, ?, ?, ?, ?)", new Object[]{990201L, 660201L, 1001, 0, "Cold soup"});

        // The helper in PrepaidCardSaleTest opens the bar menu entry whose label is
        // takeout_refund_list.
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        member.PrepaidCardSaleTest.barMenu(main, R.string.takeout_refund_list);
        // The fragment is looked up by its class name as tag, and its view must exist too, since
        // the next line casts that view.
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(TakeOutRefundFragment.class.getName()) != null
                && main.getSupportFragmentManager().findFragmentByTag(TakeOutRefundFragment.class.getName()).getView() != null);
        // The fragment's root view is itself the RecyclerView, so this cast holds only while the
        // layout stays a bare list.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag(TakeOutRefundFragment.class.getName()).getView();
        // One row: W660202 has the same refund fields but no request row, so it is left out.
        assertEquals(1, list.getAdapter().getItemCount());
        View[] row = new View[1];
        // The row's text is polled on the looper as well, because binding can lag behind the
        // adapter count; the one-slot array lets the lambda keep the hit.
        Backend.waitFor(() -> (row[0] = WebOrderTest.textContaining(list, "W660201")) != null);
    }
}
