package print.receipt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.LabelPrinter;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import template.PrintTemplateItem;

/**
 * A label printer: prints the lines of a LabelPrinter job label by label, a "finish" line ending
 * each label. "BR###text###" lines print a barcode, "#QRC{text}" a QR code, other lines text;
 * "[% %]" marks double size text and "[[ ]]" double height. Subclasses write the printer's commands.
 */
public abstract class TscPrinterBase extends Printer {

    /** Dots per millimetre of a 203 dpi label printer. */
    public static final int DOTS_PER_MM = 8;
    /** Height in dots of one line of normal text. */
    public static final int LINE_DOTS = 24;
    protected static final int LINE_GAP = 6;

    protected PrintUtil printUtil;

    protected TscPrinterBase() {
        lineCharCount = (int) (PrinterConfig.labelWidth / 40f * 24 + 0.5);
        printUtil = new PrintUtil(this);
    }

    protected abstract OutputStream getOutputStream();

    protected abstract void setLabelSize(int labelWidth, int labelHeight);

    protected abstract void setOrientation(boolean reversePrint);

    protected abstract void printBarcode(String text, int height, int heightOffset, int leftOffset, int barcodeWidth);

    protected abstract void printQrCode(String content, int height, int heightOffset);

    /** Text with textType 1 double height, 2 double size, 3 double width, else normal. */
    protected abstract void writeText(OutputStream outStream, int x, int y, String printString, int textType) throws IOException;

    protected abstract void writeScaledText(OutputStream outStream, int x, int y, int degree, String printString, int xMulti, int yMulti) throws IOException;

    /** Ends the current label: prints it. */
    protected void endLabel(LabelPrinter job) throws IOException {
    }

    /** Sends what was written; true when it went out. */
    protected boolean flush() {
        return true;
    }

    public abstract String getName();

    /** True when the printer is connected. */
    protected abstract boolean isAvailable();

    /** True when label printing is switched on for this printer in the settings. */
    protected abstract boolean isEnabled();

    @Override
    public String getPrinterName() {
        return getName();
    }

    @Override
    protected boolean isInitialized() {
        return isAvailable();
    }

    /** Clears what was written and not yet sent. */
    public abstract void reset();

    @Override
    public boolean print(PrintJob job) throws Exception {
        return printLabels(job);
    }

    /** Prints a LabelPrinter job; other jobs are not label jobs and give false. */
    public boolean printLabels(PrintJob job) throws IOException {
        if (!(job instanceof LabelPrinter)) {
            return false;
        }
        LabelPrinter labelJob = (LabelPrinter) job;
        if (!ensureInited(job)) {
            return false;
        }
        notifyStatus(job, 1);
        job.prepare();
        List<String> lines = job.toPrintStrings(this);
        if (lines == null || lines.isEmpty()) {
            notifyStatus(job, 3);
            return job.skipWhenNullOrEmpty();
        }
        lineCharCount = (int) (labelJob.getLabelWidth() / 40f * 24 + 0.5);
        notifyStatus(job, 2);
        reset();
        OutputStream out = getOutputStream();
        boolean labelOpen = false;
        int heightOffset = PrinterConfig.labelTopOffset;
        for (String line : lines) {
            if (!labelOpen) {
                setLabelSize(labelJob.getLabelWidth(), labelJob.getLabelHeight());
                setOrientation(labelJob.isLabelAutoCut());
                heightOffset = PrinterConfig.labelTopOffset;
                labelOpen = true;
            }
            String trimmed = line == null ? "" : line.trim();
            if (trimmed.equals("finish")) {
                endLabel(labelJob);
                labelOpen = false;
            } else if (trimmed.startsWith("BR###") && trimmed.endsWith("###") && trimmed.length() >= 8) {
                printBarcode(trimmed.substring(5, trimmed.length() - 3), 48, heightOffset, PrinterConfig.labelLeftOffset + 16, 2);
                heightOffset += 50 + LINE_DOTS;
            } else if (trimmed.startsWith("#QRC{") && trimmed.endsWith("}")) {
                printQrCode(trimmed.substring(5, trimmed.length() - 1), 120, heightOffset);
                heightOffset += 130;
            } else {
                heightOffset += printLine(out, (line == null ? "" : line).replace("\r", "").replace("\n", ""), PrinterConfig.labelLeftOffset + 16, heightOffset);
            }
        }
        if (labelOpen) {
            endLabel(labelJob);
        }
        boolean ok = flush();
        notifyStatus(job, ok ? 3 : 4);
        return ok;
    }

    /**
     * Draws a label template (a JSON array of template items, places and sizes in millimetres) on a
     * white bitmap of the label's size, 8 dots a millimetre.
     */
    public static Bitmap renderLabel(String templateJson, int labelWidth, int labelHeight) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, labelWidth * DOTS_PER_MM), Math.max(1, labelHeight * DOTS_PER_MM), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        PrintTemplateItem[] items = PrinterConfig.gson.fromJson(templateJson, PrintTemplateItem[].class);
        if (items == null) {
            return bitmap;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        for (PrintTemplateItem item : items) {
            if (item == null || Boolean.FALSE.equals(item.getVisible())) {
                continue;
            }
            String text = item.getContent() != null ? item.getContent() : item.getText() != null ? item.getText() : item.getValue();
            if (text == null || text.isEmpty()) {
                continue;
            }
            float x = item.getX() == null ? 0 : item.getX() * DOTS_PER_MM;
            float y = item.getY() == null ? 0 : item.getY() * DOTS_PER_MM;
            float size = item.getHeight() == null ? LINE_DOTS : Math.max(8, item.getHeight() * DOTS_PER_MM);
            paint.setTextSize(size);
            paint.setFakeBoldText("bold".equalsIgnoreCase(item.getFontWeight()));
            canvas.drawText(text, x, y + size, paint);
        }
        return bitmap;
    }

    /**
     * Writes one line of text at x, y, in double size when it holds "[% %]" and double height when
     * it holds "[[ ]]"; gives the height in dots the line took.
     */
    protected int printLine(OutputStream out, String text, int x, int y) throws IOException {
        if (text.contains("[%")) {
            writeText(out, x, y, text.replace("[%", "").replace("%]", ""), 2);
            return LINE_DOTS * 2 + LINE_GAP;
        }
        if (text.contains("[[")) {
            writeText(out, x, y, text.replace("[[", "").replace("]]", ""), 1);
            return LINE_DOTS * 2 + LINE_GAP;
        }
        writeText(out, x, y, text, 0);
        return LINE_DOTS + LINE_GAP;
    }

    /**
     * Left offset in dots that puts the text at the left (align 0), centre (1) or right (2) of the
     * label; doubled text is twice as wide.
     */
    protected int alignedIndent(String text, int align, boolean doubled) {
        if (align == 0) {
            return PrinterConfig.labelLeftOffset;
        }
        int labelDots = PrinterConfig.labelWidth * DOTS_PER_MM;
        int textDots = PrintUtil.getPrintWidth(text) * (LINE_DOTS / 2) * (doubled ? 2 : 1);
        int room = Math.max(0, labelDots - textDots);
        return align == 1 ? room / 2 : room;
    }
}
