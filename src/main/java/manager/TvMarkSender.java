/*
 * Posts a pickup mark to the LAN host's tvMark endpoint through HostClient.postAsync, from one
 * eagerly created instance. A mark with a null or empty number name is dropped.
 */
package manager;

import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.mo.kdsV2Valririo.TvMarkVo;

/** Sends pickup numbers to the pickup TV through the LAN host. */
public final class TvMarkSender {
    private static final TvMarkSender INSTANCE = new TvMarkSender();

    private TvMarkSender() {
    }

    public static TvMarkSender getInstance() {
        return INSTANCE;
    }

    public void send(TvMarkVo tvMarkVo) {
        if (tvMarkVo == null || tvMarkVo.getNumberName() == null || tvMarkVo.getNumberName().isEmpty()) {
            return;
        }
        HostClient.postAsync("tvMark", tvMarkVo);
    }
}
