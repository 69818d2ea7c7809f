/*
 * Joins message parts with no separator and writes them under the Operation tag. log, info and
 * logValues write at INFO, logVerbose at VERBOSE and error at ERROR.
 */
package logs;

import android.util.Log;

/** The log of what the operator did and what the app did for it, written through android.util.Log. */
public final class OperationLogger {

    private static final String TAG = "Operation";
    private static final OperationLogger INSTANCE = new OperationLogger();

    private OperationLogger() {
    }

    public static OperationLogger getInstance() {
        return INSTANCE;
    }

    public void log(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public void info(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public void logVerbose(Object... parts) {
        Log.v(TAG, join(parts));
    }

    public void logValues(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public void error(Object... parts) {
        // The last Throwable among the parts is passed to Log.e, which adds its stack trace. The
        // Throwable also appears in the message through its toString, so ("save failed ", ex) logs
        // "save failed " followed by ex's text and its trace.
        Throwable error = null;
        for (Object part : parts) {
            if (part instanceof Throwable) {
                error = (Throwable) part;
            }
        }
        Log.e(TAG, join(parts), error);
    }

    /**
     * A null array gives an empty message.
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
