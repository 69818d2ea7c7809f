package app.db;

import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;

/** Passes a kitchen order's changed state on to the other KDS devices and tills through the LAN host. */
public final class KitchenOrderSyncer {
    public static final KitchenOrderSyncer INSTANCE = new KitchenOrderSyncer();

    private KitchenOrderSyncer() {
    }

    public void sync(KitchenOrderMo order) {
        if (order == null) {
            return;
        }
        HostClient.postAsync("kds/orderSync", order);
    }
}
