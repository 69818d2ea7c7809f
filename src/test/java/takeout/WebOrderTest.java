/*
 * Drives the cancel of a delivery through the screens. The bar's message item opens the web
 * orders, W660101's row opens its detail, and the cancel button opens a dialog of reasons, from
 * which the second is chosen. The test then checks, one after another, the stored state, the
 * logistics cancel body, the stored logistics type, the later state-change request and the
 * failed-delivery view. textContaining and hasRequest are shared: TakeOutRefundTest and
 * TakeawayLabelTest call textContaining.
 */
package takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.db.TakeoutOrderDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.web_order.WebOrderFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/**
 * With web orders waiting, the bar's message item opens the web orders (MainActivity.openWebOrders);
 * an order opens to its detail, and a delivery under way is cancelled with a reason the platform offers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOrderTest {

    /**
     * Runs before each test and stores W660100 in state 0 beside W660101 in state 101, the order
     * that gets cancelled.
     */
    @Before
    public void tillWithWebOrders() {
        DeviceUtil.setEnabled("posMode", true);
        store(order(660100L, "W660100", 0));
        ProductOrderAndItems delivering = order(660101L, "W660101", 101);
        // The logistics uid and platform set here are what the detail shows; "Rider" is checked
        // later in delivery_platform_tv.
        delivering.setLogisticsOrderUid(880101L);
        delivering.setLogisticsPlatform("Rider");
        // One item of two spring rolls, whose name the detail's product line must show.
        Item rolls = new Item();
        rolls.setId(770101L);
        rolls.setOrderId(660101L);
        rolls.setProductUid(70101L);
        rolls.setProductName("Spring rolls");
        rolls.setProductQuantity(new BigDecimal("2"));
        delivering.getOrderItems().add(rolls);
        store(delivering);
    }

    @Test
    public void aDeliveryUnderWayIsCancelledWithAReason() {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()) != null);
        // This view stays the search root both for the rows and for the detail views, which appear
        // inside the same fragment after a row is clicked.
        View list = main.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()).getView();

        View[] row = new View[1];
        // textContaining returns the text view's parent, so the click lands on the row rather than
        // on the label alone.
        Backend.waitFor(() -> (row[0] = textContaining(list, "W660101")) != null);
        row[0].performClick();
        View[] cancel = new View[1];
        // The detail counts as open only once the cancel button exists and is shown.
        Backend.waitFor(() -> (cancel[0] = list.findViewById(R.id.cancel_deliver_tv)) != null && cancel[0].isShown());
        // The order's detail: its product line and its delivery.
        assertEquals("Spring rolls", ((TextView) list.findViewById(R.id.product_name_tv)).getText().toString());
        assertEquals("Rider", ((TextView) list.findViewById(R.id.delivery_platform_tv)).getText().toString());
        cancel[0].performClick();

        // The reasons come as the list of an AlertDialog, which is taken from ShadowDialog's
        // latest dialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is the second reason offered; the body checked below expects its id 2 and the
        // text "Customer cancelled".
        shadowOf(reasons).performItemClick(1);
        // Polling until the stored state is -1 runs the looper until the backend's reply has been
        // handled.
        Backend.waitFor(() -> TakeoutOrderDao.getInstance().findByOrderNo("W660101").getState() == -1);

        String sent = Till.request("pos/v1/logisticsOrder/cancel");
        assertTrue(sent, sent.contains("\"webOrderNo\":\"W660101\"") && sent.contains("\"cancelReasonId\":2")
                && sent.contains("\"cancelReason\":\"Customer cancelled\""));
        assertEquals(1, TakeoutOrderDao.getInstance().findByOrderNo("W660101").getLogisticsOrderType());
        // The state-change request is waited for on its own, since it can arrive after the stored
        // state changes; its body must carry state 102.
        Backend.waitFor(() -> hasRequest("orderService/orderStateChange"));
        assertTrue(Till.request("orderService/orderStateChange").contains("\"state\":102"));
        assertNotNull(list.findViewById(R.id.fail_deliver_tv));
        assertTrue(list.findViewById(R.id.fail_deliver_tv).isShown());
    }

    /**
     * Builds a bare order with an empty, mutable item list, so that items can be added, as is done
     * for W660101.
     */
    private static ProductOrderAndItems order(long id, String orderNo, int state) {
        ProductOrderAndItems order = new ProductOrderAndItems();
        order.setId(id);
        order.setOrderNo(orderNo);
        order.setState(state);
        order.setOrderItems(new ArrayList<>());
        return order;
    }

    /**
     * Fails setup at once when the DAO reports the insert as failed.
     */
    private static void store(ProductOrderAndItems order) {
        assertTrue(TakeoutOrderDao.getInstance().insertOrder(order));
    }

    /** The parent of the first text view in the view or below it whose text contains the text, or null. */
    public static View textContaining(View view, String text) {
        // A null hit returns null, which keeps waitFor polling until the text is bound.
        View hit = FlowSyncTest.findText(view, shown -> shown.contains(text));
        return hit == null ? null : (View) hit.getParent();
    }

    static boolean hasRequest(String path) {
        return Backend.get().requests().stream().anyMatch(r -> r.path.endsWith(path));
    }
}
