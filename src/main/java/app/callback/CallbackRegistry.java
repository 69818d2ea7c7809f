package app.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Error sinks for the AI engine's failures, and which top-level entries of an unzipped model need handling: the lib folder and archive leftovers. */
public class CallbackRegistry {
    private static final String LIB_FOLDER = "lib";
    private static final List<ErrorCallback> ERROR_CALLBACKS = new CopyOnWriteArrayList<>();

    public static void register(ErrorCallback callback) {
        ERROR_CALLBACKS.add(callback);
    }

    public static boolean matchesEntry(String name) {
        return isLibFolder(name) || name.startsWith("__MACOSX") || name.startsWith(".");
    }

    public static boolean isLibFolder(String name) {
        return LIB_FOLDER.equals(name);
    }

    public static String getLibFolderName() {
        return LIB_FOLDER;
    }
}
