// Stand-in for the store's LAN host (hostclient.communication.HostClient posts the till's jobs to its /internalhostapi/):
// a loopback HTTP listener that keeps each job it is sent, by its path, and answers 200 with its status Success.
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Start it and point the till at it with the pcHostIp (127.0.0.1) and pcHostPort settings. Each job is kept as
 * "path body" (the path below /internalhostapi/, the JSON body as sent).
 */
public class HangHostStub {
    private static final String API = "/internalhostapi/";

    private final HttpServer server;
    private final List<String> jobs = new ArrayList<>();

    private HangHostStub(HttpServer server) {
        this.server = server;
    }

    public static HangHostStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HangHostStub stub = new HangHostStub(server);
        server.createContext(API, stub::handle);
        server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The jobs received, oldest first, each "path body". */
    public synchronized List<String> jobs() {
        return new ArrayList<>(jobs);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
        }
        String path = exchange.getRequestURI().getPath().substring(API.length());
        synchronized (this) {
            jobs.add(path + " " + body.toString(StandardCharsets.UTF_8.name()));
        }
        // The host's answer to a job it took (rfid.PcHostUploader reads its status).
        byte[] answer = "{\"status\":\"Success\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
