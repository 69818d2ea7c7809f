package kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.db.KitchenOrderDao;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;
import stubs.backend.BackendStub;
import testing.Backend;

/**
 * Cake reservations (home menu entry -> MainProcessActivity, menuType 4, after the client number is registered): the
 * orders the poll brings are stored and synced with the server's statuses, a waiting one is received, received ones
 * are produced in a batch.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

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

    private static List<KitchenOrderMo> withStatus(int status) {
        return KitchenOrderDao.getInstance().getByOperatingStatus(status);
    }

    @Test
    public void polledOrdersAreStoredSyncedAndAWaitingOneIsReceived() {
        MainProcessActivity screen = Kds.openReservations("801");
        assertEquals("{\"clientNo\":\"801\"}", Kds.request("addCrossStoreKdsSetting").body);
        assertEquals("蛋糕预订单", Kds.text(screen, R.id.title_tv));
        BackendStub.Recorded poll = Kds.request("kdsQueryCrossStorePrintInfos");
        assertTrue(poll.body, poll.body.contains("\"clientNo\":\"801\"") && poll.body.contains("\"pageSize\":200"));
        // 800 ms after a poll the statuses are synced: the server reports order 4001 received, with its remarks.
        waitForSync();
        assertEquals(4001, withStatus(1).get(0).getAppointmentUid());
        assertEquals("less sugar", withStatus(1).get(0).getRemarks());

        Kds.tap(screen.findViewById(R.id.status_wait_receive_tv));
        RecyclerView cards = screen.findViewById(R.id.card_order_rv);
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = Kds.row(cards, 0);
        assertTrue(Kds.texts(card).contains("Chocolate cake 6in"));
        Kds.idleFor(1000); // the app ignores a tap within its fast-tap interval of the previous one
        Kds.tap(card.findViewById(R.id.bake_order_operate_tv));
        BackendStub.Recorded receive = Kds.request("appointment/createProductPlanByUid");
        assertTrue(receive.body, receive.body.contains("\"appointmentUid\":\"4003\"")
                && receive.body.contains("\"crossStorePrintInfoUid\":\"63\""));
        Kds.waitAdvancing(() -> withStatus(1).size() == 2);
        Kds.idleFor(1000);
        assertEquals(screen.getString(R.string.reservation_status_received, 2), Kds.text(screen, R.id.status_received_tv));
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
        int syncs = Kds.count("appointmentStatus");
        Kds.tap(batch);
        assertEquals("{\"jobType\":1}", Kds.request("getJobProgress").body);
        // no job running: the button starts a batch, and the statuses are synced again
        Backend.waitFor(() -> screen.getString(R.string.batch_auto_produce).equals(batch.getText().toString())
                && Kds.count("appointmentStatus") > syncs);
        Kds.pause(500); // the sync's answer re-applies the tab, which drops any selection
        Kds.waitAdvancing(() -> ((RecyclerView) screen.findViewById(R.id.list_order_rv)).getAdapter().getItemCount() == 1);

        Kds.tap(screen.findViewById(R.id.check_title_iv));
        Kds.tap(batch);
        DialogOperateTip tip = Kds.dialog(DialogOperateTip.class);
        assertEquals(screen.getString(R.string.batch_auto_opera_warn, 1, screen.getString(R.string.batch_auto_produce)),
                Kds.text(tip, R.id.info_tv));
        Kds.tap(tip.findViewById(R.id.commit_btn));
        assertEquals("{\"appointmentUids\":[4001],\"productOrderIds\":[]}", Kds.request("batchAutoProduce").body);
    }
}
