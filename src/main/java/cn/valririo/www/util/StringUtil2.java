package cn.valririo.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import display.ResourceUtil;

/** Null-safe checks and small helpers for strings. */
public final class StringUtil2 {

    private StringUtil2() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotNullOrEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean notEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isBlankText(CharSequence text) {
        return isBlank(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    public static boolean containsText(String text, String part) {
        return contains(text, part);
    }

    public static String takeLast(String text, int count) {
        if (text == null || text.length() <= count) {
            return text;
        }
        return text.substring(text.length() - count);
    }

    public static String getLastChars(String text, int count) {
        return takeLast(text, count);
    }

    public static String tail(String text, int count) {
        return takeLast(text, count);
    }

    /** The text without control characters (a scanner's prefix or suffix codes); null stays null. */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isNumber(String text) {
        return text != null && text.matches("-?\\d+");
    }

    public static boolean isValidNumber(String text) {
        if (isBlank(text)) {
            return false;
        }
        try {
            new BigDecimal(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDatetimeValid(String text) {
        return DateUtil.parseDateTime(text) != null;
    }

    public static String getString(int resId) {
        return ResourceUtil.getString(resId);
    }

    /**
     * The filters of a free-text field (address, remark): they drop emoji and other pictographs
     * (surrogate pairs and symbols), which the backend does not store.
     */
    public static android.text.InputFilter[] getInputFilters() {
        android.text.InputFilter noEmoji = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
        return new android.text.InputFilter[]{noEmoji};
    }

    public static BigDecimal normalizeAmount(BigDecimal amount) {
        return amount == null ? null : amount.setScale(2, RoundingMode.HALF_UP);
    }

    public static String formatNumber(BigDecimal value) {
        return DecimalUtil.formatNumber(value);
    }

    /** A number given as text, formatted the same way; text that is no number is returned as it is. */
    public static String formatNumber(String text) {
        try {
            return DecimalUtil.formatNumber(new BigDecimal(text.trim()));
        } catch (NumberFormatException e) {
            return text;
        }
    }
    /** Columns the text takes on a receipt printer: a wide (CJK) character takes two. */
    public static int getPrintWidth(String text, print.receipt.Printer printer) {
        return print.receipt.PrintUtil.getPrintWidth(text);
    }

    public static int getPrintWidth(String text) {
        return print.receipt.PrintUtil.getPrintWidth(text);
    }

    /** The text followed by padChar up to width print columns. */
    public static String flushLeft(char padChar, int width, String text, print.receipt.Printer printer) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        for (int w = getPrintWidth(text); w < width; w++) {
            sb.append(padChar);
        }
        return sb.toString();
    }

    public static String flushLeft(int width, String text, print.receipt.Printer printer) {
        return flushLeft(' ', width, text, printer);
    }

    /** padChar up to width print columns, then the text. */
    public static String flushRight(char padChar, int width, String text, print.receipt.Printer printer) {
        StringBuilder sb = new StringBuilder();
        for (int w = getPrintWidth(text); w < width; w++) {
            sb.append(padChar);
        }
        return sb.append(text == null ? "" : text).toString();
    }

    public static String flushRight(int width, String text, print.receipt.Printer printer) {
        return flushRight(' ', width, text, printer);
    }
    /** The text as a whole number, 0 when it is not one. */
    public static int parseNumber(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A platform order number as printed in a barcode: letters and digits only. */
    public static String formatOrderSourceSn(String sn) {
        return sn == null ? "" : sn.replaceAll("[^0-9A-Za-z]", "");
    }

    /** Columns the text takes on the printer; bold (emphasized) text takes the same columns. */
    public static int getPrintLength(String text, boolean bold, print.receipt.Printer printer) {
        return text == null ? 0 : print.receipt.PrintUtil.getPrintWidth(text);
    }

    /** True when the text parses as a JSON object or array. */
    public static boolean isValidJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            com.google.gson.JsonElement element = com.google.gson.JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (com.google.gson.JsonParseException e) {
            return false;
        }
    }

    /** A product name as listed: blanks around it dropped, "--" when there is none. */
    public static String formatProductName(String name) {
        return name == null || name.trim().isEmpty() ? "--" : name.trim();
    }
}
