package print.receipt;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays text out in the printer's line width: wrapping, centring, columns and divider lines.
 * A wide (CJK) character takes two columns. Every line it returns ends with the printer's line break.
 */
public class PrintUtil {

    private final Printer printer;
    private boolean advancedMode = false;

    public PrintUtil(Printer printer) {
        this.printer = printer;
    }

    public void setAdvancedMode(boolean advancedMode) {
        this.advancedMode = advancedMode;
    }

    public int getMaxLineLen() {
        int len = printer == null ? 32 : printer.getLineCharCount();
        return len > 0 ? len : 32;
    }

    private String lineBreak() {
        return printer == null ? "\n" : printer.lineBreak;
    }

    public static int charWidth(char c) {
        return c < 0x80 || (c >= 0xFF61 && c <= 0xFF9F) ? 1 : 2;
    }

    /** Length of the printer command starting at i (ESC or GS and two bytes), 0 when none starts there. */
    private static int commandLength(String text, int i) {
        char c = text.charAt(i);
        return c == 0x1b || c == 0x1d ? Math.min(3, text.length() - i) : 0;
    }

    /** Columns the text takes; printer commands in it take none. */
    public static int getPrintWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            int command = commandLength(text, i);
            if (command > 0) {
                i += command - 1;
            } else {
                width += charWidth(text.charAt(i));
            }
        }
        return width;
    }

    private static String spaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /** Splits text into pieces no wider than width columns; line breaks in the text start a new piece. */
    public static List<String> splitByWidth(String text, int width) {
        List<String> pieces = new ArrayList<>();
        if (text == null) {
            return pieces;
        }
        if (width < 1) {
            width = 1;
        }
        for (String part : text.replace("\r", "").split("\n", -1)) {
            StringBuilder sb = new StringBuilder();
            int used = 0;
            for (int i = 0; i < part.length(); i++) {
                int command = commandLength(part, i);
                if (command > 0) {
                    sb.append(part, i, i + command);
                    i += command - 1;
                    continue;
                }
                char c = part.charAt(i);
                int w = charWidth(c);
                if (used + w > width && used > 0) {
                    pieces.add(sb.toString());
                    sb.setLength(0);
                    used = 0;
                }
                sb.append(c);
                used += w;
            }
            pieces.add(sb.toString());
        }
        // a trailing line break in the text leaves no empty piece
        if (pieces.size() > 1 && pieces.get(pieces.size() - 1).isEmpty()) {
            pieces.remove(pieces.size() - 1);
        }
        return pieces;
    }

    /** Wraps text to the line width. */
    public ArrayList<String> wrapLines(String text) {
        return wrapLines(text, getMaxLineLen());
    }

    /** Wraps text to the given width. */
    public ArrayList<String> wrapLines(String text, int width) {
        ArrayList<String> lines = new ArrayList<>();
        for (String piece : splitByWidth(text, width)) {
            lines.add(piece + lineBreak());
        }
        return lines;
    }

    private String center(String piece, int width) {
        int pad = (width - getPrintWidth(piece)) / 2;
        return (pad > 0 ? spaces(pad) : "") + piece;
    }

    /** Centred lines of normal size. */
    public ArrayList<String> getCenterLines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        int width = getMaxLineLen();
        for (String piece : splitByWidth(text, width)) {
            lines.add(center(piece, width) + lineBreak());
        }
        return lines;
    }

    /** Centred lines in double width and height: half as many characters fit on a line. */
    public ArrayList<String> titleLines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        int width = getMaxLineLen() / 2;
        String start = printer == null ? "" : printer.percentTagStart;
        String end = printer == null ? "" : printer.percentTagEnd;
        for (String piece : splitByWidth(text, width)) {
            int pad = (getMaxLineLen() - getPrintWidth(piece) * 2) / 2;
            lines.add(spaces(pad) + start + piece + end + lineBreak());
        }
        return lines;
    }

    /** Lines in bold. */
    public ArrayList<String> highlightLines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        String start = printer == null ? "" : printer.boldStart;
        String end = printer == null ? "" : printer.boldEnd;
        for (String piece : splitByWidth(text, getMaxLineLen())) {
            lines.add(start + piece + end + lineBreak());
        }
        return lines;
    }

    /** Right-aligned lines. */
    public ArrayList<String> getRightLines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        int width = getMaxLineLen();
        for (String piece : splitByWidth(text, width)) {
            lines.add(spaces(width - getPrintWidth(piece)) + piece + lineBreak());
        }
        return lines;
    }

    /** A full line of '-'. */
    public String dividerLine() {
        return repeat('-', getMaxLineLen()) + lineBreak();
    }

    /** A full line of '='. */
    public String secondaryDividerLine() {
        return repeat('=', getMaxLineLen()) + lineBreak();
    }

    public String blankLine() {
        return lineBreak();
    }

    /**
     * Left text at the start and right text at the end of the line. When both do not fit, the left
     * text wraps and the right text ends the last line, or takes a line of its own.
     */
    public ArrayList<String> formatKeyValue(String left, String right) {
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        ArrayList<String> lines = new ArrayList<>();
        int width = getMaxLineLen();
        int rightWidth = getPrintWidth(right);
        List<String> pieces = splitByWidth(left, width);
        for (int i = 0; i < pieces.size() - 1; i++) {
            lines.add(pieces.get(i) + lineBreak());
        }
        String last = pieces.isEmpty() ? "" : pieces.get(pieces.size() - 1);
        int lastWidth = getPrintWidth(last);
        if (lastWidth + rightWidth + (lastWidth > 0 ? 1 : 0) <= width) {
            lines.add(last + spaces(width - lastWidth - rightWidth) + right + lineBreak());
        } else {
            lines.add(last + lineBreak());
            for (String piece : splitByWidth(right, width)) {
                lines.add(spaces(width - getPrintWidth(piece)) + piece + lineBreak());
            }
        }
        return lines;
    }

    /** Pads or cuts text to exactly width columns, keeping it left. */
    public static String padRight(String text, int width) {
        text = text == null ? "" : text;
        List<String> pieces = splitByWidth(text, Math.max(width, 1));
        String piece = pieces.isEmpty() ? "" : pieces.get(0);
        return piece + spaces(width - getPrintWidth(piece));
    }

    /** Pads text on the left to width columns, keeping it right. */
    public static String padLeft(String text, int width) {
        text = text == null ? "" : text;
        return spaces(width - getPrintWidth(text)) + text;
    }

    /**
     * Three columns: the left part of leftWidth holds first (left) and second (right-aligned),
     * the right part of rightWidth holds third right-aligned. A first column too long for its
     * place goes on lines of its own before the row.
     */
    public String formatRow(String first, String second, String third, int leftWidth, int rightWidth) {
        first = first == null ? "" : first;
        second = second == null ? "" : second;
        third = third == null ? "" : third;
        StringBuilder sb = new StringBuilder();
        int firstRoom = leftWidth - getPrintWidth(second) - 1;
        List<String> pieces = splitByWidth(first, Math.max(firstRoom, 1));
        for (int i = 0; i < pieces.size() - 1; i++) {
            sb.append(pieces.get(i)).append(lineBreak());
        }
        String last = pieces.isEmpty() ? "" : pieces.get(pieces.size() - 1);
        sb.append(last).append(spaces(leftWidth - getPrintWidth(last) - getPrintWidth(second))).append(second);
        sb.append(padLeft(third, rightWidth)).append(lineBreak());
        return sb.toString();
    }

    /** Three columns with the left part taking five eighths of the line. */
    public String formatRow(String first, String second, String third) {
        int leftWidth = getMaxLineLen() * 5 / 8;
        return formatRow(first, second, third, leftWidth, getMaxLineLen() - leftWidth);
    }

    /**
     * Four columns of the given widths: first left-aligned, the others right-aligned; the last
     * column takes what is left of the line. A first column too long goes on lines of its own.
     */
    public String fourColumnLine(String first, String second, String third, String fourth,
                                 int firstWidth, int secondWidth, int thirdWidth) {
        first = first == null ? "" : first;
        StringBuilder sb = new StringBuilder();
        List<String> pieces = splitByWidth(first, Math.max(firstWidth - 1, 1));
        for (int i = 0; i < pieces.size() - 1; i++) {
            sb.append(pieces.get(i)).append(lineBreak());
        }
        String last = pieces.isEmpty() ? "" : pieces.get(pieces.size() - 1);
        int fourthWidth = getMaxLineLen() - firstWidth - secondWidth - thirdWidth;
        sb.append(last).append(spaces(firstWidth - getPrintWidth(last)))
                .append(padLeft(second, secondWidth))
                .append(padLeft(third, thirdWidth))
                .append(padLeft(fourth, Math.max(fourthWidth, 0)))
                .append(lineBreak());
        return sb.toString();
    }

    /** Four columns: the first takes two fifths of the line, the others share the rest. */
    public String fourColumnLine(String first, String second, String third, String fourth) {
        int width = getMaxLineLen();
        int firstWidth = width * 2 / 5;
        int other = (width - firstWidth) / 3;
        return fourColumnLine(first, second, third, fourth, firstWidth, other, other);
    }

    /** The text wrapped to the given width, as one string of lines. */
    public String wrapText(String text, int width) {
        StringBuilder sb = new StringBuilder();
        for (String line : wrapLines(text, width)) {
            sb.append(line);
        }
        return sb.toString();
    }

    /** The text wrapped to the line; bold (emphasized) text takes the same columns. */
    public ArrayList<String> wrapLines(String text, boolean bold) {
        return wrapLines(text, getMaxLineLen());
    }

    /** Advanced templates give a placeholder's font by a tag right after it: "#{备注}-font<big>". */
    private static final String FONT_TAG_START = "-font<";

    /** The font type the template gives target ("big" of "#{备注}-font<big>"); "" when it gives none. */
    public static String getFontType(String template, String target) {
        if (template == null || target == null) {
            return "";
        }
        int index = template.indexOf(target + FONT_TAG_START);
        if (index < 0) {
            return "";
        }
        int start = index + target.length() + FONT_TAG_START.length();
        int end = template.indexOf('>', start);
        return end < 0 ? "" : template.substring(start, end);
    }

    /** target followed by its font tag ("#{备注}-font<big>"); target alone when there is no font type. */
    public static String getTargetStrWithFontType(String fontType, String target) {
        if (fontType == null || fontType.isEmpty()) {
            return target;
        }
        return target + FONT_TAG_START + fontType + ">";
    }

    /** A line of text printed in the font type: the text followed by the font tag; as it is without a font type. */
    public String applyFontType(String fontType, String text) {
        return getTargetStrWithFontType(fontType, text == null ? "" : text);
    }

    /**
     * The text wrapped to the line, each line printed in the font type; the lines are joined by
     * "\n", without one after the last.
     */
    public String splitWithFontType(String fontType, String text) {
        StringBuilder sb = new StringBuilder();
        for (String piece : splitByWidth(text == null ? "" : text, getMaxLineLen())) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(applyFontType(fontType, piece));
        }
        return sb.toString();
    }

    /** Opens a table of the given number of columns in an advanced template; "#table:end" closes it. */
    public String getAdvanceTableHeader(int columns) {
        return "#table{" + columns + "}" + lineBreak();
    }

    /**
     * A row of a two-column table of an advanced template: the start text in the first column and
     * the end text in the second, the cells parted by a tab; prefix (the row's style marks) goes first.
     */
    public String printStartEndAdvance(String start, String end, String prefix) {
        return (prefix == null ? "" : prefix) + (start == null ? "" : start) + "\t" + (end == null ? "" : end) + lineBreak();
    }

    /** The printed name of a promotion: the name of a known promotion type key (AppHelper.promotionNames), else the text itself. */
    public String promotionString(String promotion) {
        if (promotion == null) {
            return "";
        }
        java.util.Map<String, Integer> names = app.config.AppHelper.promotionNames;
        Integer resId = names == null ? null : names.get(promotion);
        if (resId != null && cn.valririo.www.app.ManagerApp.getInstance() != null) {
            return cn.valririo.www.app.ManagerApp.getInstance().getString(resId);
        }
        return promotion;
    }
}
