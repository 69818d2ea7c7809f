/*
 * One test selects web order W660101, asks to cancel its delivery and answers the cancel with a
 * refusal. After the choice dialog shows, the pos service URL is pointed at a second backend whose
 * only data is a failing cancel reply. Picking the dialog's item sends the cancel there. The test
 * then checks the warning's message and title. It also checks that the order's stored state and
 * logistics type, its buttons and the absence of a state change request are as before.
 */
package takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import api.ApiConfig;
import app.db.TakeoutOrderDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.web_order.WebOrderFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stock.FlowSyncTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The delivery cancel's refusal (CancelResultCallback): when the platform refuses to cancel, its
 * message is shown in a warning and the order keeps its delivery under way; no state change is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryCancelRefusedTest {

    @Before
    public void tillWithWebOrders() {
        // Another test class's @Before does not run here, so WebOrderTest's setup is called
        // directly.
        new WebOrderTest().tillWithWebOrders();
    }

    @Test
    public void aRefusedCancelKeepsTheDeliveryUnderWay() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()) != null);
        View list = main.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()).getView();
        // A one-element array lets the lambda keep the row it finds, since captured locals must be
        // effectively final.
        View[] row = new View[1];
        Backend.waitFor(() -> (row[0] = WebOrderTest.textContaining(list, "W660101")) != null);
        row[0].performClick();
        // The cancel button becomes visible only once the row is selected.
        Backend.waitFor(() -> list.findViewById(R.id.cancel_deliver_tv) != null && list.findViewById(R.id.cancel_deliver_tv).isShown());
        list.findViewById(R.id.cancel_deliver_tv).performClick();
        // The choice dialog must be showing before the backend is switched, so the requests made
        // while opening it still go to the first backend.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        // The cancel itself goes to a backend that refuses it.
        Path data = Files.createTempDirectory("refusing");
        Files.createDirectories(data.resolve("pos/v1/logisticsOrder"));
        // success false with one message: the app is expected to show that message text as is.
        Files.write(data.resolve("pos/v1/logisticsOrder/cancel.json"), ("{\"status\":\"error\",\"success\":false,"
                + "\"errorCode\":null,\"messages\":[\"The rider has the order\"],\"result\":null}").getBytes(StandardCharsets.UTF_8));
        BackendStub refusing = BackendStub.start(0, data);
        // Requests made from here on go to the refusing backend, the cancel among them.
        ApiConfig.posServiceUrl = refusing.getUrl() + "/";
        // Picks the dialog's second item (index 1), which sends the cancel.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        // The refusal reaches the callback's success(), which shows it in a warning under the cancel's failure title.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "The rider has the order".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        // The refusal arrives as a reply, not as a failed request, yet the warning carries the
        // cancel failure title.
        assertEquals(main.getString(R.string.title_cancel_deliver_fail),
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        // The checks below read only the local store and views.
        refusing.stop();
        // State 101 and logistics type 0 show that the refusal left the stored order as it was.
        assertEquals(101, TakeoutOrderDao.getInstance().findByOrderNo("W660101").getState());
        assertEquals(0, TakeoutOrderDao.getInstance().findByOrderNo("W660101").getLogisticsOrderType());
        assertTrue(list.findViewById(R.id.cancel_deliver_tv).isShown());
        // The fail-delivery button stays hidden while the cancel button remains, as for a delivery
        // still under way.
        assertFalse(list.findViewById(R.id.fail_deliver_tv).isShown());
        assertFalse(WebOrderTest.hasRequest("orderService/orderStateChange"));
    }
}
