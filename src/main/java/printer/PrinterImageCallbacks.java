package printer;

import android.graphics.Bitmap;

/**
 * Image encoding the printer layer asks the app for.
 */
public interface PrinterImageCallbacks {
    byte[] encodeBitmap(Bitmap bitmap, int nbits, String cacheKey);

    Bitmap loadBitmap(String cacheKey, int nbits, int ncols);

    Bitmap compressBitmap(Bitmap bitmap);
}
