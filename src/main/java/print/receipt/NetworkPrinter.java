package print.receipt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import printer.PrinterManager;

/**
 * An ESC/POS printer on the network: each job's bytes are collected, then written to a TCP
 * connection to the printer's address and the port from the printer settings (9100 when unset).
 */
public class NetworkPrinter extends AbstractEscPrinter {

    public static final int DEFAULT_PORT = 9100;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    protected String printerIp;
    /** Pause after each job so the printer can take the next one. */
    protected long delayMs = 200;
    protected final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean lastSendOk = false;

    public NetworkPrinter(int kind) {
        this.kind = kind;
        this.lineCharCount = DeviceInfo.getColumns();
    }

    public NetworkPrinter(int kind, String printerIp) {
        this(kind);
        this.printerIp = printerIp;
    }

    public String getPrinterIp() {
        return printerIp;
    }

    @Override
    public String getPrinterName() {
        return printerIp;
    }

    @Override
    protected OutputStream getOutputStream() {
        return pending;
    }

    @Override
    protected void onStart() {
        pending.reset();
        lastSendOk = false;
    }

    @Override
    protected boolean startPrint(PrintJob job) {
        return printByIp() && lastSendOk;
    }

    @Override
    protected void onFinish() {
        pending.reset();
    }

    /** Sends the collected bytes to printerIp. */
    public boolean printByIp() {
        if (printerIp == null || printerIp.isEmpty()) {
            return false;
        }
        connectIp(printerIp);
        return true;
    }

    /** Opens a connection to the address, writes the collected bytes and closes it. */
    protected boolean connectIp(String ip) {
        int port = PrinterConfig.ipPort > 0 ? PrinterConfig.ipPort : DEFAULT_PORT;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            pending.writeTo(out);
            out.flush();
            lastSendOk = true;
        } catch (IOException e) {
            PrinterManager.logger.error("NetworkPrinter connect " + ip + ":" + port + " failed", e);
            markFailed(4);
            lastSendOk = false;
        }
        return lastSendOk;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((NetworkPrinter) obj).kind == kind
                && java.util.Objects.equals(((NetworkPrinter) obj).printerIp, printerIp);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + kind;
    }
}
