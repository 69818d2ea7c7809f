package workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import dao.SyncDao;
import testing.Backend;
import testing.PushServer;
import testing.Screens;

/**
 * The realtime sync's messages on a till. A message whose rows stay in its sub table has them asked
 * of the backend (NotifyQuery) and kept where the deliveries list reads them; the message is recorded and its stamp
 * goes with the next init sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncMessagesTest {

    @Rule
    public final PushServer push = new PushServer();

    @Test
    public void aMessageWithItsRowsInTheSubTableIsFetchedKeptAndStamped() throws IOException {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> push.sent("INIT_SYNC") != null);

        push.push("{\"Id\":41,\"MessageType\":12,\"HasSubTable\":true,\"InsertDate\":\"2026-12-16 15:00:01\"}");
        Backend.waitFor(() -> SyncDao.getInstance().findByUid(10) != null);
        String asked = Backend.get().requests().stream().filter(r -> r.path.endsWith("PushNotification/v1/Notify/QueryNotifyData"))
                .map(r -> r.body).findFirst().orElseThrow(AssertionError::new);
        assertTrue(asked, asked.contains("\"messageIds\":[\"41\"]") && asked.contains("\"messageType\":12"));

        // Logged in again, the till tells the server the last message of the type it has.
        int inits = count("INIT_SYNC");
        push.event("LOGIN");
        Backend.waitFor(() -> count("INIT_SYNC") > inits);
        JsonObject stamp = null;
        for (JsonElement s : push.sent("INIT_SYNC").getAsJsonObject("body").getAsJsonArray("LocalStamp")) {
            if (s.getAsJsonObject().get("MessageType").getAsInt() == 12) {
                stamp = s.getAsJsonObject();
            }
        }
        assertNotNull(stamp);
        assertEquals(41, stamp.get("LastId").getAsLong());
        assertEquals("2026-12-16 15:00:01", stamp.get("LastTime").getAsString());
    }

    private int count(String type) {
        return (int) push.received().stream().filter(line -> line.contains("\"type\":\"" + type + "\"")).count();
    }
}
