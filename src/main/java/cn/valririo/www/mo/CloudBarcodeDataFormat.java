/*
 * Groups three barcode data formats, given once to the constructor and afterwards only read
 * through getters, since the class has no setters.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

import cn.leapad.valririo.sync.entity.SyncBarcodeDataFormat;

/** The cloud barcode formats in use: the current one, and the 13- and 18-digit ones. */
public class CloudBarcodeDataFormat implements Serializable {
    /**
     * Not final, but no method assigns these fields after construction, so they stay as the
     * constructor set them.
     */
    private SyncBarcodeDataFormat currentBarcodeDataFormat;
    private SyncBarcodeDataFormat syncBarcodeDataFormat_13;
    private SyncBarcodeDataFormat syncBarcodeDataFormat_18;

    /**
     * None of the three arguments is checked, so any of them may be null, and the current format
     * may be the same object as one of the other two.
     */
    public CloudBarcodeDataFormat(SyncBarcodeDataFormat currentBarcodeDataFormat, SyncBarcodeDataFormat syncBarcodeDataFormat_13,
                                  SyncBarcodeDataFormat syncBarcodeDataFormat_18) {
        this.currentBarcodeDataFormat = currentBarcodeDataFormat;
        this.syncBarcodeDataFormat_13 = syncBarcodeDataFormat_13;
        this.syncBarcodeDataFormat_18 = syncBarcodeDataFormat_18;
    }

    public SyncBarcodeDataFormat getCurrentBarcodeDataFormat() {
        return currentBarcodeDataFormat;
    }

    public SyncBarcodeDataFormat getSyncBarcodeDataFormat_13() {
        return syncBarcodeDataFormat_13;
    }

    public SyncBarcodeDataFormat getSyncBarcodeDataFormat_18() {
        return syncBarcodeDataFormat_18;
    }
}
