// Stand-in for the vendor long-connection (notification socket) client: a plain TCP client that speaks one JSON
// object a line with the push-server stand-in (stubs.push.PushServerStub). It tries the servers in the order given,
// logs in, hands the server's events to the socket listener and its messages to the message listener, and connects
// again while it runs.
package app.notify;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.server.ServerAddress;
import app.socket.LoginType;
import app.socket.RequestType;
import app.socket.SocketEvent;
import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.www.vo.notification.NotifyMessageDetail;

public class SocketClient {
    private static final Gson GSON = new Gson();

    private final boolean autoReconnect;
    private final List<ServerAddress> servers = new ArrayList<>();
    private SocketListener socketListener;
    private MessageListener messageListener;
    private int userId;
    private String account;
    private String token;
    private String key;
    private byte clientType;
    private String deviceUid;
    private String userAgent;
    private LoginType loginType;
    private volatile boolean started;
    private volatile Socket socket;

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
        this.key = key;
        this.clientType = clientType;
        this.deviceUid = deviceUid;
        this.loginType = type;
        this.userAgent = userAgent;
    }

    /** Logs in again on the open connection. */
    public void login(LoginType type, String token) {
        this.loginType = type;
        this.token = token;
        sendLogin();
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
        Thread thread = new Thread(this::run, "socket-client");
        thread.setDaemon(true);
        thread.start();
    }

    public void sendRequest(RequestType type, Object request, boolean waitReply) {
        JsonObject line = new JsonObject();
        line.addProperty("type", type.name());
        line.add("body", GSON.toJsonTree(request));
        send(line);
    }

    /** Asks the server to send what changed since the last sync. */
    public void refreshSync() {
        JsonObject line = new JsonObject();
        line.addProperty("type", "REFRESH_SYNC");
        send(line);
    }

    public void stop() {
        if (started) {
            started = false;
            closeSocket();
            event(SocketEvent.SHUTDOWN, null);
        }
    }

    private void run() {
        while (started) {
            for (ServerAddress server : new ArrayList<>(servers)) {
                if (!started) {
                    return;
                }
                if (server.host == null || server.host.isEmpty() || server.port <= 0) {
                    continue;
                }
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(server.host, server.port), 2000);
                    socket = s;
                    event(SocketEvent.CONNECT, server);
                    sendLogin();
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    String text;
                    while (started && (text = in.readLine()) != null) {
                        receive(text);
                    }
                } catch (IOException e) {
                    // this server cannot be reached: the next one is tried
                } finally {
                    if (socket != null) {
                        socket = null;
                        if (started) {
                            event(SocketEvent.DISCONNECT, server);
                        }
                    }
                }
            }
            if (!autoReconnect) {
                return;
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A server line: {"event": name of a SocketEvent} or {"message": a notification, with "detailData" when it has rows}. */
    private void receive(String text) {
        JsonObject line = JsonParser.parseString(text).getAsJsonObject();
        if (line.has("event")) {
            event(SocketEvent.valueOf(line.get("event").getAsString()), null);
        } else if (line.has("message") && messageListener != null) {
            JsonObject message = line.getAsJsonObject("message");
            Class<? extends NotifyMessage> type = message.has("detailData") ? NotifyMessageDetail.class : NotifyMessage.class;
            messageListener.onMessage(GSON.fromJson(message, type));
        }
    }

    private void sendLogin() {
        JsonObject line = new JsonObject();
        line.addProperty("type", "LOGIN");
        line.addProperty("loginType", loginType == null ? null : loginType.name());
        line.addProperty("account", account);
        line.addProperty("token", token);
        line.addProperty("key", key);
        line.addProperty("clientType", clientType);
        line.addProperty("deviceUid", deviceUid);
        line.addProperty("userAgent", userAgent);
        line.addProperty("userId", userId);
        send(line);
    }

    private void send(JsonObject line) {
        Socket s = socket;
        if (s == null) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            synchronized (this) {
                out.write((GSON.toJson(line) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            closeSocket();
        }
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void event(SocketEvent event, Object extra) {
        if (socketListener != null) {
            socketListener.onEvent(event, extra);
        }
    }
}
