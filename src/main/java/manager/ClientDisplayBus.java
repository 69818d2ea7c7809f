/*
 * Serializes a customer display event to JSON with Gson and broadcasts it as an intent with
 * ACTION, carrying the JSON in the EXTRA_EVENT extra, for any receiver registered for that action.
 * A null event, or a missing app instance, sends nothing.
 */
package manager;

import android.content.Intent;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.ClientDisplayEvent;
import cn.valririo.www.util.GsonUtil;

/** Hands customer display events, as JSON, to a customer display running outside this app's bus. */
public final class ClientDisplayBus {
    public static final String ACTION = "cn.valririo.www.action.CLIENT_DISPLAY";
    public static final String EXTRA_EVENT = "event";

    private ClientDisplayBus() {
    }

    public static void send(ClientDisplayEvent event) {
        if (event == null) {
            return;
        }
        ManagerApp app = ManagerApp.getInstance();
        if (app == null) {
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_EVENT, GsonUtil.getGson().toJson(event));
        app.sendBroadcast(intent);
    }
}
