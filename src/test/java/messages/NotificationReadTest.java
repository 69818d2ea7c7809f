package messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stock.FlowSyncTest;
import stubs.backend.BackendStub;
import testing.Backend;

/** A system notification shown in the message centre is read: the system row counts it no more. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReadTest {

    /**
     * Reads the latest popup, so the result depends on which opening of the message centre came
     * last.
     */
    private static String systemRowCount() {
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.msg_system_count_tv)).getText().toString();
    }

    @Test
    public void aShownNotificationIsCountedNoMore() throws Exception {
        // This class has no setup of its own; the delivery and web order make the message item
        // open the message centre.
        new MessageListTest().tillWithADeliveryAndAWebOrder();
        BackendStub backend = Backend.answering("pos/v1/notifiCation/queryNotifiCations",
                "{\"notifications\":[{\"uid\":880701,\"title\":\"Closed Monday\",\"message\":\"Inventory day\"}]}");
        try {
            MainActivity main = MessageListTest.signInAtTheTestsBackend();
            Backend.waitFor(() -> RamStatic.messageData.getMsgSystemCount() == 1);

            assertEquals("[Closed Monday  Inventory day]", java.util.Arrays.toString(MessageListTest.tapRow(main, R.id.system_ll)));
            // Still 1 because the latest popup is the one opened before the row was tapped.
            assertEquals("1", systemRowCount());
            // The message centre opened again: the notification shown is read.
            FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reopening creates a new latest popup, whose count no longer includes the
            // notification already shown.
            assertEquals("0", systemRowCount());
        } finally {
            backend.stop();
        }
    }
}
