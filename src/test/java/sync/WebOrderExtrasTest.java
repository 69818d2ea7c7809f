/*
 * Two tests feed one web order through the polling backend and check what it carries beside its
 * items. The ORDER JSON holds a refund request and an additionalInfo whose preparationNoticeData
 * is itself a JSON string, escaped inside the outer string. The first test finds the order in the
 * bar's takeout refunds list. The second enables the takeout reminder and waits for the
 * preparation note on the receipt printer. Each test sets backend after sign-in, and the @After
 * method stops it.
 */
package sync;

import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import app.db.TakeoutOrderDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.web_order.TakeOutRefundFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;
import workers.WebOrderPollingTest;

/**
 * What a polled web order brings beside it is kept with it: its refund request lists it in the bar's
 * "Takeout refunds", and the platform's preparation notice (its additional info), once due, has the takeout reminder
 * print the preparation note.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOrderExtrasTest {

    /**
     * The notice's times lie in the past, so the notice is already due when the order is polled.
     */
    private static final String ORDER = "[{\"id\":660601,\"orderNo\":\"W660601\",\"state\":100,\"orderSource\":\"ZIYING_WAIMAI\","
            + "\"deliveryType\":1,\"refundStauts\":1,\"daySeq\":\"17\","
            + "\"productOrderRefundRequestList\":[{\"uid\":990601,\"productOrderUserId\":1001,\"state\":0,\"comment\":\"Cold soup\"}],"
            + "\"additionalInfo\":{\"preparationNoticeData\":\"{\\\"remindStartCookingTime\\\":\\\"2020-01-01 10:00:00\\\","
            + "\\\"startCookingTime\\\":\\\"2020-01-01 10:00:00\\\",\\\"knightArriveTime\\\":\\\"2020-01-01 10:20:00\\\"}\"},"
            + "\"orderItems\":[{\"id\":770601,\"orderId\":660601,\"productUid\":70601,\"productName\":\"Beef noodles\",\"productQuantity\":1}]}]";

    private BackendStub backend;
    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("preparation-note.bin");

    @After
    public void stop() throws Exception {
        // Stops whichever polling backend the test started, so it does not answer later tests.
        backend.stop();
    }

    @Test
    public void aPolledOrdersRefundRequestListsItInTheTakeoutRefunds() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // Polling starts only after sign-in, and the returned backend is kept for stop().
        backend = WebOrderPollingTest.pollingOrders(ORDER);
        // The order must be stored before the menu opens, or the refund list could be shown
        // without it.
        Backend.waitFor(() -> TakeoutOrderDao.getInstance().findByOrderNo("W660601") != null);

        member.PrepaidCardSaleTest.barMenu(main, R.string.takeout_refund_list);
        // The fragment's view is created after the fragment is added, so the wait covers both the
        // tag lookup and getView().
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(TakeOutRefundFragment.class.getName()) != null
                && main.getSupportFragmentManager().findFragmentByTag(TakeOutRefundFragment.class.getName()).getView() != null);
        View list = main.getSupportFragmentManager().findFragmentByTag(TakeOutRefundFragment.class.getName()).getView();
        Backend.waitFor(() -> takeout.WebOrderTest.textContaining(list, "W660601") != null);
    }

    @Test
    public void aPolledOrdersDuePreparationNoticeIsPrinted() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        // commit() writes the setting at once, before the session starts the reminder.
        Till.settings().putBoolean("takeoutRemindEnabled", true).commit();
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // An order of its own (the device keeps the orders of the tests before; one stored unchanged is not handed on).
        backend = WebOrderPollingTest.pollingOrders(ORDER.replace("0601", "0602"));

        // The replace turns every 0601 into 0602, so W660601 becomes W660602 and 990601 becomes
        // 990602; the new order number marks the printed note.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("W660602"));
    }
}
