package cn.valririo.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller copy of a picture for upload: scaled down to fit the maximum size (keeping its
 * shape), written in the format and quality given into the destination folder under the same name.
 */
public class ImageCompressor {

    private final Context context;
    private String destinationDirectoryPath;
    private int maxWidth = 612;
    private int maxHeight = 816;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public ImageCompressor(Context context) {
        this.context = context;
        this.destinationDirectoryPath = context.getCacheDir().getPath();
    }

    public ImageCompressor setDestinationDirectoryPath(String path) {
        destinationDirectoryPath = path;
        return this;
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
        return this;
    }

    /** The smaller copy of the picture file; an IOException when the picture cannot be read or written. */
    public File compressToFile(File imageFile) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (source == null) {
            throw new IOException("not a picture: " + imageFile);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true)
                : source;
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, imageFile.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(compressFormat, quality, stream);
        }
        return out;
    }
}
