// Stand-in for the notification (push/sync) server of the long connection: a TCP listener on loopback that speaks one
// JSON object a line with the socket client stand-in (app.notify.SocketClient). It answers a login with the LOGIN
// event, keeps every line it receives, and pushes the messages it is given to the connected clients.
package stubs.push;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServerStub {

    private final ServerSocket server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    private PushServerStub(ServerSocket server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1 (port 0: any free one). */
    public static PushServerStub start(int port) throws IOException {
        PushServerStub stub = new PushServerStub(new ServerSocket(port, 8, InetAddress.getLoopbackAddress()));
        Thread thread = new Thread(stub::acceptLoop, "push-server-stub");
        thread.setDaemon(true);
        thread.start();
        return stub;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Every line the clients sent so far, in order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Sends a notification (the JSON of a message, with "detailData" rows when it has them) to every connected client. */
    public void push(String messageJson) throws IOException {
        sendAll("{\"message\":" + messageJson + "}");
    }

    /** Sends a connection event (the name of one of the client's socket events, e.g. ERROR_USER: the token expired). */
    public void event(String name) throws IOException {
        sendAll("{\"event\":\"" + name + "\"}");
    }

    public void stop() throws IOException {
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void sendAll(String line) throws IOException {
        for (Socket client : clients) {
            send(client, line);
        }
    }

    private static void send(Socket client, String line) throws IOException {
        OutputStream out = client.getOutputStream();
        synchronized (client) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread reader = new Thread(() -> readLoop(client), "push-server-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    private void readLoop(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                received.add(line);
                if (line.contains("\"type\":\"LOGIN\"")) {
                    send(client, "{\"event\":\"LOGIN\"}");
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(client);
        }
    }
}
