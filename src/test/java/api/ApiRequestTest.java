package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.otto.BusProvider;
import stubs.backend.BackendStub;
import testing.Backend;

/** A backend request's reply reaches the subscribers on the bus under the request's tag. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * onHttpRespond adds to this list on each bus post; send returns only the first entry, so each
     * test sends a single request.
     */
    private final List<ApiRespondData> replies = new ArrayList<>();

    @Subscribe
    public void onHttpRespond(ApiRespondData data) {
        replies.add(data);
    }

    private ApiRespondData send(String path, String tag) {
        BackendStub backend = Backend.get();
        ApiConfig.setBaseUrl(backend.getUrl());
        // Registering before queueing the request means a fast reply cannot be posted while
        // nothing is subscribed.
        BusProvider.getInstance().register(this);
        Map<String, Object> params = new HashMap<>();
        params.put("account", "demo");
        ManagerApp.getRequestQueue().add(new ApiRequest<>(ApiConfig.buildUrl(ApiConfig.webHost, path), params, null, tag));
        Backend.waitFor(() -> !replies.isEmpty());
        return replies.get(0);
    }

    @Test
    public void replyComesBackOnTheBusWithItsTag() {
        ApiRespondData reply = send("myshop/v1/account/SignIn/", "sign-in");
        assertEquals("sign-in", reply.getTag());
        assertTrue(reply.isSuccess());
        assertTrue(Backend.get().requests().stream()
                .anyMatch(r -> r.path.endsWith("account/SignIn/") && r.body.contains("\"account\":\"demo\"")));
    }

    @Test
    public void unknownPathComesBackAsAFailure() {
        ApiRespondData reply = send("no/such/path", "missing");
        assertEquals("missing", reply.getTag());
        assertFalse(reply.isSuccess());
    }
}
