package app.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;

import java.io.ByteArrayOutputStream;

/**
 * Holds a YUV frame: frame data, resolution and format.
 * Can apply crop, scale and rotation to luminance data. Can convert to bitmap.
 * 
 */
public class YuvFrame {

	/**
	 * Transforms apply in the order rotate, then crop and scale, and only toLuminanceSource and
	 * mapPoint read these fields.
	 */
	private YuvSource source;
	private int format;
	private int scale = 1;
	private int rotation;
	/**
	 * Null until setCropRect is called; mapPoint dereferences it, so a crop rectangle must be set
	 * before mapping points.
	 */
	private Rect cropRect;
	private boolean mirrored;

	/**
	 * Constructs YuvFrame instance.
	 * 
	 * @param data
	 *            the frame data.
	 * @param width
	 *            frame width.
	 * @param height
	 *            frame height.
	 * @param format
	 *            data format.
	 * @param rotation
	 *            desired rotation in degrees.
	 */
	public YuvFrame(byte[] data, int width, int height, int format, int rotation) {
		this.source = new YuvSource(data, width, height);
		this.rotation = rotation;
		this.format = format;

		// Only the luminance plane is checked: the buffer must hold at least width * height bytes
		// (640x480 needs 307200), and chroma bytes are not checked.
		if (width * height > data.length) {
			throw new IllegalArgumentException("Image data does not match the resolution. "
					+ width + "x" + height + " > " + data.length);
		}
	}

	/**
	 * Converts frame to luminance data for barcode processing.
	 * Applies rotation and crop.
	 * 
	 * @return {@link PlanarYUVLuminanceSource} instance.
	 */
	public PlanarYUVLuminanceSource toLuminanceSource() {
		// Rotation happens before cropping, so cropRect and scale are read in rotated frame
		// coordinates.
		YuvSource rotated = source.rotate(rotation);
        YuvSource cropped = rotated.crop(cropRect, scale);

        // The cropped buffer is passed whole, with a zero offset and its own size, so ZXing sees
        // exactly the cropped region, unmirrored.
        return new PlanarYUVLuminanceSource(cropped.getData(), cropped.getWidth(), cropped.getHeight(),
                0, 0, cropped.getWidth(), cropped.getHeight(), false);
	}

	/**
	 * Converts frame to a color bitmap. Applies crop rotation and the specified scale.
	 * 
	 * @param cropRegion
	 *            crop region, or null for the whole frame.
	 * @param scale
	 *            downscale factor.
	 * @return {@link Bitmap} instance.
	 */
	public Bitmap toBitmap(Rect cropRegion, int scale) {
		Rect cropRect = cropRegion;

		// With no region the whole unrotated frame is compressed.
		if (cropRect == null) {
			cropRect = new Rect(0, 0, source.getWidth(), source.getHeight());

		} else if (this.isRotated()) {
			cropRect = new Rect(cropRegion.top, cropRegion.left, cropRegion.bottom,
					cropRegion.right);
		}

		// Null strides make YuvImage use the default row strides for this format and width.
		YuvImage yuv = new YuvImage(source.getData(), this.format, source.getWidth(),
				source.getHeight(), null);

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		yuv.compressToJpeg(cropRect, 90, jpeg);

		byte[] data = jpeg.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This parameter shadows the scale field; the decoder rounds inSampleSize down to a power
		// of two, so 3 decodes like 2.
		options.inSampleSize = scale;

		Bitmap bmpFromGingerbread = BitmapFactory
				.decodeByteArray(data, 0, data.length, options);

		// Rotation is applied after cropping and decoding, so the result is in display
		// orientation.
		if (this.rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(this.rotation);

			Bitmap bmpRotated = Bitmap.createBitmap(bmpFromGingerbread, 0, 0,
					bmpFromGingerbread.getWidth(), bmpFromGingerbread.getHeight(), matrix,
					false);

			return bmpRotated;

		} else {
			return bmpFromGingerbread;
		}
	}

	/**
	 * Maps a barcode result point back to frame coordinates, undoing scale and
	 * crop and applying mirroring.
	 * 
	 * @param point
	 *            barcode finding result point.
	 * @return mapped result point.
	 */
	public ResultPoint mapPoint(ResultPoint point) {
		// Undoes scale and crop: with scale 2 and crop left 100, x = 30 maps to 160.
		float x = point.getX() * scale + cropRect.left;
		float y = point.getY() * scale + cropRect.top;

		if (mirrored) {
			// Mirroring uses the frame width in rotated coordinates.
			x = (isRotated() ? source.getHeight() : source.getWidth()) - x;
		}

		return new ResultPoint(x, y);
	}

	/**
	 * Returns data format.
	 * 
	 * @return image format.
	 */
	public int getFormat() {
		return format;
	}

	/**
	 * Returns raw frame data. The format is in {@link #getFormat}.
	 * 
	 * @return raw data.
	 */
	public byte[] getData() {
		return source.getData();
	}

	/**
	 * Returns frame height.
	 * 
	 * @return height.
	 */
	public int getHeight() {
		return source.getHeight();
	}

	/**
	 * Returns frame width.
	 * 
	 * @return width.
	 */
	public int getWidth() {
		return source.getWidth();
	}

	public boolean isRotated() {
		// True for 90 and 270 (and -90), false for 0 and 180.
		return rotation % 180 != 0;
	}

	/**
	 * Defines rectangular region for luminance data.
	 * 
	 * @param cropRect
	 *            crop rectangle.
	 */
	public void setCropRect(Rect cropRect) {
		this.cropRect = cropRect;
	}

	/**
	 * Sets whether the frame preview is displayed mirrored.
	 * 
	 * @param isMirrored
	 *            whether frame preview is displayed mirrored.
	 */
	public void setMirrored(boolean isMirrored) {
		this.mirrored = isMirrored;
	}
}
