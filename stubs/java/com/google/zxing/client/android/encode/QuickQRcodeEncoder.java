// Stand-in for the vendor's quick QR code helper of the ZXing Android encode package (not served on Maven); draws with ZXing core.
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/** QR codes for receipts: a fixed quiet-zone margin and automatic version. */
public final class QuickQRcodeEncoder {

    private static final int MARGIN = 1;
    /** 0: the smallest version that holds the text. */
    private static final int VERSION = 0;

    private QuickQRcodeEncoder() {
    }

    /** The QR code of key, width x width pixels, or null when the text cannot be encoded. */
    public static Bitmap b(String key, int width) {
        try {
            return new QRCodeEncoder(key, width, BarcodeFormat.QR_CODE, ErrorCorrectionLevel.M, MARGIN).a();
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Version used for the codes (0 = automatic). */
    public static int c() {
        return VERSION;
    }

    /** Quiet-zone margin of the codes, in modules. */
    public static int d() {
        return MARGIN;
    }
}
