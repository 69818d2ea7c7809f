package hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.db.HangReceiptDao2;
import app.db.OperateDtoDao;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangProductHandleFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;

/** A line of a hung order discarded with a reason leaves the order, and the change goes up to the backend. */
@RunWith(RobolectricTestRunner.class)
public class HangEditLogTest {

    @Test
    public void aDiscardedHungLineLeavesTheOrderAndIsUploaded() {
        HangOrderTest.tillWithHangOrders();
        // Discarding a hung line asks a manager's grant (permission 1383290484018525230).
        Members.manager(1383290484018525230L);
        MainActivity sale = HangOrderTest.hungSale();
        long lineUid = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0).getProducts().get(0).getHangItemUid();

        // The hung order held long: its lines; the line tapped opens in the hang line popup.
        HangOrderTest.barItem(sale, sale.getString(R.string.hang_list)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hung = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        hung.getOnItemLongClickListener().onItemLongClick(hung, hung.getAdapter().getView(0, null, hung), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lines = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals("Rye loaf", lines.getAdapter().getItem(0));
        lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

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
}
