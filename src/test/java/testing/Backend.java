package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import api.ApiConfig;

import stubs.backend.BackendStub;

/** Starts the backend stand-in once for all tests and points the app at it (the backend.url setting). */
public final class Backend {

    private static BackendStub stub;

    private Backend() {
    }

    public static synchronized BackendStub get() {
        if (stub == null) {
            try {
                stub = BackendStub.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("backend.url", stub.getUrl());
        }
        return stub;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A copy of the backend stand-in's data, to change answers in. */
    public static Path dataCopy() throws IOException {
        Path data = Paths.get("stubs", "backend-data");
        Path from = Files.isDirectory(data) ? data : Paths.get("..").resolve(data);
        Path copy = Files.createTempDirectory("backend-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return copy;
    }

    /** Makes the stand-in that the app and the sign-in point at one whose catalogue answer has this text replaced. */
    public static synchronized BackendStub catalogueWith(String text, String replacement) throws IOException {
        Path copy = dataCopy();
        Path catalogue = copy.resolve("pos/v1/Store/queryCatalogue.json");
        Files.write(catalogue, new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8).replace(text, replacement)
                .getBytes(StandardCharsets.UTF_8));
        stub = BackendStub.start(0, copy);
        System.setProperty("backend.url", stub.getUrl());
        ApiConfig.setBaseUrl(stub.getUrl());
        return stub;
    }

    /** Points the app at a second backend stand-in over a copy of the data, answering the given paths with the given results. */
    public static BackendStub answering(String... pathsAndResults) throws IOException {
        Path copy = dataCopy();
        for (int i = 0; i < pathsAndResults.length; i += 2) {
            Files.write(copy.resolve(pathsAndResults[i] + ".json"), ("{\"status\":\"success\",\"success\":true,\"errorCode\":null,"
                    + "\"messages\":[],\"result\":" + pathsAndResults[i + 1] + "}").getBytes(StandardCharsets.UTF_8));
        }
        BackendStub backend = BackendStub.start(0, copy);
        ApiConfig.setBaseUrl(backend.getUrl());
        return backend;
    }
}
