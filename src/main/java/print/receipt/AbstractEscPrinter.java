package print.receipt;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.List;

import cn.valririo.www.hardware.printer.oject.PrintJob;

/**
 * An ESC/POS receipt printer: writes a job's lines as GBK text with ESC/POS commands to the
 * stream a subclass gives, then lets the subclass send it. Lines "#QRC{text}" print a QR code,
 * "BR###text###" a barcode; "finish" (the end mark of label jobs) prints nothing.
 */
public abstract class AbstractEscPrinter extends Printer {

    public static final Charset CHARSET = Charset.forName("GBK");

    public static final String INIT = "\u001b@";
    public static final String BOLD_ON = "\u001bE\u0001";
    public static final String BOLD_OFF = "\u001bE\u0000";
    public static final String SIZE_DOUBLE = "\u001d!\u0011";
    public static final String SIZE_DOUBLE_HEIGHT = "\u001d!\u0001";
    public static final String SIZE_NORMAL = "\u001d!\u0000";
    public static final String ALIGN_LEFT = "\u001ba\u0000";
    public static final String ALIGN_CENTER = "\u001ba\u0001";
    public static final String ALIGN_RIGHT = "\u001ba\u0002";
    public static final String CUT = "\u001dV\u0001";
    public static final String OPEN_DRAWER = "\u001bp\u0000\u0019\u00fa";

    /** Line feeds after a job, before the cut. */
    protected int blankLines = 3;
    protected String centerOpen = ALIGN_CENTER;
    protected String centerClose = ALIGN_LEFT;
    protected String rightOpen = ALIGN_RIGHT;
    protected String rightClose = ALIGN_LEFT;

    protected AbstractEscPrinter() {
        lineBreak = "\n";
        boldStart = BOLD_ON;
        boldEnd = BOLD_OFF;
        percentTagStart = SIZE_DOUBLE;
        percentTagEnd = SIZE_NORMAL;
        bracketTagStart = SIZE_DOUBLE_HEIGHT;
        bracketTagEnd = SIZE_NORMAL;
        guiders = INIT;
        cutCommand = CUT;
        changeAmount = INIT;
    }

    /** The stream the job's bytes are written to. */
    protected abstract OutputStream getOutputStream();

    /** Called before a job's bytes are written. */
    protected abstract void onStart();

    /** Sends what was written for the job; true when it went out. */
    protected abstract boolean startPrint(PrintJob job);

    /** Called after the job was sent, whatever the outcome. */
    protected abstract void onFinish();

    @Override
    public boolean print(PrintJob job) throws Exception {
        if (!ensureInited(job)) {
            return false;
        }
        notifyStatus(job, 1);
        job.setMaxLineLen(getLineCharCount());
        job.prepare();
        List<String> lines = job.toPrintStrings(this);
        if ((lines == null || lines.isEmpty()) && !job.isNeedOpenDrawer()) {
            notifyStatus(job, 3);
            return job.skipWhenNullOrEmpty();
        }
        onStart();
        OutputStream out = getOutputStream();
        notifyStatus(job, 2);
        if (lines != null && !lines.isEmpty()) {
            int times = Math.max(1, job.getPrintTimes());
            for (int t = 0; t < times; t++) {
                appendPlain(out, INIT);
                for (String line : lines) {
                    appendLine(out, line);
                }
                appendNewlines(job);
                appendCut();
            }
        }
        if (job.isNeedOpenDrawer()) {
            appendPlain(out, OPEN_DRAWER);
        }
        boolean ok;
        try {
            ok = startPrint(job);
        } finally {
            onFinish();
        }
        notifyStatus(job, ok ? 3 : 4);
        return ok;
    }

    /** Writes one line of a job, turning the QR code, barcode and end marks into commands. */
    protected void appendLine(OutputStream out, String line) throws IOException {
        if (line == null || line.equals("finish")) {
            return;
        }
        String trimmed = line.trim();
        if (trimmed.startsWith("#QRC{") && trimmed.endsWith("}")) {
            appendQrCode(trimmed.substring(5, trimmed.length() - 1));
        } else if (trimmed.startsWith("BR###") && trimmed.endsWith("###") && trimmed.length() >= 8) {
            printText(trimmed.substring(5, trimmed.length() - 3));
        } else {
            appendPlain(out, line);
        }
    }

    protected boolean appendPlain(OutputStream outputStream, String text) throws IOException {
        outputStream.write(text.getBytes(CHARSET));
        return true;
    }

    /** Writes the text centred on its own line. */
    protected boolean appendTagged(OutputStream outputStream, String text) throws IOException {
        return appendPlain(outputStream, centerOpen + text + lineBreak + centerClose);
    }

    /** Writes the text right-aligned on its own line. */
    protected boolean appendWrapped(OutputStream outputStream, String text) throws IOException {
        return appendPlain(outputStream, rightOpen + text + lineBreak + rightClose);
    }

    protected void appendNewlines(PrintJob job) {
        for (int i = 0; i < blankLines; i++) {
            write(lineBreak.getBytes(CHARSET));
        }
    }

    protected void appendCut() {
        write(cutCommand.getBytes(CHARSET));
    }

    /** Prints the text as a centred CODE128 barcode with the text under it. */
    protected void printText(String text) {
        appendCode(text, 0, 80);
    }

    private void write(byte[] bytes) {
        try {
            getOutputStream().write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A CODE128 barcode (type 0) of the given height in dots, centred, text printed below. */
    protected void appendCode(String text, int type, int height) {
        byte[] data = ("{B" + text).getBytes(CHARSET);
        write(centerOpen.getBytes(CHARSET));
        write(new byte[]{0x1d, 'h', (byte) Math.max(1, Math.min(255, height))});
        write(new byte[]{0x1d, 'w', 2});
        write(new byte[]{0x1d, 'H', 2});
        write(new byte[]{0x1d, 'k', 73, (byte) data.length});
        write(data);
        write((lineBreak + centerClose).getBytes(CHARSET));
    }

    /** A centred QR code of the text. */
    protected void appendQrCode(String text) {
        byte[] data = text.getBytes(CHARSET);
        int len = data.length + 3;
        write(centerOpen.getBytes(CHARSET));
        write(new byte[]{0x1d, '(', 'k', 4, 0, 49, 65, 50, 0});
        write(new byte[]{0x1d, '(', 'k', 3, 0, 49, 67, 6});
        write(new byte[]{0x1d, '(', 'k', 3, 0, 49, 69, 48});
        write(new byte[]{0x1d, '(', 'k', (byte) (len % 256), (byte) (len / 256), 49, 80, 48});
        write(data);
        write(new byte[]{0x1d, '(', 'k', 3, 0, 49, 81, 48});
        write((lineBreak + centerClose).getBytes(CHARSET));
    }
}
