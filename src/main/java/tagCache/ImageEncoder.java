package tagCache;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a picture into the printer's raster image command (ESC/POS "GS v 0"): scaled to the given
 * width in dots, one bit per dot, dark dots set. Results are kept per cache key, so a logo printed on
 * every receipt is encoded once.
 */
public class ImageEncoder {

    private static final Map<String, byte[]> CACHE = new HashMap<>();

    public byte[] encode(Bitmap bitmap, int widthDots, String cacheKey) {
        if (cacheKey != null) {
            synchronized (CACHE) {
                byte[] cached = CACHE.get(cacheKey);
                if (cached != null) {
                    return cached;
                }
            }
        }
        Bitmap source = bitmap;
        if (widthDots > 0 && bitmap.getWidth() != widthDots) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (widthDots / (float) bitmap.getWidth())));
            source = Bitmap.createScaledBitmap(bitmap, widthDots, height, true);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int bytesPerRow = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream(8 + bytesPerRow * height);
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(bytesPerRow & 0xFF);
        out.write((bytesPerRow >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            source.getPixels(row, 0, width, 0, y, width, 1);
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < width && isDark(row[x])) {
                        value |= 0x80 >> bit;
                    }
                }
                out.write(value);
            }
        }
        byte[] data = out.toByteArray();
        if (cacheKey != null) {
            synchronized (CACHE) {
                CACHE.put(cacheKey, data);
            }
        }
        return data;
    }

    /** Transparent dots count as white; others are dark below mid grey. */
    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int grey = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return grey < 128;
    }
}
