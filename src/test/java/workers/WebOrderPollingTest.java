package workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.TakeoutOrderDao;
import cn.valririo.www.service.TakeOutPollingService;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.web_order.WebOrderFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stock.FlowSyncTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The take-out polling service, started with the till's services, stores a new web order the order
 * service lists and hands it to the takeout automation; with auto-accept off the order waits to be accepted (no
 * accept request), counted by the bar's message item, which lists it in the web orders; with auto-accept on it is
 * accepted (orderReceived) and stored in the state the accept answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOrderPollingTest {

    private static final String NEW_ORDER = "[{\"id\":660501,\"orderNo\":\"W660501\",\"state\":1,\"orderSource\":\"ZIYING_WAIMAI\","
            + "\"deliveryType\":1,\"refundStauts\":0,\"orderItems\":[{\"id\":770501,\"orderId\":660501,\"productUid\":70501,"
            + "\"productName\":\"Beef noodles\",\"productQuantity\":1}]}]";

    @Test
    public void withAutoAcceptOffTheOrderWaitsInTheWebOrders() throws Exception {
        MainActivity main = tillWithNewWebOrder(false, NEW_ORDER);
        Backend.waitFor(() -> TakeoutOrderDao.getInstance().findByOrderNo("W660501") != null);
        assertEquals(1, (int) TakeoutOrderDao.getInstance().findByOrderNo("W660501").getState());
        Backend.waitFor(() -> app.config.RamStatic.messageData.getMsgWebOrderCount() == 1);

        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()) != null);
        View list = main.getSupportFragmentManager().findFragmentByTag(WebOrderFragment.class.getName()).getView();
        Backend.waitFor(() -> takeout.WebOrderTest.textContaining(list, "W660501") != null);
        assertFalse(backend.requests().stream().anyMatch(r -> r.path.endsWith("orderService/orderReceived")));
    }

    @Test
    public void withAutoAcceptOnTheOrderIsAccepted() throws Exception {
        // An order of its own: the device keeps the orders stored by the tests before, and an order stored unchanged is
        // not handed on again.
        tillWithNewWebOrder(true, NEW_ORDER.replace("0501", "0502"));
        Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("orderService/orderReceived")
                && r.body.contains("W660502")));
        Backend.waitFor(() -> TakeoutOrderDao.getInstance().findByOrderNo("W660502").getState() == 5);
    }

    private BackendStub backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A till with the takeout automation on (auto-accept as given) signs in while the order service lists the orders given. */
    private MainActivity tillWithNewWebOrder(boolean autoAccept, String orders) throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        Till.settings().putBoolean("autoTakeOutEnabled", true).putBoolean("autoReceive", autoAccept).commit();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        backend = pollingOrders(orders);
        return main;
    }

    /**
     * After the sign-in: the order service (a backend stand-in of its own) lists the orders given, and the Android host
     * runs the polling service that the services' start asked for.
     */
    public static BackendStub pollingOrders(String orders) throws java.io.IOException {
        BackendStub backend = Backend.answering("orderService/queryProductOrdersForClient", orders);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !TakeOutPollingService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
        Robolectric.buildService(TakeOutPollingService.class, started).create().startCommand(0, 1);
        return backend;
    }
}
