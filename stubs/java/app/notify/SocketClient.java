// Stand-in for the vendor long-connection (notification socket) client. It keeps the settings it is given
// and reports its lifecycle to the socket listener, but opens no connection, so no notification arrives.
package app.notify;

import java.util.ArrayList;
import java.util.List;

import app.server.ServerAddress;
import app.socket.LoginType;
import app.socket.RequestType;
import app.socket.SocketEvent;

public class SocketClient {
    private final boolean autoReconnect;
    private final List<ServerAddress> servers = new ArrayList<>();
    private SocketListener socketListener;
    private MessageListener messageListener;
    private int userId;
    private String account;
    private String token;
    private LoginType loginType;
    private boolean started;

    public SocketClient(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setServers(List<ServerAddress> servers) {
        this.servers.clear();
        this.servers.addAll(servers);
    }

    public void connect(String account, String token, String key, byte clientType, String deviceUid, LoginType type,
                        String userAgent) {
        this.account = account;
        this.token = token;
        this.loginType = type;
    }

    public void login(LoginType type, String token) {
        this.loginType = type;
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setSocketListener(SocketListener socketListener) {
        this.socketListener = socketListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void start() {
        started = true;
    }

    public void sendRequest(RequestType type, Object request, boolean waitReply) {
    }

    public void refreshSync() {
    }

    public void stop() {
        if (started) {
            started = false;
            if (socketListener != null) {
                socketListener.onEvent(SocketEvent.SHUTDOWN, null);
            }
        }
    }
}
