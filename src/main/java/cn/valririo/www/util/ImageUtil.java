package cn.valririo.www.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/** Bitmap helpers shared by the image screens. */
public class ImageUtil {

    /** The part of source inside rect, clamped to the source's bounds. */
    public static Bitmap cropBitmap(Rect rect, Bitmap source) {
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int right = Math.min(source.getWidth(), rect.right);
        int bottom = Math.min(source.getHeight(), rect.bottom);
        return Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /** A stored image path as a full URL: paths that are already URLs stay as they are, others go under the image host. */
    public static String getFullPath(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = api.ApiConfig.getImageHost();
        if (host == null) {
            return path;
        }
        return host.endsWith("/") && path.startsWith("/") ? host + path.substring(1) : host + path;
    }

    /** A stored image path in URL form: backslashes, as some uploads store them, become slashes. */
    public static String formatPath(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    /** Writes the bitmap to imagePath as PNG, creating the folder if needed. */
    public static void saveBitmap(Bitmap bitmap, String imagePath) throws java.io.IOException {
        java.io.File file = new java.io.File(imagePath);
        java.io.File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The image file at path scaled to width x height, or null when it cannot be read. */
    public static Bitmap loadBitmap(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
