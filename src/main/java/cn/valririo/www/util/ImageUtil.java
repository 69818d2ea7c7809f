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
}
