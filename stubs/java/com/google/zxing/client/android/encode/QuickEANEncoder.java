// Stand-in for the vendor's quick barcode helper of the ZXing Android encode package (not served on Maven); draws with ZXing core.
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/** One-dimensional barcodes for receipts: EAN-13 for valid EAN-13 codes, Code 128 for anything else. */
public final class QuickEANEncoder {

    private static final int DEFAULT_WIDTH = 360;
    private static final int DEFAULT_HEIGHT = 100;

    private QuickEANEncoder() {
    }

    /** The barcode of key at the default size, without the text. */
    public static Bitmap a(String key) {
        return c(key, DEFAULT_WIDTH, DEFAULT_HEIGHT, false);
    }

    /** The barcode of content, barcodeWidth x barcodeHeight pixels, with the text below when showCode. */
    public static Bitmap c(String content, int barcodeWidth, int barcodeHeight, boolean showCode) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(12, barcodeHeight / 5f));
        return d(content, barcodeWidth, barcodeHeight, showCode, paint);
    }

    /** As c(), drawing the text with the given paint. Null when the content cannot be encoded. */
    public static Bitmap d(String content, int barcodeWidth, int barcodeHeight, boolean showCode, TextPaint paint) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        BarcodeFormat format = e(content) ? BarcodeFormat.EAN_13 : BarcodeFormat.CODE_128;
        int textHeight = showCode ? (int) Math.ceil(paint.getFontMetrics().bottom - paint.getFontMetrics().top) : 0;
        int barsHeight = Math.max(1, barcodeHeight - textHeight);
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 0);
            matrix = new MultiFormatWriter().encode(content, format, barcodeWidth, barsHeight, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        Bitmap bars = QRCodeEncoder.toBitmap(matrix);
        if (!showCode) {
            return bars;
        }
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bars, 0, 0, null);
        float textWidth = paint.measureText(content);
        canvas.drawText(content, Math.max(0, (bitmap.getWidth() - textWidth) / 2f),
                bars.getHeight() - paint.getFontMetrics().top, paint);
        return bitmap;
    }

    /** Whether code is a valid EAN-13: thirteen digits whose last digit is the check digit. */
    public static boolean e(String code) {
        if (code == null || code.length() != 13) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            char c = code.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * (i % 2 == 0 ? 1 : 3);
        }
        char last = code.charAt(12);
        return last >= '0' && last <= '9' && (10 - sum % 10) % 10 == last - '0';
    }
}
