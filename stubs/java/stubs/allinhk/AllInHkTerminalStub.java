// Stand-in for the AllInPay HK card terminal on the shop's network (pay.allinhk.AllInHkPayHelper posts JSON to
// http://<payDeviceIp>:9801/trans): a loopback HTTP listener on port 9801 that records each request and answers its reply.
package stubs.allinhk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Answers every POST with the reply set ({"REJCODE":"00",...}, a paid card transaction, unless set). */
public class AllInHkTerminalStub {

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String reply = "{\"REJCODE\":\"00\",\"TRACE_NO\":\"000001\",\"REF_NO\":\"R000001\",\"BUSINESS_ID\":\"100100001\"}";

    private AllInHkTerminalStub(HttpServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1:9801, the terminal's port; the payDeviceIp setting points the app at 127.0.0.1. */
    public static AllInHkTerminalStub start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9801), 0);
        AllInHkTerminalStub stub = new AllInHkTerminalStub(server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    /** The JSON the next answers carry (e.g. a refusal with REJCODE and REJCODE_CN). */
    public void setReply(String replyJson) {
        reply = replyJson;
    }

    /** The JSON bodies received, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            requests.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
