// Stand-in for the e-invoice server (einvoice.InvoiceClient posts XML to it): a loopback HTTP listener that records each request and answers its reply.
package stubs.invoice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers every POST with {@code <INDEX>reply</INDEX>} (a number request, function A01, with the next number given out), the reply being the JSON the app reads from
 * the INDEX element ({"REPLY":"1","MESSAGE":"OK"} unless set). Start it and set the system property
 * invoice.url to {@link #url()} before the app's InvoiceClient is first used.
 */
public class InvoiceServerStub {

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String reply = "{\"REPLY\":\"1\",\"MESSAGE\":\"OK\"}";
    /** The invoice numbers the server gives out (function A01): this track's, from the next number on, in this period. */
    private String track;
    private int nextNumber;
    private String period;

    private InvoiceServerStub(HttpServer server) {
        this.server = server;
    }

    public static InvoiceServerStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        InvoiceServerStub stub = new InvoiceServerStub(server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The JSON the next answers carry in their INDEX element. */
    public void setReply(String replyJson) {
        this.reply = replyJson;
    }

    /** The numbers that number requests (function A01) are given: track + eight digits from first on, in this period. */
    public synchronized void giveNumbers(String track, int first, String period) {
        this.track = track;
        this.nextNumber = first;
        this.period = period;
    }

    /** The XML bodies received, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                received.write(buffer, 0, n);
            }
        }
        String request = received.toString(StandardCharsets.UTF_8.name());
        requests.add(request);
        String body = request.contains("<FUNCTIONCODE>A01<") ? number() : reply;
        String text = body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><INDEX>" + text + "</INDEX>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The next number of the track, or a refusal when the server gives out none. */
    private synchronized String number() {
        if (track == null) {
            return "{\"REPLY\":\"0\",\"MESSAGE\":\"no invoice numbers\"}";
        }
        return "{\"REPLY\":\"1\",\"MESSAGE\":\"OK\",\"INVOICE_NUMBER\":\"" + track + String.format("%08d", nextNumber++)
                + "\",\"INVOICE_PERIOD\":\"" + period + "\"}";
    }
}
