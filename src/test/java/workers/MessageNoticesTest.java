package workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.RamStatic;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkVipUser;
import stock.FlowSyncTest;
import messages.Notices;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The message centre's service-expiry row counts the backend's SMS balance notice (type 2, asked at
 * the session start) and a paid service that ends within the notice window (its dates as the device keeps them).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticesTest {

    @Test
    public void theSmsNoticeAndAnEndingServiceAreCountedInTheMessageCentre() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        // A delivery and a web order wait, so that the bar's message item opens the message centre.
        FlowSyncTest.storeDelivery(880302L, 990302L, "Baguette", "4");
        assertTrue(Notices.webOrderWaiting(660302L));
        SdkVipUser service = Notices.serviceEndingSoon();

        BackendStub backend = Notices.smsBalanceLow();
        try {
            MainActivity main = Screens.next(Screens.signInHere("demo", "secret"), MainActivity.class);
            Backend.waitFor(() -> RamStatic.messageData.getmMsgServiceExpireCount() == 2);

            FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View content = popup.getContentView();
            assertEquals(View.VISIBLE, content.findViewById(R.id.service_expire_ll).getVisibility());
            assertEquals("2", ((TextView) content.findViewById(R.id.service_expire_count_tv)).getText().toString());
        } finally {
            backend.stop();
        }
    }
}
