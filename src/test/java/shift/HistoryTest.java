/*
 * Robolectric tests on a landscape till that start from one paid cash sale and reach the ticket
 * history through the handover screen. Before each case, the sale is made and the test waits until
 * its receipt is printed and nothing is left pending upload. Each case then drives screens by
 * tapping views and idling the main looper. Checks read two shared records: the printer rule's
 * received text and the backend's request log, which is sliced by a request count taken before the
 * action. After each case the sale screen is unregistered from the bus.
 */
package shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import app.db.DatabaseHelper;
import app.db.UserOptionDao;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.DailyStatementActivity;
import cn.valririo.www.valririo_pos_android_new.activity.history.RefundProductActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.ReverseTicketDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.HandoverActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import org.robolectric.shadows.ShadowDialog;
import pay.Till;
import sale.SaleGridTest;
import settings.KitchenSlipTest;
import stock.FlowSyncTest;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/** From the handover screen, the ticket history of the shift's cash sale, its reprint, a part and a whole refund, the daily summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HistoryTest {

    /**
     * The rule is set up around every case; its received text holds each receipt and slip printed,
     * and the cases search it for product lines.
     */
    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("history.bin");
    /**
     * Set in the setup and used both by the cases, to reach the handover, and by the teardown.
     */
    private MainActivity sale;

    /** Signs in on a till, sells 1.5 kg of rye (18.00) in cash. */
    @Before
    public void sellAndOpenTheHandover() {
        Till.setUp();
        // The user option is parsed from an empty JSON object, so none of its fields are set from
        // data, and it is saved before the sale is made.
        UserOptionDao.getInstance().save(GsonUtil.getGson().fromJson("{}", SyncUserOption.class));
        sale = oneCashSale(printer);
    }

    /** Signs in, sells 1.5 kg of rye (18.00) in cash, printed on this printer and uploaded; the sale screen. */
    static MainActivity oneCashSale(ReceiptPrinter printer) {
        MainActivity sale = KitchenSlipTest.paidInCash("18");
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        // Waiting for no pending rows means the sale is uploaded before any case opens the
        // history.
        Backend.waitFor(() -> DatabaseHelper.getPendingCount() == 0);
        return sale;
    }

    /**
     * JUnit runs this even when a case fails, so a failed case does not leave its screen listening
     * to the bus.
     */
    @After
    public void closeSale() {
        // The sale screen stops hearing the scanner, as on closing; the next case opens its own.
        BusProvider.getInstance().unregister(sale);
    }

    @Test
    public void theHistoryReprintsTheSale() {
        HistoryOrderActivityNew history = history();
        // Counted before the tap, so the wait below passes only on a new copy and not on the
        // setup's own receipt.
        int printed = count(printer.receivedText(StandardCharsets.UTF_8), "Rye loaf");
        button(history, "Reprint").performClick();
        Backend.waitFor(() -> count(printer.receivedText(StandardCharsets.UTF_8), "Rye loaf") > printed);
    }

    @Test
    public void aPartOfTheSaleIsRefunded() {
        HistoryOrderActivityNew history = history();
        RefundProductActivity refund = refundScreen(history);
        ListView lines = refund.findViewById(R.id.product_ls);
        // The refund lines load asynchronously; the sale has exactly one line, the rye.
        Backend.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        View line = lines.getAdapter().getView(0, null, lines);
        // Nothing to refund yet: the refund is refused.
        ClickUtil.resetLastClick();
        refund.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refused refund never shows the remark dialog, so its fragment is absent.
        assertTrue(fragment(refund, ReverseTicketDialogFragment.class) == null);
        // One kilo of the 1.5.
        line.findViewById(R.id.add_ib).performClick();
        // The log also keeps earlier requests, including the sale's own upload; counting them now
        // lets refundTicket skip them.
        int before = Backend.get().requests().size();
        confirm(refund);
        Backend.waitFor(refund::isFinishing);
        // The refund ticket of the sale, 1 kg for 12.00, reaches the backend and its slip the printer.
        String sent = refundTicket(before);
        // The sale was 1.5 kg for 18.00, i.e. 12.00 a kilo, so refunding 1 kg sends 12 and is not
        // a whole-ticket refund.
        assertTrue(sent, sent.contains("\"quantity\":1,") && sent.contains("\"totalAmount\":12,")
                && sent.contains("\"isWholeTicketRefund\":0"));
        // The (?s) flag lets .* span lines, so the slip's line may sit anywhere in the printed
        // text.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).matches("(?s).*Rye loaf +1 +12\\n.*"));
    }

    @Test
    public void theWholeSaleIsRefunded() {
        HistoryOrderActivityNew history = history();
        RefundProductActivity refund = refundScreen(history);
        ListView lines = refund.findViewById(R.id.product_ls);
        Backend.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        // The whole 1.5 kg typed on the line's quantity.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.qty_tv).performClick();
        // Tapping the quantity opens a keypad dialog, the latest one shown.
        android.app.Dialog keypad = ShadowDialog.getLatestDialog();
        // Keys 1, dot, 5 type 1.5, then commit closes the keypad.
        for (int key : new int[]{R.id.num_1, R.id.num_dot, R.id.num_5, R.id.commit_btn}) {
            keypad.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        int before = Backend.get().requests().size();
        confirm(refund);
        Backend.waitFor(refund::isFinishing);
        String sent = refundTicket(before);
        // All 1.5 kg for the full 18.00 makes the refund a whole-ticket one.
        assertTrue(sent, sent.contains("\"quantity\":1.5,") && sent.contains("\"totalAmount\":18,")
                && sent.contains("\"isWholeTicketRefund\":1"));
        // The whole printed output is searched, so the case waits until this exact line appears
        // twice in it.
        Backend.waitFor(() -> count(printer.receivedText(StandardCharsets.UTF_8), "Rye loaf         1.5          18") == 2);
    }

    @Test
    public void theHandoversTitleActionOpensTheDailySummaryOnAManagersGrant() {
        // Sets up the manager whose grant the authorization dialog takes below.
        Members.manager(1356752338915953766L);
        FlowSyncTest.barItem(sale, sale.getString(R.string.menu_handover)).performClick();
        HandoverActivityNew handover = Screens.next(sale, HandoverActivityNew.class);
        // The title action first asks for a grant; nothing starts until it is given.
        handover.findViewById(R.id.action_1_tv).performClick();
        Backend.waitFor(() -> Members.fragment(handover, AuthDialogFragment.class) != null);
        SaleGridTest.authorize(handover, "9001", "1234");
        // Waits until a start is recorded, since the grant is answered asynchronously.
        Backend.waitFor(() -> shadowOf(handover).peekNextStartedActivity() != null);
        assertEquals(DailyStatementActivity.class.getName(),
                shadowOf(handover).getNextStartedActivity().getComponent().getClassName());
    }

    private HistoryOrderActivityNew history() {
        FlowSyncTest.barItem(sale, sale.getString(R.string.menu_handover)).performClick();
        HandoverActivityNew handover = Screens.next(sale, HandoverActivityNew.class);
        handover.findViewById(R.id.history_order_tv).performClick();
        HistoryOrderActivityNew history = Screens.next(handover, HistoryOrderActivityNew.class);
        // Only the setup's single sale belongs to the shift, so exactly one ticket is selected.
        assertEquals(1, history.selectedTickets.size());
        return history;
    }

    private static RefundProductActivity refundScreen(HistoryOrderActivityNew history) {
        button(history, "Refund").performClick();
        return Screens.next(history, RefundProductActivity.class);
    }

    /** Taps the refund, its remark dialog's refund, then the cash question's OK. */
    private static void confirm(RefundProductActivity refund) {
        // The click record is reset before each tap on the refund button, as in the refused case
        // above.
        ClickUtil.resetLastClick();
        refund.findViewById(R.id.ok_btn).performClick();
        // Idling attaches the remark dialog's fragment so that it can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) fragment(refund, ReverseTicketDialogFragment.class).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's result shows the cash question; idling lets it attach.
        shadowOf(Looper.getMainLooper()).idle();
        // The cash question: the refund is paid back in cash.
        ((AlertDialog) fragment(refund, WarningDialogFragment.class).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View button(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // TextView matching is case-insensitive and accepts any text that contains the given one;
        // the first match in traversal order is returned, and an empty list throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Returns the first fragment of the given type in the manager's list, or null when there
        // is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The body of the last refund ticket sent to the backend (the stand-in keeps the class's earlier cases' requests). */
    /** The refund ticket sent after the first `before` requests (the backend stand-in keeps those of earlier cases). */
    private static String refundTicket(int before) {
        // The wait and the read use the same filter; the read returns the first refund ticket
        // after the skipped requests.
        Backend.waitFor(() -> Backend.get().requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("ticket/addTickets") && r.body.contains("\"refund\":1")));
        return Backend.get().requests().stream().skip(before)
                .filter(r -> r.path.endsWith("ticket/addTickets") && r.body.contains("\"refund\":1"))
                .findFirst().get().body;
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so "a-b-a" split on "a" gives 3
        // pieces and a count of 2; part is read as a regular expression.
        return text.split(part, -1).length - 1;
    }
}
