package app.debuglog;

import android.util.Log;

/** Debug-time log lines, written through android.util.Log under one tag. */
public final class DebugLog {

    public static final String TAG = "ValririoDebug";
    /** The web order number the takeout automation is working on during its pause after a kitchen print; null otherwise. */
    public static volatile String processingOrderNo;

    private DebugLog() {
    }

    public static void i(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void info(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void debug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void logWithTag(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void tagged(Object... parts) {
        Log.d(TAG, join(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return sb.toString();
    }
}
