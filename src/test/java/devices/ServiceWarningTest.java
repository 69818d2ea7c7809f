package devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkVipUser;
import messages.Notices;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * At the session start the till warns, in the screen's corner, of a low SMS balance (the
 * backend's type-2 notice) and of a paid service that ends within the notice window (its dates as the device keeps
 * them; the stand-in answers the service as not open, so only this test's own row has a paid date).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceWarningTest {

    @Test
    public void theSessionStartWarnsOfALowSmsBalanceAndOfAServiceThatEndsSoon() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        SdkVipUser service = Notices.serviceEndingSoon();
        BackendStub backend = Notices.smsBalanceLow();
        try {
            // Signed in on the launcher against this stand-in (Screens.signIn would point the app at the shared one).
            MainActivity main = Screens.next(Screens.signInHere("demo", "secret"), MainActivity.class);

            Backend.waitFor(() -> shown(main, "smsRechargeWarning") != null && shown(main, "vipServiceWarning") != null);
            String sms = ((TextView) shown(main, "smsRechargeWarning").findViewById(R.id.msg_tv)).getText().toString();
            assertTrue(sms, sms.contains("12"));
            Dialog vip = shown(main, "vipServiceWarning");
            String notice = ((TextView) vip.findViewById(R.id.msg_tv)).getText().toString();
            assertTrue(notice, notice.contains(service.getEndDatetime()));

            vip.findViewById(R.id.ok_btn).performClick();
            Backend.waitFor(() -> shown(main, "vipServiceWarning") == null);
            assertFalse(vip.isShowing());
        } finally {
            backend.stop();
        }
    }

    private static Dialog shown(MainActivity main, String tag) {
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }
}
