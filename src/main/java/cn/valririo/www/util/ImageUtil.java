package cn.valririo.www.util;

import android.graphics.Bitmap;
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
}
