package shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.RamStatic;
import app.db.HandoverDao;
import app.vallador.AppSettings;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.vo.SdkCashier;
import pay.Till;
import production.Flow;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/** The shift handover, from the production home's gear popup. */
@RunWith(RobolectricTestRunner.class)
public class HandoverTest {

    @Test
    public void gearPopupHandoverSubmitsTheShiftAndRecordsItLocally() {
        BackendStub backend = Backend.get();
        MenuActivity menu = Screens.menu();
        SdkCashier cashier = AppSettings.getLoginCashier();

        // Gear: the popup names the signed-in cashier; its handover entry asks for confirmation first.
        menu.findViewById(R.id.go_pop_setting_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals(cashier.getName(), ((TextView) content.findViewById(R.id.cashier_tv)).getText().toString());
        content.findViewById(R.id.menu_hand_over_ll).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.hand_over_hit), ((TextView) tip.findViewById(R.id.info_tv)).getText().toString());
        int before = backend.requests().size();
        Flow.debounceOff();
        tip.findViewById(R.id.commit_btn).performClick();
        assertFalse(popup.isShowing());

        // The shift goes to the backend for this cashier, from the login time to now.
        String body = Till.sentRequest("auth/pad/cashier/handover/", before);
        assertTrue(body, body.contains("\"cashierUid\":" + cashier.getUid()));
        // Non-blind handover: no counted cash is sent.
        assertFalse(body, body.contains("cashierInputAmount"));
        Matcher end = Pattern.compile("\"endDatetime\":\"([^\"]+)\"").matcher(body);
        assertTrue(body, end.find());

        // The backend accepts it: the closing handover row of this cashier is stored with the same end time,
        // marked uploaded (status 1; an offline handover would leave 0).
        String[] args = {String.valueOf(cashier.getUid()), "1", end.group(1)};
        Backend.waitFor(() -> HandoverDao.getInstance().queryHandovers("cashierUid=? AND action=? AND endDatetime=?", args).size() == 1);
        assertEquals(1, HandoverDao.getInstance().queryHandovers("cashierUid=? AND action=? AND endDatetime=?", args).get(0).getStatus());

        // The result closes the "handing over" dialog with its message, and the cashier is logged out: the shift's
        // login time is cleared and the production home (every screen of the app) closes.
        Backend.waitFor(menu::isFinishing);
        assertEquals(menu.getString(R.string.handover_success), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoadingDialog));
        assertEquals("", RamStatic.cashierData.getLoginDatetime());
    }
}
