package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.thirdParty.point.CustomerPointFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/**
 * Outside points pay. The backend's pay method "Mall points" is of the point kind and comes with its
 * points setup (customerPointPay); tapped, it asks for the member's points account, whose points then pay the sale.
 */
@RunWith(RobolectricTestRunner.class)
public class PointPayTest {

    @After
    public void closeSale() {
        // The case's sale screen (the recreated one, where a case recreates it) stops hearing the bus (the scanner) as it
        // would on closing, and its sale ends with the process; the next case opens its own.
        if (ManagerApp.getInstance().currentActivity instanceof MainActivity) {
            BusProvider.getInstance().unregister(ManagerApp.getInstance().currentActivity);
        }
        RamStatic.PosSession.reset();
    }

    @Test
    public void theMembersOutsidePointsPayTheSale() {
        MainActivity sale = PayKindTest.choose("Mall points");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) Till.fragment(sale, CustomerPointFragment.class).getDialog();
        EditText keyword = Till.firstField(ask.getWindow().getDecorView());
        keyword.setText("13800000001");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> Till.fragment(sale, CustomerPointFragment.class) == null);
        assertEquals("18", ((EditText) sale.findViewById(R.id.real_take_et)).getText().toString().replaceAll("\\.0*$", ""));
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        String use = Till.request("customerPoint/usePoint");
        assertTrue(use, use.contains("MP-5501") && use.contains("-3003") && use.contains("18"));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"payMethodCode\":-3003") && upload.contains("\"amount\":18.0,"));
        // The ticket's remark names the points method and the member's account (buildPayMethodTag).
        assertTrue(upload, upload.contains("\"remark\":\"Mall points[13800000001#MP-5501]\""));
    }

    /** The pay screen recreated (e.g. turned) while it asks for the member's points account: the ask comes back as it was. */
    @Test
    public void thePointsAskComesBackWhenThePayScreenIsRecreated() {
        MainActivity sale = PayKindTest.choose("Mall points");
        shadowOf(Looper.getMainLooper()).idle();
        sale.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity again = (MainActivity) ManagerApp.getInstance().currentActivity;
        AlertDialog ask = (AlertDialog) Till.fragment(again, CustomerPointFragment.class).getDialog();
        assertTrue(ask.isShowing());
        assertEquals("Mall points", shadowOf(ask).getTitle().toString());
        EditText keyword = Till.firstField(ask.getWindow().getDecorView());
        EditText amount = (EditText) ((LinearLayout) keyword.getParent()).getChildAt(1);
        assertEquals("18", amount.getText().toString().replaceAll("\\.0*$", ""));
    }
}
