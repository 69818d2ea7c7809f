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
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import messages.Notices;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/**
 * An expiry reminder still active on the device (its product's remind time has come) resumes with
 * the till's services and is shown in the message centre's shelf-life row (with a web order waiting, the bar's message
 * item opens the message centre).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiryRemindTest {

    @Test
    public void anActiveReminderResumesAtTheSessionStartIntoTheMessageCentre() {
        Till.setUp();
        Notices.ryeExpiryDue();
        assertTrue(Notices.webOrderWaiting(660401L));

        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> RamStatic.messageData.getMsgShelfLifeCount() == 1);

        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.shelf_life_ll).getVisibility());
        assertEquals("1", ((TextView) content.findViewById(R.id.msg_shelf_life_count_tv)).getText().toString());
    }
}
