/*
 * Declares the barcode and QR code work that the printer layer hands to the app through
 * PrinterManager's static barcodeCallbacks field; each method returns a Bitmap, a QR setting or an
 * EAN check.
 */
package printer;

import android.graphics.Bitmap;
import android.text.TextPaint;

/**
 * Barcode and QR code images the printer layer asks the app for.
 */
public interface PrinterBarcodeCallbacks {
    Bitmap createQuickQrCode(String key, int width);

    int getQrCodeMargin();

    int getQrCodeVersion();

    Bitmap createQrCode(String content, int codeWidth);

    Bitmap createBarcodeWithSize(String content, int barcodeWidth, int barcodeHeight, boolean showCode);

    Bitmap createBarcode(String key);

    Bitmap createBarcodeWithPaint(String content, int barcodeWidth, int barcodeHeight, boolean showCode, TextPaint paint);

    boolean isValidEan(String code);
}
