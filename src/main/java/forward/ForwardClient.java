package forward;

import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.hostclient.communication.entity.ForwardRequest;

/** Forwards notices to the other tills of the store through the LAN host. */
public final class ForwardClient {
    private static final ForwardClient INSTANCE = new ForwardClient();

    private ForwardClient() {
    }

    public static ForwardClient getInstance() {
        return INSTANCE;
    }

    public void send(ForwardRequest request) {
        if (request == null) {
            return;
        }
        HostClient.postAsync("forward", request);
    }
}
