package takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkSync;
import dao.SyncDao;
import stock.FlowSyncTest;
import testing.Backend;
import testing.PushServer;
import testing.Screens;

/**
 * The realtime sync starts with the session's services; it logs in to the push server (the setting
 * socketHost/socketPort points at the stand-in), sends its init sync, keeps a pushed delivery where the deliveries list
 * reads it, and the bar's sync menu asks it to sync again.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeSyncTest {

    @Rule
    public final PushServer push = new PushServer();

    @Test
    public void theTillLogsInStoresPushedRowsAndSyncsAgainFromTheBar() throws IOException {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        Backend.waitFor(() -> push.sent("INIT_SYNC") != null);
        assertEquals("demo", push.sent("LOGIN").get("account").getAsString());
        JsonObject init = push.sent("INIT_SYNC").getAsJsonObject("body");
        // The signed-in user; a first sync is a new install.
        assertEquals(1001, init.get("UserId").getAsInt());
        assertTrue(init.get("NewInstall").getAsBoolean());

        // A delivery pushed to the store (a stock flow, type 12) is kept where the deliveries list reads it: back on the
        // sale screen, the bar's message item counts it and opens the deliveries, which list it.
        push.push("{\"Id\":1,\"MessageType\":12,\"detailData\":[{\"id\":31,\"uid\":9,\"toUserId\":1001,\"messageType\":12,"
                + "\"confirmed\":0,\"stockFlowId\":990009,\"insertDate\":\"2026-12-16 14:00:00\",\"remarks\":\"Pushed delivery\","
                + "\"fromSdkUser\":{\"id\":2,\"company\":\"Central bakery\"},\"toSdkUser\":{\"id\":1,\"company\":\"Shop\"}}]}");
        Backend.waitFor(() -> SyncDao.getInstance().findByUid(9) != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        FlowSyncListActivity flows = Screens.next(main, FlowSyncListActivity.class);
        ListView list = flows.findViewById(R.id.order_ls);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(9L, list.getAdapter().getItemId(0));
        assertEquals("2026-12-16 14:00:00", ((SdkSync) list.getAdapter().getItem(0)).getDatetime());

        FlowSyncTest.barItem(main, main.getString(R.string.sync_account)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> push.sent("REFRESH_SYNC") != null);
    }
}
