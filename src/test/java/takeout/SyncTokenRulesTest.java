package takeout;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;

import api.ApiConfig;
import app.config.RamStatic;
import app.notify.SyncManager;
import app.vallador.SettingsStore;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import stubs.backend.BackendStub;
import stubs.push.PushServerStub;
import testing.Backend;
import testing.Screens;

/**
 * Issue 10 job 6, the sync's tokens (SyncManager): when the backend refuses to renew an expired token, the sync does
 * not log in again; an account without an access token logs in with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTokenRulesTest {

    private PushServerStub push;

    @Before
    public void tillWithThePushServerSet() throws IOException {
        DeviceUtil.setEnabled("posMode", true);
        push = PushServerStub.start(0);
        SettingsStore.setSocketHost("127.0.0.1");
        SettingsStore.setSocketPort(push.getPort());
    }

    @After
    public void stopPushServer() throws IOException {
        push.stop();
    }

    @Test
    public void aRefusedRenewalLogsInNoMoreAndNoAccessTokenLogsInByPassword() throws Exception {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> RealtimeSyncTest.sent(push, "INIT_SYNC") != null);

        // The token renewal goes to a backend that knows no path: it is refused.
        BackendStub refusing = BackendStub.start(0, Files.createTempDirectory("no-answers"));
        ApiConfig.host = refusing.getUrl() + "/";
        push.event("ERROR_USER");
        Backend.waitFor(() -> refusing.requests().stream().anyMatch(r -> r.path.contains("auth/token/refresh")));
        // The refusal reaches the sync on the main looper: let it run half a second (not a plain sleep) before counting.
        long end = System.nanoTime() + 500_000_000L;
        Backend.waitFor(() -> System.nanoTime() > end);
        assertEquals(1, logins());
        refusing.stop();

        RamStatic.loginAccount.getValririoTocken().setAccessToken(null);
        SyncManager.getInstance().stop();
        SyncManager.getInstance().start();
        Backend.waitFor(() -> logins() == 2);
        assertEquals("LOGIN_BY_PASS", RealtimeSyncTest.sent(push, "LOGIN").get("loginType").getAsString());
        assertEquals("secret", RealtimeSyncTest.sent(push, "LOGIN").get("token").getAsString());
    }

    private long logins() {
        return push.received().stream().filter(line -> line.contains("\"type\":\"LOGIN\"")).count();
    }
}
