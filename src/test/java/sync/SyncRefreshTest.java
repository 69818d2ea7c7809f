package sync;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.LongSupplier;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.PushServer;
import testing.Screens;

/**
 * The realtime sync's messages acted on by the sale screen: a full sync asked (4000) and synced data rows
 * (2000) download the store's catalogue again.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRefreshTest {

    @Rule
    public final PushServer push = new PushServer();

    @Test
    public void aFullSyncAndSyncedDataDownloadTheCatalogueAgain() throws IOException {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> push.sent("INIT_SYNC") != null);
        // From here the backend is a stand-in of its own, which counts the downloads asked by the messages.
        BackendStub backend = Backend.answering();
        LongSupplier catalogueDownloads = () -> backend.requests().stream().filter(r -> r.path.endsWith(CatalogueLoader.PATH)).count();

        push.push("{\"Id\":61,\"MessageType\":4000,\"InsertDate\":\"2026-12-16 15:00:01\"}");
        Backend.waitFor(() -> catalogueDownloads.getAsLong() == 1);
        push.push("{\"Id\":62,\"MessageType\":2000,\"detailData\":[{\"id\":71,\"uid\":72,\"toUserId\":1001,\"messageType\":2000}]}");
        Backend.waitFor(() -> catalogueDownloads.getAsLong() == 2);
        backend.stop();
    }
}
