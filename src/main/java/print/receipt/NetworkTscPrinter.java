package print.receipt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.LabelPrinter;
import printer.PrinterManager;

/**
 * A TSC (TSPL) label printer on the network: each job's commands are collected, then written to a
 * TCP connection to the printer's address and the port from the printer settings (9100 when unset).
 */
public class NetworkTscPrinter extends TscPrinterBase {

    private static final Charset CHARSET = Charset.forName("GBK");
    private static final int CONNECT_TIMEOUT_MS = 5000;

    protected String printerIp;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public NetworkTscPrinter(long uid, String printerIp) {
        this.allTags = uid;
        this.printerIp = printerIp;
    }

    public String getPrinterIp() {
        return printerIp;
    }

    @Override
    public String getName() {
        return printerIp;
    }

    @Override
    protected boolean isAvailable() {
        return printerIp != null && !printerIp.isEmpty();
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected OutputStream getOutputStream() {
        return pending;
    }

    private void command(String text) {
        byte[] bytes = (text + "\r\n").getBytes(CHARSET);
        pending.write(bytes, 0, bytes.length);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\"", "\\[\"]") + "\"";
    }

    @Override
    protected void setLabelSize(int labelWidth, int labelHeight) {
        command("SIZE " + labelWidth + " mm," + labelHeight + " mm");
        command("GAP " + PrinterConfig.labelGap + " mm,0 mm");
        command("DENSITY " + Math.min(15, Math.max(0, PrinterConfig.printDensity)));
        command("CLS");
    }

    @Override
    protected void setOrientation(boolean reversePrint) {
        command("DIRECTION " + (reversePrint ? 0 : 1));
    }

    @Override
    protected void printBarcode(String text, int height, int heightOffset, int leftOffset, int barcodeWidth) {
        command("BARCODE " + leftOffset + "," + heightOffset + ",\"128\"," + height + ",1,0," + barcodeWidth + "," + barcodeWidth + "," + quote(text));
    }

    @Override
    protected void printQrCode(String content, int height, int heightOffset) {
        int cell = Math.max(2, Math.min(10, height / 25));
        command("QRCODE " + (PrinterConfig.labelLeftOffset + 16) + "," + heightOffset + ",L," + cell + ",A,0," + quote(content));
    }

    @Override
    protected void writeText(OutputStream outStream, int x, int y, String printString, int textType) {
        int xMulti = textType == 2 || textType == 3 ? 2 : 1;
        int yMulti = textType == 1 || textType == 2 ? 2 : 1;
        writeScaledText(outStream, x, y, 0, printString, xMulti, yMulti);
    }

    @Override
    protected void writeScaledText(OutputStream outStream, int x, int y, int degree, String printString, int xMulti, int yMulti) {
        if (printString == null || printString.isEmpty()) {
            return;
        }
        command("TEXT " + x + "," + y + ",\"TSS24.BF2\"," + degree + "," + xMulti + "," + yMulti + "," + quote(printString));
    }

    @Override
    protected void endLabel(LabelPrinter job) {
        command("PRINT " + Math.max(1, job.getLabelCopies()) + ",1");
    }

    @Override
    protected boolean flush() {
        int port = PrinterConfig.ipPort > 0 ? PrinterConfig.ipPort : NetworkPrinter.DEFAULT_PORT;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(printerIp, port), CONNECT_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            pending.writeTo(out);
            out.flush();
            return true;
        } catch (IOException e) {
            PrinterManager.logger.error("NetworkTscPrinter connect " + printerIp + ":" + port + " failed", e);
            markFailed(4);
            return false;
        } finally {
            pending.reset();
        }
    }

    @Override
    public void reset() {
        pending.reset();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NetworkTscPrinter && obj.getClass() == getClass()
                && java.util.Objects.equals(((NetworkTscPrinter) obj).printerIp, printerIp)
                && ((NetworkTscPrinter) obj).allTags == allTags;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(printerIp, allTags);
    }
}
