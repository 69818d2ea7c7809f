package ticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import app.db.DatabaseHelper;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.ReverseTicketDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.history.RefundProductActivity;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.HandoverActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import hang.HangOrderTest;
import pay.Till;
import testing.Backend;
import testing.Screens;

/** The way of the ticket tests: a cash sale on the till, the handover's ticket history and its refund. */
final class TicketHistory {

    private TicketHistory() {
    }

    /** Signs in on the till (set up before), sells 1.5 kg of rye (18.00) in cash and waits until it is uploaded. */
    static MainActivity cashSale() {
        return payInCash(Till.payScreenOfOneSale(), "18");
    }

    /** On the pay screen: cash, this amount taken, confirmed; waits until the ticket is uploaded. */
    static MainActivity payInCash(MainActivity sale, String amount) {
        Till.payInCash(sale, amount);
        Backend.waitFor(() -> DatabaseHelper.getPendingCount() == 0);
        return sale;
    }

    /** The bar's handover menu, then the handover screen's ticket history (showing the newest sale). */
    static HistoryOrderActivityNew history(MainActivity sale) {
        HangOrderTest.barItem(sale, sale.getString(R.string.menu_handover)).performClick();
        HandoverActivityNew handover = Screens.next(sale, HandoverActivityNew.class);
        handover.findViewById(R.id.history_order_tv).performClick();
        return Screens.next(handover, HistoryOrderActivityNew.class);
    }

    static View button(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The history's refund screen: one line's add button, then the refund, its remark dialog and the cash question confirmed. */
    static RefundProductActivity refundOne(HistoryOrderActivityNew history) {
        button(history, "Refund").performClick();
        RefundProductActivity refund = Screens.next(history, RefundProductActivity.class);
        android.widget.ListView lines = refund.findViewById(R.id.product_ls);
        Backend.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.add_ib).performClick();
        ClickUtil.resetLastClick();
        refund.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) Till.fragment(refund, ReverseTicketDialogFragment.class).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) Till.fragment(refund, WarningDialogFragment.class).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return refund;
    }
}
