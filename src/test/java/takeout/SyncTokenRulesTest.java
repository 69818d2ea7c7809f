package takeout;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import api.ApiConfig;
import app.config.RamStatic;
import app.notify.SyncManager;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.PushServer;
import testing.Screens;

/**
 * The sync's tokens (SyncManager): when the backend refuses to renew an expired token, the sync does
 * not log in again; an account without an access token logs in with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTokenRulesTest {

    @Rule
    public final PushServer push = new PushServer();

    @Test
    public void aRefusedRenewalLogsInNoMoreAndNoAccessTokenLogsInByPassword() throws Exception {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> push.sent("INIT_SYNC") != null);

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
        assertEquals("LOGIN_BY_PASS", push.sent("LOGIN").get("loginType").getAsString());
        assertEquals("secret", push.sent("LOGIN").get("token").getAsString());
    }

    private long logins() {
        return push.received().stream().filter(line -> line.contains("\"type\":\"LOGIN\"")).count();
    }
}
