// Stand-in for a network receipt/label printer: a TCP listener on loopback that writes what it receives to a file.
package stubs.printer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Accepts one connection at a time on a daemon thread and reads it until the sender closes it.
 * Each job goes whole into the buffer, under the lock received() also takes, and then to
 * outputFile if one is set. Nothing is ever sent back, and stop() ends the loop.
 */
public class PrinterStub {

    private final ServerSocket server;
    private final String outputFile;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private PrinterStub(ServerSocket server, String outputFile) {
        this.server = server;
        this.outputFile = outputFile;
    }

    /** Listens on 127.0.0.1 (port 0: any free one); each connection's bytes are appended to outputFile. */
    public static PrinterStub start(int port, String outputFile) throws IOException {
        PrinterStub stub = new PrinterStub(new ServerSocket(port, 8, InetAddress.getLoopbackAddress()), outputFile);
        Thread thread = new Thread(stub::acceptLoop, "printer-stub");
        thread.setDaemon(true);
        thread.start();
        return stub;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** All bytes received so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    public String receivedText(Charset charset) {
        return new String(received(), charset);
    }

    public void stop() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                ByteArrayOutputStream job = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    job.write(chunk, 0, n);
                }
                synchronized (this) {
                    job.writeTo(received);
                }
                if (outputFile != null) {
                    try (FileOutputStream out = new FileOutputStream(outputFile, true)) {
                        job.writeTo(out);
                    }
                }
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }
}
