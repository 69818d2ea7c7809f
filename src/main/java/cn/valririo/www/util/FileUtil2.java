/*
 * Deletes single files, whole folder trees, or a folder's contents except named entries, and
 * copies one file into a folder. The recursive delete entry points and both clearDirectory
 * overloads end in deleteRecursively, which empties a folder depth-first before deleting it.
 * extractFile stands apart: it creates the target's folder, then streams the bytes across.
 */
package cn.valririo.www.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/** File and folder removal and copying. */
public class FileUtil2 {

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * Only regular files are removed; a folder or a missing path gives false and is left as it is.
     */
    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    public static boolean delete(File file) {
        return deleteRecursively(file);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so files skip the loop; the children's results
        // are ignored, and the folder's own delete returns false if any child remained.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Empties a folder except for the entries whose names are in keepNames. */
    public static void clearDirectory(File folder, String[] keepNames) {
        deleteFilesExcept(folder, keepNames == null ? null : Arrays.asList(keepNames));
    }

    public static void clearDirectory(File folder, List<String> keepNames) {
        deleteFilesExcept(folder, keepNames);
    }

    public static void deleteFilesExcept(File folder, List<String> keepNames) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Names are matched exactly, and only against direct entries of the folder; a kept
            // subfolder keeps all its contents, and a null list deletes everything.
            if (keepNames == null || !keepNames.contains(child.getName())) {
                deleteRecursively(child);
            }
        }
    }

    /** Copies the file at sourcePath into destDir under fileName; an existing file is kept unless overwrite. */
    public static boolean extractFile(String sourcePath, String destDir, String fileName, boolean overwrite) {
        File target = new File(destDir, fileName);
        // An existing target counts as success without copying, so callers cannot tell a skipped
        // copy from a fresh one.
        if (target.exists() && !overwrite) {
            return true;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is unchecked; if the folder cannot be made, opening the output
            // throws and the method returns false.
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read gives the number of bytes filled, up to 8192, and -1 at the end; only that many
            // bytes are written each time.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // A source that cannot be opened, or any read or write error, ends here as false.
            return false;
        }
    }
}
