package ticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.ReverseTicketDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.history.RefundProductActivity;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.HandoverActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/** The way of the ticket tests: a cash sale on the till, the bar's menus, the handover's ticket history and its refund. */
final class TicketHistory {

    private TicketHistory() {
    }

    /** Signs in on the till (set up before), sells 1.5 kg of rye (18.00) in cash and waits until it is uploaded. */
    static MainActivity cashSale() {
        return payInCash(Till.payScreenOfOneSale(), "18");
    }

    /** On the pay screen: cash, this amount taken, confirmed; waits until the ticket is uploaded. */
    static MainActivity payInCash(MainActivity sale, String amount) {
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        methods.getAdapter().getView(0, null, methods).performClick();
        EditText taken = sale.findViewById(R.id.real_take_et);
        taken.setText(amount);
        taken.onEditorAction(EditorInfo.IME_ACTION_DONE);
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> DatabaseHelper.getPendingCount() == 0);
        return sale;
    }

    /** The bar's menu item of this name, scrolled to. */
    static View barItem(MainActivity sale, String name) {
        RecyclerView bar = sale.findViewById(R.id.menu_rv);
        Backend.waitFor(() -> bar.getAdapter() != null);
        for (int i = 0; i < bar.getAdapter().getItemCount() && FlowSyncTest.findText(bar, name) == null; i++) {
            bar.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return FlowSyncTest.barItem(sale, name);
    }

    /** The bar's handover menu, then the handover screen's ticket history (showing the newest sale). */
    static HistoryOrderActivityNew history(MainActivity sale) {
        barItem(sale, sale.getString(R.string.menu_handover)).performClick();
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
