package app.vallador;

import android.os.Environment;

import java.io.File;

/** The app's working folders on external storage, each ending in a separator. */
public class AppPaths {
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valririo" + File.separator;
    public static final String zipDir = rootDir + "zip" + File.separator;
}
