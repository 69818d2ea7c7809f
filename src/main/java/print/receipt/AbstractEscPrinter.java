package print.receipt;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.List;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import printer.PrinterManager;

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
    /** Bold. */
    protected String styleOpen = BOLD_ON;
    /** Ends bold and any size change. */
    protected String styleClose = BOLD_OFF + SIZE_NORMAL;
    /** Double width and height, ended by styleClose. */
    protected String boldOpen = SIZE_DOUBLE;
    protected String heightOpen = SIZE_DOUBLE_HEIGHT;
    protected String heightClose = SIZE_NORMAL;

    protected byte[] lineBreakBytes;
    protected byte[] cutCommandBytes;
    protected byte[] styleOpenBytes;
    protected byte[] styleCloseBytes;
    protected byte[] boldOpenBytes;
    protected byte[] heightOpenBytes;
    protected byte[] heightCloseBytes;
    protected byte[] centerOpenBytes;
    protected byte[] centerCloseBytes;
    protected byte[] rightOpenBytes;
    protected byte[] rightCloseBytes;
    /** Command bytes that start every job (the printer's init command). */
    protected byte[] initCommandBytes = INIT.getBytes(CHARSET);
    /** Text written before every line, e.g. a left margin. */
    protected String prefix = "";
    protected byte[] prefixBytes = new byte[0];
    /** True when the printer can print images. */
    protected boolean supportsImage = true;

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
        lineBreakBytes = lineBreak.getBytes(CHARSET);
        cutCommandBytes = cutCommand.getBytes(CHARSET);
        styleOpenBytes = styleOpen.getBytes(CHARSET);
        styleCloseBytes = styleClose.getBytes(CHARSET);
        boldOpenBytes = boldOpen.getBytes(CHARSET);
        heightOpenBytes = heightOpen.getBytes(CHARSET);
        heightCloseBytes = heightClose.getBytes(CHARSET);
        centerOpenBytes = centerOpen.getBytes(CHARSET);
        centerCloseBytes = centerClose.getBytes(CHARSET);
        rightOpenBytes = rightOpen.getBytes(CHARSET);
        rightCloseBytes = rightClose.getBytes(CHARSET);
    }

    /** Gives the jobs this printer's markup for bold, double size and double height. */
    protected void applyMarkup() {
        boldStart = styleOpen;
        boldEnd = styleClose;
        percentTagStart = boldOpen;
        percentTagEnd = styleClose;
        bracketTagStart = heightOpen;
        bracketTagEnd = heightClose;
    }

    /** Back to normal text; with clearOutput also drops what was collected and not yet sent. */
    protected void reset(boolean clearOutput) {
        if (clearOutput) {
            OutputStream out = getOutputStream();
            if (out instanceof java.io.ByteArrayOutputStream) {
                ((java.io.ByteArrayOutputStream) out).reset();
            }
        }
    }

    /** The text in the given style. */
    public String formatLine(PayStateHolder options, String text) {
        if (options.isBold()) {
            return styleOpen + text + styleClose;
        } else if (options.isHeight()) {
            return options.isWide() ? boldOpen + text + styleClose : heightOpen + text + heightClose;
        }
        return text;
    }

    /** Called with a job's lines before they are written. */
    public void onPrintLines(List<String> strings, int index, boolean isTable) {
    }

    /**
     * Writes the bitmap as an ESC/POS raster image scaled to width dots (dark pixels print);
     * gives the number of bytes written, 0 when the printer prints no images.
     */
    public int printBitmap(OutputStream outputStream, android.graphics.Bitmap bitmap, int width) {
        if (!supportsImage || bitmap == null || outputStream == null || width <= 0) {
            return 0;
        }
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true);
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 0x1d;
        data[1] = 'v';
        data[2] = '0';
        data[3] = 0;
        data[4] = (byte) (rowBytes % 256);
        data[5] = (byte) (rowBytes / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = scaled.getPixel(x, y);
                int alpha = (pixel >>> 24) & 0xff;
                int gray = (((pixel >> 16) & 0xff) * 30 + ((pixel >> 8) & 0xff) * 59 + (pixel & 0xff) * 11) / 100;
                if (alpha > 127 && gray < 128) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        try {
            outputStream.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return data.length;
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
        printedLines = null;
        if (!ensureInited(job)) {
            return false;
        }
        notifyStatus(job, 1);
        applyMarkup();
        job.setMaxLineLen(getLineCharCount());
        job.prepare();
        List<String> lines = job.isPrintReceipt() ? job.toPrintStrings(this) : null;
        if (lines != null && job.getReceiptExtra() != null && !job.getReceiptExtra().isEmpty()) {
            lines = new java.util.ArrayList<>(lines);
            lines.add(job.getReceiptExtra() + lineBreak);
        }
        if (lines != null) {
            onPrintLines(lines, getIndex(), kind == 1);
        }
        printedLines = lines;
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
                write(initCommandBytes);
                for (String line : lines) {
                    if (!prefix.isEmpty()) {
                        appendPlain(out, prefix);
                    }
                    appendLine(out, line);
                }
                appendNewlines(job);
                if (job.needEndCut) {
                    appendCut();
                }
            }
        }
        if (job.isNeedOpenDrawer()) {
            // byte for byte: GBK would turn the last byte (250) into two
            out.write(OPEN_DRAWER.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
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
            appendCode(trimmed.substring(5, trimmed.length() - 1), 1, 0);
        } else if (trimmed.startsWith("BR###") && trimmed.endsWith("###") && trimmed.length() >= 8) {
            printBarcodeLine(trimmed.substring(5, trimmed.length() - 3));
        } else {
            appendPlain(out, line);
        }
    }

    protected boolean appendPlain(OutputStream outputStream, String text) throws IOException {
        outputStream.write(text.getBytes(CHARSET));
        return true;
    }

    /** Writes the text centred on its own line. */
    protected boolean appendCentered(OutputStream outputStream, String text) throws IOException {
        return appendPlain(outputStream, centerOpen + text + lineBreak + centerClose);
    }

    /** Writes the text right-aligned on its own line. */
    protected boolean appendRightAligned(OutputStream outputStream, String text) throws IOException {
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

    public int getMinBlankLine() {
        return blankLines;
    }

    /** Prints the text as a centred CODE128 barcode with the text under it. */
    protected void printBarcodeLine(String text) {
        appendCode(text, 0, PrinterManager.settings.getBarcodeHeight());
    }

    private void write(byte[] bytes) {
        OutputStream out = getOutputStream();
        if (out == null || bytes == null || bytes.length == 0) {
            return;
        }
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Type 0: a CODE128 barcode of the given height in dots, text printed below; other types: a QR code. Centred. */
    protected void appendCode(String text, int type, int height) {
        if (type != 0) {
            appendQrCode(text);
            return;
        }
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
