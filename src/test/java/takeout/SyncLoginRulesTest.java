package takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.db.NotifyFlagDao;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.vo.notification.NotifyFlag;
import testing.Backend;
import testing.PushServer;
import testing.Screens;

/**
 * The rules of the sync login: a till that synced before sends the stamps it keeps (a stamp with a
 * time but no id starts from id 0, one without a time stays -1, types the sync does not follow are left out) and its
 * last sync time; an expired token (ERROR_USER) is renewed at the backend and the login repeated with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncLoginRulesTest {

    @Rule
    public final PushServer push = new PushServer();

    @Before
    public void tillThatSyncedBefore() throws IOException {
        NotifyFlagDao.getInstance().saveAll(Arrays.asList(flag(12, -1L, "2026-12-15 08:00:00"), flag(13, -1L, null),
                flag(77, 5L, "2026-12-15 08:00:00")));
        SettingsStore.setSyncTimeStamp("2026-12-15 09:00:00");
    }

    @Test
    public void theInitSyncCarriesTheKeptStampsAndAnExpiredTokenIsRenewed() throws IOException {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        Backend.waitFor(() -> push.sent("INIT_SYNC") != null);
        JsonObject init = push.sent("INIT_SYNC").getAsJsonObject("body");
        assertFalse(init.get("NewInstall").getAsBoolean());
        assertEquals("2026-12-15 09:00:00", init.get("OldTimeStamp").getAsString());
        Map<Integer, Long> stamps = new HashMap<>();
        for (JsonElement stamp : init.getAsJsonArray("LocalStamp")) {
            stamps.put(stamp.getAsJsonObject().get("MessageType").getAsInt(), stamp.getAsJsonObject().get("LastId").getAsLong());
        }
        assertEquals(Long.valueOf(0L), stamps.get(12));
        assertEquals(Long.valueOf(-1L), stamps.get(13));
        assertFalse(stamps.containsKey(77));

        push.event("ERROR_USER");
        Backend.waitFor(() -> "renewed-token".equals(tokenOfLastLogin()));
        assertEquals(1, Backend.get().requests().stream().filter(r -> r.path.contains("auth/token/refresh")).count());
    }

    private String tokenOfLastLogin() {
        JsonObject login = push.sent("LOGIN");
        return login == null || login.get("token") == null ? null : login.get("token").getAsString();
    }

    private static NotifyFlag flag(int type, long lastId, String lastTime) {
        NotifyFlag flag = new NotifyFlag();
        flag.setMessageType(type);
        flag.setLastId(lastId);
        flag.setLastTime(lastTime);
        return flag;
    }
}
