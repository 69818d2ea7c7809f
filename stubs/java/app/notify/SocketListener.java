// Stand-in for the vendor long-connection (notification socket) library: receives connection events.
package app.notify;

import app.socket.SocketEvent;

public interface SocketListener {
    void onEvent(SocketEvent event, Object extra);
}
