// Stand-in for the Luban image compression library (top.zibin.luban), which no Maven registry reached here serves.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Compresses one image file: a file no larger than ignoreBy KB is handed back as it is; a larger
 * one is decoded at half size and written as a JPEG into the target folder. The listener is told
 * on the calling thread.
 */
public class Luban {

    private String path;
    private int ignoreByKb = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban() {
    }

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreByKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        if (listener != null) {
            listener.onStart();
        }
        try {
            File source = new File(path);
            File result = source;
            if (source.length() > ignoreByKb * 1024L) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + path);
                }
                File dir = new File(targetDir != null ? targetDir : source.getParent());
                dir.mkdirs();
                result = new File(dir, System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(result)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                }
                bitmap.recycle();
            }
            if (listener != null) {
                listener.onSuccess(result);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
