/*
 * Exposes a barcode format's type, format text and two accuracies through getters only. No setter
 * is declared, so the fields keep 0 and null unless filled by means other than this class's
 * methods.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a scale barcode format. */
public class SyncBarcodeDataFormat {
    private int codeType;
    private String codeFormat;
    private Short amountAccuracy;
    private Short weightAccuracy;

    public int getCodeType() {
        return codeType;
    }

    public String getCodeFormat() {
        return codeFormat;
    }

    public Short getAmountAccuracy() {
        return amountAccuracy;
    }

    public Short getWeightAccuracy() {
        return weightAccuracy;
    }
}
