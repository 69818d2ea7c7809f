package common;

/** Barcode checks used when a sale is turned into ticket items. */
public final class BarcodeUtil {

    private BarcodeUtil() {
    }

    /**
     * A scale barcode printed by a real scale is all digits; one the POS made up itself (for
     * example a wrapped scale key) is virtual and names no weigh log.
     */
    public static boolean isVirtualBarcode(String barcode) {
        if (barcode == null || barcode.isEmpty()) {
            return true;
        }
        for (int i = 0; i < barcode.length(); i++) {
            if (!Character.isDigit(barcode.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
