package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.Arrays;

import app.bridge.VipService;
import app.config.RamStatic;
import app.db.ProduceExpiredRemindDao;
import app.db.ProductDao;
import app.db.ProductPriceScheduleDao;
import app.db.SelfServiceOrderDao;
import app.message2.MessageCenter;
import cn.leapad.valririo.sync.entity.SyncProductPriceSchedule;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrder;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkVipUser;
import pay.Till;
import stock.FlowSyncTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The message centre's rows list what they count: on a till with a delivery and a web order waiting (so that the bar's
 * message item opens the message centre), a row tapped shows its items, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * Public because NotificationReadTest calls it directly on a new instance rather than through
     * JUnit.
     */
    @Before
    public void tillWithADeliveryAndAWebOrder() {
        // The till is set up first so that the delivery and the web order land on a prepared
        // device.
        Till.setUp();
        FlowSyncTest.storeDelivery(880502L, 990502L, "Baguette", "4");
        // The device's database outlives one test of the class: the order is kept once.
        Notices.webOrderWaiting(660501L);
    }

    /** Signs in, opens the message centre from the bar and taps the row; the list shown. */
    private static String[] tapRow(int rowId) {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        return tapRow(main, rowId);
    }

    /** Signs in on the launcher against the stand-in the test set up (Screens.signIn points at the shared one); the sale screen. */
    static MainActivity signInAtTheTestsBackend() {
        return Screens.next(Screens.signInHere("demo", "secret"), MainActivity.class);
    }

    /**
     * Leaves the row's dialog open, so callers can still click one of its items or buttons
     * afterwards.
     */
    static String[] tapRow(MainActivity main, int rowId) {
        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        // Idling the main looper lets the popup show before its content view is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
        // The dialog may show only after later work on the looper, so this waits until the latest
        // alert dialog is showing.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog's items are CharSequences; turning them into Strings lets Arrays.toString
        // give lines such as "[Rye loaf]".
        return Arrays.stream(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).map(CharSequence::toString).toArray(String[]::new);
    }

    @Test
    public void theShelfLifeRowListsTheDueProductsAndOneIsRemindedNoMore() {
        // The session start computes the count, so the wait for exactly one due product comes
        // before the row is tapped.
        Notices.ryeExpiryDue();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> RamStatic.messageData.getMsgShelfLifeCount() == 1);

        assertEquals("[Rye loaf]", Arrays.toString(tapRow(main, R.id.shelf_life_ll)));
        // Picks the only listed product, then presses the dialog's negative button, each followed
        // by an idle so the handlers run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The single reminder row stored by ryeExpiryDue had remind 1, so an empty result shows it
        // was switched off.
        assertTrue(ProduceExpiredRemindDao.getInstance().query("remind=?", new String[]{"1"}).isEmpty());
        assertEquals(0, RamStatic.messageData.getMsgShelfLifeCount());
    }

    @Test
    public void theServiceExpiryRowListsTheSmsNoticeAndTheEndingService() throws Exception {
        // The service ends three days from now, so its expiry is due to be listed.
        SdkVipUser service = Notices.serviceEndingSoon();
        // The SMS notice is asked at the session start: the launcher signs in against a stand-in that has it.
        BackendStub backend = Notices.smsBalanceLow();
        try {
            MainActivity main = signInAtTheTestsBackend();
            Backend.waitFor(() -> MessageCenter.findTypeTwoNotify() != null);

            String[] items = tapRow(main, R.id.service_expire_ll);
            assertEquals("SMS balance low", items[0]);
            assertEquals(VipService.getServiceName("2002") + "  " + service.getEndDatetime(), items[1]);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theBirthdayRowCountsAndListsTheBackendsBirthdayCustomers() throws Exception {
        // The setting is written before sign-in because the count is asked for at the session
        // start.
        Till.settings().putInt("birthdayRemindSetting", 0).commit();
        BackendStub backend = Backend.answering("pos/v1/customer/queryBirthdayCustomers", "{\"sdkCustomers\":[{\"uid\":880001,"
                + "\"number\":\"M0001\",\"name\":\"Alice\",\"tel\":\"13800000001\",\"birthday\":\"1990-12-20\",\"enable\":1}]}");
        try {
            MainActivity main = signInAtTheTestsBackend();
            // The count is asked at the session start.
            Backend.waitFor(() -> RamStatic.messageData.getMsgBirthdayCount() == 1);

            // Each line is the customer's name and birthday, joined by two spaces.
            assertEquals("[Alice  1990-12-20]", Arrays.toString(tapRow(main, R.id.birthday_ll)));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theSystemRowCountsAndListsTheBackendsNotifications() throws Exception {
        BackendStub backend = Backend.answering("pos/v1/notifiCation/queryNotifiCations",
                "{\"notifications\":[{\"uid\":1,\"title\":\"Closed Monday\",\"message\":\"Inventory day\"}]}");
        try {
            MainActivity main = signInAtTheTestsBackend();
            // The unread notifications are counted at the session start.
            Backend.waitFor(() -> RamStatic.messageData.getMsgSystemCount() == 1);

            // Each line is the notification's title and message, joined by two spaces.
            assertEquals("[Closed Monday  Inventory day]", Arrays.toString(tapRow(main, R.id.system_ll)));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theStockRowCountsAndListsTheProductsUnderTheirMinimumStock() {
        // A stock of 2 under a minimum of 5 puts the product on the stock row's list.
        SdkProduct scone = new SdkProduct(70002L);
        scone.setName("Scone");
        scone.setStock(new BigDecimal("2"));
        scone.setMinStock(new BigDecimal("5"));
        scone.setEnable(1);
        ProductDao.getInstance().saveProduct(scone);

        // Lists the name and the current stock, so the minimum of 5 does not appear.
        assertEquals("[Scone  2]", Arrays.toString(tapRow(R.id.stock_ll)));
    }

    @Test
    public void thePriceScheduleRowListsTheScheduledChangesNotYetDone() {
        // Status 0 leaves the schedule counted as not yet done.
        SyncProductPriceSchedule schedule = new SyncProductPriceSchedule();
        schedule.setUid(770001L);
        schedule.setStatus(0);
        ProductPriceScheduleDao.getInstance().save(schedule);

        // The schedule is listed by its uid alone.
        assertEquals("[770001]", Arrays.toString(tapRow(R.id.product_price_schedule_ll)));
    }

    @Test
    public void theSelfServiceRowListsTheOrdersAtATable() {
        // The order has a table name, and its line shows the order number and the table.
        SyncSelfServiceOrder order = new SyncSelfServiceOrder();
        order.setId(550001L);
        order.setOrderNo("S550001");
        order.setRestaurantTableName("T4");
        SelfServiceOrderDao.getInstance().insertOrder(order);

        assertEquals("[S550001  T4]", Arrays.toString(tapRow(R.id.self_service_order_ll)));
    }
}
