package printer;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * File access the printer layer asks the app for.
 */
public interface PrinterFileCallbacks {
    boolean fileExists(String filePath);

    void saveBitmap(Bitmap bitmap, String imagePath) throws IOException;
}
