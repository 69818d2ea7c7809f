package cn.valririo.www.util;

import java.io.File;

import app.vallador.AppPaths;

/** Plain file helpers under the app's working folder on external storage. */
public class FileUtil {

    /** The app's working folder, without a trailing separator. */
    public static String getBaseDir() {
        String root = AppPaths.rootDir;
        return root.endsWith(File.separator) ? root.substring(0, root.length() - 1) : root;
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /** Makes the folder if it is missing; true when it exists afterwards. */
    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
