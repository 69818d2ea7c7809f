package settings;

import java.io.File;

/** Folders the app writes its working files to, under its data folder. */
public final class FilePaths {

    /** Compressed copies of photos before they are uploaded. */
    public static final String compressDir = FileStore.dataDir + File.separator + "compress";

    private FilePaths() {
    }
}
