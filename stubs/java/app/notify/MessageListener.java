// Stand-in for the vendor long-connection (notification socket) library: receives pushed notifications.
package app.notify;

import cn.valririo.network.entity.NotifyMessage;

public interface MessageListener {
    void onMessage(NotifyMessage message);
}
