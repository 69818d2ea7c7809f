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

    /** The key of the ICBC client's signing session, or null when none is open. */
    public static String getSessionKey() {
        return IcbcSession.getSessionKey();
    }

    /** The ticket text signed by the ICBC client, or null when it cannot sign. */
    public static String signTicket(String ticket) {
        return IcbcSession.signTicket(ticket);
    }

    public static boolean fileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
