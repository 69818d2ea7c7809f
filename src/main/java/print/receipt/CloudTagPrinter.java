/*
 * Sets up CloudEscPrinter with tag markup such as <BR>, <CUT>, <B>, <C> and <R>, and tidies the
 * buffer before each send. Newlines become <BR>, leading breaks are dropped, trailing breaks
 * collapse to one, and a final cut tag is kept at the end. Barcodes and QR codes are written as
 * <BARCODE> and <QRCODE> tags.
 */
package print.receipt;

import cn.valririo.www.mo.SdkCloudPrinter;

import printer.PrinterManager;
import cn.valririo.www.hardware.printer.oject.PrintJob;

public class CloudTagPrinter extends CloudEscPrinter {
    /**
     * These assignments replace values from the superclass constructor, which has already run
     * reset(true). blankLines 0 makes appendNewlines write a single break.
     */
    public CloudTagPrinter(int kind, SdkCloudPrinter printer) {
        super(kind, printer);
        this.lineBreak = "<BR>";
        this.lineBreakBytes = "<BR>".getBytes();
        this.cutCommand = "<CUT>";
        this.cutCommandBytes = "<CUT>".getBytes();

        this.boldOpen = "<B>";
        this.boldOpenBytes = "<B>".getBytes();
        // Bold style and the wide-height case in formatLine both open with <B>, so they produce
        // the same markup.
        this.styleOpen = boldOpen;
        this.styleOpenBytes = boldOpenBytes;
        this.styleClose = "</B>";
        this.styleCloseBytes = "</B>".getBytes();

        this.heightOpen = "<HB>";
        this.heightOpenBytes = "<HB>".getBytes();
        this.heightClose = "</HB>";
        this.heightCloseBytes = "</HB>".getBytes();

        this.centerOpen = "<C>";
        this.centerOpenBytes = "<C>".getBytes();
        this.centerClose = "</C>";
        this.centerCloseBytes = "</C>".getBytes();
        this.rightOpen = "<R>";
        this.rightOpenBytes = "<R>".getBytes();
        this.rightClose = "</R>";
        this.rightCloseBytes = "</R>".getBytes();

        this.blankLines = 0;
    }

    /**
     * Example: "<BR><BR>Hi<BR><BR><BR><CUT>" becomes "Hi<BR><CUT>". The cut is split off first,
     * then the leading breaks go, and the three trailing breaks collapse into one. An empty buffer
     * is left as it is.
     */
    private void trimAndWrap() {
        if (buffer.length() == 0) {
            return;
        }

        String content = normalizeNewlines(buffer.toString());
        String cut = "";
        if (cutCommand != null && !cutCommand.isEmpty() && content.endsWith(cutCommand)) {
            cut = cutCommand;
            content = content.substring(0, content.length() - cutCommand.length());
        }

        while (!content.isEmpty() && content.startsWith(lineBreak)) {
            content = content.substring(lineBreak.length());
        }

        int trailingBreaks = 0;
        while (!content.isEmpty() && content.endsWith(lineBreak)) {
            content = content.substring(0, content.length() - lineBreak.length());
            trailingBreaks++;
        }

        if (trailingBreaks > 0) {
            content = content + lineBreak;
        }

        buffer.setLength(0);
        buffer.append(content).append(cut);
    }

    private String normalizeNewlines(String text) {
        // "\r\n" is replaced first, so a Windows line ending turns into one break rather than two.
        return text.replace("\r\n", lineBreak)
                .replace("\n", lineBreak)
                .replace("\r", lineBreak);
    }

    @Override
    protected boolean startPrint(PrintJob job) {
        // The buffer is trimmed before the superclass sends it, so every send carries the tidied
        // text.
        trimAndWrap();
        return super.startPrint(job);
    }

    @Override
    protected void appendCode(String content, int barcodeType, int height) {
        // Type 0 is a barcode with "_WAIMAI_" removed. Any other type becomes a QR code with fixed
        // attributes. The height argument is not used, and each code ends with a line break.
        if (barcodeType == 0) {
            String text = content.replace("_WAIMAI_", "");
            buffer.append("<BARCODE>").append(text).append("</BARCODE>");
        } else {
            buffer.append("<QRCODE s=0 e=L l=center>").append(content).append("</QRCODE>");
        }
        buffer.append(lineBreak);
    }

    @Override
    protected void printBarcodeLine(String text) {
        text = text.replace("_WAIMAI_", "");
        appendCode(text, 0, PrinterManager.settings.getBarcodeHeight());
    }

    @Override
    protected boolean isReady() {
        return initOk;
    }

    @Override
    protected boolean isInitialized() {
        return initOk;
    }

    @Override
    public void release() {
    }
}
