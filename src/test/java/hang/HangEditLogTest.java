package hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.db.HangReceiptDao2;
import app.db.OperateDtoDao;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductHandleFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;

/** A line of a hung order discarded with a reason leaves the order, and the change goes up to the backend; one edited is stored in it. */
@RunWith(RobolectricTestRunner.class)
public class HangEditLogTest {

    @Test
    public void aDiscardedHungLineLeavesTheOrderAndIsUploaded() {
        HangOrderTest.tillWithHangOrders();
        // Discarding a hung line asks a manager's grant (permission 1383290484018525230).
        Members.manager(1383290484018525230L);
        MainActivity sale = hungSale();
        long lineUid = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0).getProducts().get(0).getHangItemUid();

        openFirstHungLine(sale);

        // Discard: the manager's grant, the warning confirmed, the reason typed.
        Members.fragment(sale, PopHangProductHandleFragment.class).getView().findViewById(R.id.discard_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SaleGridTest.authorize(sale, "9001", "1234");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) Members.fragment(sale, WarningDialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupRemark reason = Members.fragment(sale, PopupRemark.class);
        ((EditText) reason.getView().findViewById(R.id.remark_et)).setText("Burnt");
        reason.getView().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        HangReceipt order = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0);
        assertEquals(0, order.getProducts().size());
        assertEquals(0, order.getAmount().signum());
        String upload = Till.sentRequest("hangOrder/saveOperate");
        assertTrue(upload, upload.contains("Burnt") && upload.contains(String.valueOf(lineUid)));
        // Accepted: the device keeps the operation no more.
        Backend.waitFor(() -> OperateDtoDao.getInstance().query(null, null, null).isEmpty());
    }

    @Test
    public void aHungLineWithItsQuantityChangedIsStoredInTheOrder() {
        HangOrderTest.tillWithHangOrders();
        // Changing a hung line's quantity asks a manager's grant (permission 1383290484018525230).
        Members.manager(1383290484018525230L);
        MainActivity sale = hungSale();
        openFirstHungLine(sale);

        // The quantity tapped, the manager's grant, 2 typed on the keypad; then OK.
        PopHangProductHandleFragment popup = Members.fragment(sale, PopHangProductHandleFragment.class);
        popup.getView().findViewById(R.id.qty_ll).performClick();
        SaleGridTest.authorize(sale, "9001", "1234");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(R.id.num_2).performClick();
        keypad.findViewById(R.id.commit_btn).performClick();
        popup.getView().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Rye at 12 a kg: 2 kg come to 24, the line's and the order's amount.
        HangReceipt order = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0);
        assertEquals(0, new BigDecimal("2").compareTo(order.getProducts().get(0).getQty()));
        assertEquals(0, new BigDecimal("24").compareTo(order.getProducts().get(0).getAmount()));
        assertEquals(0, new BigDecimal("24").compareTo(order.getAmount()));
    }

    private static MainActivity lastSale;

    /** HangOrderTest.hungSale; the sale screen of the test before stops hearing the bus (a scan would otherwise be added by both), as when it closes. */
    private static MainActivity hungSale() {
        if (lastSale != null) {
            BusProvider.getInstance().unregister(lastSale);
        }
        return lastSale = HangOrderTest.hungSale();
    }

    /** The hung order held long: its lines; the first line tapped opens in the hang line popup. */
    private static void openFirstHungLine(MainActivity sale) {
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        hung.getOnItemLongClickListener().onItemLongClick(hung, hung.getAdapter().getView(0, null, hung), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lines = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals("Rye loaf", lines.getAdapter().getItem(0));
        lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
