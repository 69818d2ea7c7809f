package tagCache;

import android.graphics.Bitmap;

/** Shrinks a picture to what an 80 mm receipt printer can print (576 dots wide), keeping its proportions. */
public final class ImageCompressor {

    private static final int MAX_WIDTH = 576;

    private ImageCompressor() {
    }

    public static Bitmap compress(Bitmap bitmap) {
        if (bitmap.getWidth() <= MAX_WIDTH) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (MAX_WIDTH / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, height, true);
    }
}
