package app.vallador;

import java.io.File;

import display.ResourceUtil;

/** Where the ICBC payment client and the app keep their files on this device. */
public class IcbcClient {

    /** The folder of the ICBC client's data, removed with the account. */
    public static final String dataPath = new File(ResourceUtil.getContext().getFilesDir(), "icbc").getPath();

    /** The folder of the images taken for upload, ending in a separator. */
    public static final String imageDir = new File(ResourceUtil.getContext().getFilesDir(), "image").getPath() + File.separator;

    /** The separators of this system's paths, handed to the printer layer. */
    public static final String pathSeparator = File.pathSeparator;
    public static final String fileSeparator = File.separator;

    public static boolean fileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
