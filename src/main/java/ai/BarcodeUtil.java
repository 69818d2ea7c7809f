package ai;

/** Turns an AI category label into the product barcode it names. */
public final class BarcodeUtil {

    private BarcodeUtil() {
    }

    /** The barcode part of a label: "6901234#10" (an unstandard variant) gives "6901234"; a plain barcode is returned as is. */
    public static String format(String label) {
        if (label == null) {
            return "";
        }
        int mark = label.indexOf('#');
        return mark >= 0 ? label.substring(0, mark) : label;
    }
}
