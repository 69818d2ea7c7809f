/*
 * Holds a frame and offers two transforms, each returning a new frame of luminance bytes only:
 * rotate by quarter turns, and crop with optional subsampling. Both index the source row by row as
 * width * height bytes, so data must hold at least that many.
 */
package app.imaging;

import android.graphics.Rect;

/** A frame's bytes with its size; rotate and crop work on the luminance plane (the first width * height bytes). */
public class YuvSource {
    private final byte[] data;
    private final int width;
    private final int height;

    public YuvSource(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public YuvSource rotate(int degrees) {
        // Brings any angle into 0..359, so -90 becomes 270 and 450 becomes 90. Any turn other than
        // 0, 90 or 180 takes the 270 branch.
        int turn = ((degrees % 360) + 360) % 360;
        if (turn == 0) {
            // Returns the same object, which keeps any chroma bytes beyond the luminance plane.
            return this;
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte value = data[y * width + x];
                if (turn == 90) {
                    // Clockwise quarter turn into a frame that is height wide. With width 4 and
                    // height 2, pixel (0,0) lands at index 1, the new top-right.
                    rotated[x * height + (height - 1 - y)] = value;
                } else if (turn == 180) {
                    rotated[(height - 1 - y) * width + (width - 1 - x)] = value;
                } else {
                    rotated[(width - 1 - x) * height + y] = value;
                }
            }
        }
        return turn == 180 ? new YuvSource(rotated, width, height) : new YuvSource(rotated, height, width);
    }

    public YuvSource crop(Rect rect, int scale) {
        Rect area = rect == null ? new Rect(0, 0, width, height) : rect;
        int step = Math.max(1, scale);
        int left = Math.max(0, area.left);
        int top = Math.max(0, area.top);
        int right = Math.min(width, area.right);
        int bottom = Math.min(height, area.bottom);
        // Bounds are clamped to the frame and each span is divided by the step, rounding down.
        // Left 10, right 110 and scale 3 give 33 columns, sampled at 10, 13, ... 106.
        int outWidth = Math.max(0, (right - left) / step);
        int outHeight = Math.max(0, (bottom - top) / step);
        byte[] cropped = new byte[outWidth * outHeight];
        for (int y = 0; y < outHeight; y++) {
            int sourceRow = (top + y * step) * width;
            for (int x = 0; x < outWidth; x++) {
                cropped[y * outWidth + x] = data[sourceRow + left + x * step];
            }
        }
        return new YuvSource(cropped, outWidth, outHeight);
    }
}
