// Stand-in for the app's backend: answers each request path from stubs/backend-data/<path>.json (or <path>@<key>.json when the
// request names that key; a stored file of the exact path, e.g. a picture, as it is) and records the requests.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BackendStub {

    /** One received request. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final String body;

        Recorded(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final HttpServer server;
    private final Path dataDir;
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());

    private BackendStub(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static BackendStub start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static BackendStub start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendStub stub = new BackendStub(server, dataDir);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    /** The data folder: the backend.data setting, else stubs/backend-data under the working directory or its parent. */
    static Path defaultDataDir() {
        String configured = System.getProperty("backend.data");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path here = Paths.get("stubs", "backend-data").toAbsolutePath();
        if (Files.isDirectory(here)) {
            return here;
        }
        return Paths.get("..", "stubs", "backend-data").toAbsolutePath().normalize();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String body = readAll(exchange.getRequestBody());
        requests.add(new Recorded(exchange.getRequestMethod(), path, body));

        String name = path.replaceAll("^/+", "").replaceAll("/+$", "");
        // A stored file under the exact path (a picture of the file storage) is answered as it is.
        Path raw = dataDir.resolve(name).normalize();
        if (!name.isEmpty() && raw.startsWith(dataDir.normalize()) && Files.isRegularFile(raw)) {
            byte[] bytes = Files.readAllBytes(raw);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        Path file = dataDir.resolve(name + ".json").normalize();
        // An answer for one key (a card's number, say): <path>@<key>.json, when the request names that key.
        Path folder = file.getParent();
        String prefix = file.getFileName().toString().replaceAll("\\.json$", "@");
        if (Files.isDirectory(folder)) {
            try (java.util.stream.Stream<Path> keyed = Files.list(folder)) {
                for (Path candidate : (Iterable<Path>) keyed::iterator) {
                    String fileName = candidate.getFileName().toString();
                    if (fileName.startsWith(prefix) && fileName.endsWith(".json") && (body + exchange.getRequestURI().getQuery())
                            .contains(fileName.substring(prefix.length(), fileName.length() - 5))) {
                        file = candidate;
                    }
                }
            }
        }
        int status;
        byte[] answer;
        if (!name.isEmpty() && file.startsWith(dataDir.normalize()) && Files.isRegularFile(file)) {
            status = 200;
            // An answer may name the stand-in's own address (e.g. an upload URL) as ${backend.url}.
            answer = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${backend.url}", getUrl())
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            answer = ("{\"status\":\"error\",\"success\":false,\"errorCode\":404,"
                    + "\"messages\":[\"unknown path: " + path.replace("\"", "") + "\"]}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStub stub = start(port);
        System.out.println(stub.getUrl());
    }
}
