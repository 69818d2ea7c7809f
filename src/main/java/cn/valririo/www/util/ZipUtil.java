/*
 * Adds each listed path that is a regular file to the archive at outputZip, using one set of
 * parameters for every entry, and reports success as a boolean.
 */
package cn.valririo.www.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.util.List;

import log.Logger;

/** Zips files into one archive, encrypted with a password when one is given (zip4j). */
public class ZipUtil {

    public static boolean zipFiles(List<String> filePaths, String outputZip, String password) {
        ZipParameters parameters = new ZipParameters();
        ZipFile zipFile;
        // A null or empty password gives a plain archive; otherwise entries get standard zip
        // encryption keyed by the password.
        if (password != null && !password.isEmpty()) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            zipFile = new ZipFile(outputZip, password.toCharArray());
        } else {
            zipFile = new ZipFile(outputZip);
        }
        try {
            for (String path : filePaths) {
                File file = new File(path);
                if (file.isFile()) {
                    zipFile.addFile(file, parameters);
                }
            }
            // Missing paths and directories are skipped, yet the result is still true.
            return true;
        } catch (ZipException e) {
            Logger.error("zipFiles error: ", e);
            return false;
        }
    }
}
