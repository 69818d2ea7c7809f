package cn.valririo.www.mo;

import java.io.Serializable;

public class CloudBarcodeDataFormat implements Serializable {
    private String currentBarcodeDataFormat;
    private String syncBarcodeDataFormat_13;
    private String syncBarcodeDataFormat_18;

    public String getCurrentBarcodeDataFormat() {
        return currentBarcodeDataFormat;
    }

    public void setCurrentBarcodeDataFormat(String currentBarcodeDataFormat) {
        this.currentBarcodeDataFormat = currentBarcodeDataFormat;
    }

    public String getSyncBarcodeDataFormat_13() {
        return syncBarcodeDataFormat_13;
    }

    public void setSyncBarcodeDataFormat_13(String syncBarcodeDataFormat_13) {
        this.syncBarcodeDataFormat_13 = syncBarcodeDataFormat_13;
    }

    public String getSyncBarcodeDataFormat_18() {
        return syncBarcodeDataFormat_18;
    }

    public void setSyncBarcodeDataFormat_18(String syncBarcodeDataFormat_18) {
        this.syncBarcodeDataFormat_18 = syncBarcodeDataFormat_18;
    }
}
