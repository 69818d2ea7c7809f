package cn.valririo.www.util;

/** Text printed as a receipt barcode (CODE128). */
public final class BarcodeUtil {

    private BarcodeUtil() {
    }

    /**
     * The part of text a CODE128 barcode can carry: its printable ASCII characters, in order.
     * "A区12" gives "A12"; null, or text without any such character, gives "".
     */
    public static String toBarcode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c <= 0x7e) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
