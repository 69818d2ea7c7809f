package app.debuglog;

import android.util.Log;

/** Debug-time log lines, written through android.util.Log under one tag. */
public final class DebugLog {

    public static final String TAG = "ValririoDebug";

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
