package settings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import display.ResourceUtil;

/** Text files the app keeps in its own data folder (for example templates set up for the store). */
public final class FileStore {

    /** The app's data folder. */
    public static final String dataDir = ResourceUtil.getContext().getFilesDir().getPath();

    private FileStore() {
    }

    /** The whole file as UTF-8 text, or null when it does not exist or cannot be read. */
    public static String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
