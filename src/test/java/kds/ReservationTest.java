/*
 * Drives the cake reservation screen against the backend stub, each test opening
 * MainProcessActivity under its own client number through Kds.openReservations. Each test checks
 * both the requests the screen sends, read back with Kds.request, and the orders it leaves in
 * KitchenOrderDao. Most tests call waitForSync first, because the server's statuses are applied
 * only after a poll; until then no stored order has operating status 1. The manual-pull flag is a
 * static field of UserSession, so endManualPull clears it after every test.
 */
package kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.db.KitchenOrderDao;
import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogManualPullCakeAppointments;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;
import session.UserSession;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * Cake reservations (home menu entry -> MainProcessActivity, menuType 4, after the client number is registered): the
 * orders the poll brings are stored and synced with the server's statuses, a waiting one is received, received ones
 * are produced in a batch, a received one is printed; a manual pull brings a pickup date's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    /**
     * Collects the bytes the app sends to the receipt printer, read back with receivedText in the
     * print test.
     */
    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("reservation.bin");

    /**
     * UserSession.manualPullAppointments is static and outlives a test, so it is switched off
     * after every test, including one that fails before its end.
     */
    @After
    public void endManualPull() {
        UserSession.manualPullAppointments = false;
    }

    /**
     * Waits until exactly one stored order has operating status 1, the order the status sync marks
     * received. On timeout it throws again with each stored order's appointment uid and status,
     * plus how many sync and poll requests the stub saw. For example, "4001=0 4003=0 ; syncs 0,
     * polls 1" shows that a poll went out but the sync never did.
     */
    private static void waitForSync() {
        try {
            Kds.waitAdvancing(() -> withStatus(1).size() == 1);
        } catch (AssertionError e) {
            StringBuilder states = new StringBuilder();
            for (KitchenOrderMo o : KitchenOrderDao.getInstance().getAll()) {
                states.append(o.getAppointmentUid()).append('=').append(o.getOperatingStatus()).append(' ');
            }
            throw new AssertionError(states + "; syncs " + Kds.count("appointmentStatus") + ", polls " + Kds.count("kdsQueryCrossStorePrintInfos"));
        }
    }

    /**
     * Reads from the database rather than from the screen's adapter, so it shows what the sync
     * stored even before the list is reloaded.
     */
    private static List<KitchenOrderMo> withStatus(int status) {
        return KitchenOrderDao.getInstance().getByOperatingStatus(status);
    }

    @Test
    public void polledOrdersAreStoredSyncedAndAWaitingOneIsReceived() {
        MainProcessActivity screen = Kds.openReservations("801");
        // The registration request carries only the client number, and the first poll asks for
        // that number with a page size of 200.
        assertEquals("{\"clientNo\":\"801\"}", Kds.request("addCrossStoreKdsSetting").body);
        assertEquals("蛋糕预订单", Kds.text(screen, R.id.title_tv));
        BackendStub.Recorded poll = Kds.request("kdsQueryCrossStorePrintInfos");
        assertTrue(poll.body, poll.body.contains("\"clientNo\":\"801\"") && poll.body.contains("\"pageSize\":200"));
        // 800 ms after a poll the statuses are synced: the server reports order 4001 received, with its remarks.
        waitForSync();
        // The synced order takes the server's remarks.
        assertEquals(4001, withStatus(1).get(0).getAppointmentUid());
        assertEquals("less sugar", withStatus(1).get(0).getRemarks());

        Kds.tap(screen.findViewById(R.id.status_wait_receive_tv));
        RecyclerView cards = screen.findViewById(R.id.card_order_rv);
        // Only one order is waiting, so that tab's card list holds a single card; the receive
        // request below shows that it is 4003.
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = Kds.row(cards, 0);
        assertTrue(Kds.texts(card).contains("Chocolate cake 6in"));
        Kds.idleFor(1000); // the app ignores a tap within its fast-tap interval of the previous one
        Kds.tap(card.findViewById(R.id.bake_order_operate_tv));
        // Receiving sends the card's appointment uid and its print-info uid, both as JSON strings.
        BackendStub.Recorded receive = Kds.request("appointment/createProductPlanByUid");
        assertTrue(receive.body, receive.body.contains("\"appointmentUid\":\"4003\"")
                && receive.body.contains("\"crossStorePrintInfoUid\":\"63\""));
        // Once the answer is stored, the received order joins 4001, giving two orders with status
        // 1. The tab labels are recounted only a second later, so the label text needs its own
        // wait.
        Kds.waitAdvancing(() -> withStatus(1).size() == 2);
        String received = screen.getString(R.string.reservation_status_received, 2);
        Kds.waitAdvancing(() -> received.equals(Kds.text(screen, R.id.status_received_tv)));   // counts redone 1000 ms later
        // With 4003 received, the waiting tab's count drops to 0.
        assertEquals(screen.getString(R.string.reservation_status_wait_receive, 0), Kds.text(screen, R.id.status_wait_receive_tv));
    }

    @Test
    public void receivedOrdersAreProducedInABatchOnceNoJobIsRunning() {
        MainProcessActivity screen = Kds.openReservations("802");
        waitForSync();
        Kds.tap(screen.findViewById(R.id.list_mode_tv));
        Kds.tap(screen.findViewById(R.id.status_received_tv));
        TextView batch = screen.findViewById(R.id.batch_auto_job_tv);
        assertEquals(View.VISIBLE, batch.getVisibility());
        // The sync count is taken before the tap, so the wait below can tell a new sync from the
        // one made at start-up.
        int syncs = Kds.count("appointmentStatus");
        Kds.tap(batch);
        // The batch button first asks for the progress of job type 1; it goes on to the batch only
        // when no job is running.
        assertEquals("{\"jobType\":1}", Kds.request("getJobProgress").body);
        // no job running: the button starts a batch, and the statuses are synced again
        Backend.waitFor(() -> screen.getString(R.string.batch_auto_produce).equals(batch.getText().toString())
                && Kds.count("appointmentStatus") > syncs);
        Backend.waitFor(() -> !Kds.answering("appointmentStatus")); // the sync's answer re-applies the tab, which drops any selection
        Kds.waitAdvancing(() -> ((RecyclerView) screen.findViewById(R.id.list_order_rv)).getAdapter().getItemCount() == 1);

        // The warning and the request below show that this tap leaves exactly one order, 4001,
        // picked.
        Kds.tap(screen.findViewById(R.id.check_title_iv));
        Kds.tap(batch);
        DialogOperateTip tip = Kds.dialog(DialogOperateTip.class);
        assertEquals(screen.getString(R.string.batch_auto_opera_warn, 1, screen.getString(R.string.batch_auto_produce)),
                Kds.text(tip, R.id.info_tv));
        Kds.tap(tip.findViewById(R.id.commit_btn));
        // The batch sends appointment uids as JSON numbers, unlike the receive request, and an
        // empty list of product order ids.
        assertEquals("{\"appointmentUids\":[4001],\"productOrderIds\":[]}", Kds.request("batchAutoProduce").body);
    }

    @Test
    public void aReceivedOrderIsPrintedOnTheReceiptPrinter() throws IOException {
        MainProcessActivity screen = Kds.openReservations("803");
        waitForSync();
        Kds.tap(screen.findViewById(R.id.status_received_tv));
        View card = Kds.row(screen.findViewById(R.id.card_order_rv), 0);
        // A received card offers the print action.
        assertEquals(View.VISIBLE, card.findViewById(R.id.print_operate_ll).getVisibility());
        Kds.idleFor(1000);
        Kds.tap(card.findViewById(R.id.print_operate_ll));
        BackendStub.Recorded print = Kds.request("erpPrint/generatorPrint");
        // The print request names order 4001 with bill type 1 and user id 2002.
        assertTrue(print.body, print.body.contains("\"uid\":4001") && print.body.contains("\"billType\":1")
                && print.body.contains("\"userId\":2002"));
        // The slip the backend generates reaches the receipt printer, where its bytes are decoded
        // as UTF-8.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Cake order Y3001 slip"));
    }

    @Test
    public void aManualPullStoresTheOrdersOfThePickupDateAndBatch() {
        // Read by the page, but set by nothing: the cloud switch that should set it is not named in the code.
        // Switched on here as that switch would.
        UserSession.manualPullAppointments = true;
        MainProcessActivity screen = Kds.openReservations("805");
        View pull = screen.findViewById(R.id.get_by_pick_date_time_tv);
        assertEquals(View.VISIBLE, pull.getVisibility());
        Kds.tap(pull);
        DialogManualPullCakeAppointments dialog = Kds.dialog(DialogManualPullCakeAppointments.class);
        RecyclerView batches = dialog.findViewById(R.id.batch_rv);
        // The dialog loads the pickup batches from the backend; the stub offers two, and the
        // second is picked.
        Kds.waitAdvancing(() -> batches.getAdapter().getItemCount() == 2);
        Kds.clickRow(batches, 1);
        Kds.tap(dialog.findViewById(R.id.commit_btn));
        BackendStub.Recorded pulled = Kds.request("appointment/manualPullCakeAppointments");
        // The request carries the picked batch 501 and today's date as the pickup date, the
        // dialog's default.
        assertTrue(pulled.body, pulled.body.contains("\"kdsNo\":\"805\"") && pulled.body.contains("\"batchUid\":501")
                && pulled.body.contains("\"pickupDate\":\"" + DateUtils.getCurrentDate() + "\""));
        // The wait ends once order 4005 from the pull is stored; by then the dialog has closed.
        Kds.waitAdvancing(() -> KitchenOrderDao.getInstance().getAll().stream().anyMatch(o -> o.getAppointmentUid() == 4005));
        assertTrue(!dialog.isShowing());
    }
}
