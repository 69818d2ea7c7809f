/*
 * Every logging entry point, static or on the shared Writer, ends in write. When enabled is true,
 * write joins the parts into one line, prints it under TAG at the entry point's priority and keeps
 * it in a bounded in-memory buffer that recentLines returns. The entry points differ only in
 * priority: INFO, VERBOSE for trace, DEBUG, WARN (Writer only) or ERROR. Parts are concatenated
 * with no separator, so callers supply their own spaces.
 */
package log;

import android.util.Log;

/** The app's logger: joins the parts of a message and writes them through android.util.Log. */
public final class Logger {

    public static final String TAG = "ValririoPos";
    /**
     * Setting this to false stops both the logcat output and the buffering of new lines; lines
     * already kept stay in the buffer.
     */
    public static boolean enabled = true;

    private static final Writer WRITER = new Writer();
    /**
     * Buffer capacity. When the 501st line is added, the oldest is dropped, so recentLines returns
     * at most 500 lines.
     */
    private static final int RECENT_LINES = 500;
    /**
     * Shared by every thread that logs; each access to it is guarded by synchronizing on the deque
     * itself.
     */
    private static final java.util.ArrayDeque<String> RECENT = new java.util.ArrayDeque<>();

    private Logger() {
    }

    /**
     * getInstance, instance and the no-argument debug() all return the same Writer.
     */
    public static Writer getInstance() {
        return WRITER;
    }

    public static Writer instance() {
        return WRITER;
    }

    /**
     * A call to Logger.debug() with no arguments resolves to this overload and logs nothing. Only
     * a call with parts reaches the varargs debug below.
     */
    public static Writer debug() {
        return WRITER;
    }

    public static void i(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void info(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void infoWithValue(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void infoValues(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void log(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logInfo(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logValues(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logKeyValue(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logWithTag(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logTag(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logTagged(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void joinAndLog(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void print(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void trace(Object... parts) {
        write(Log.VERBOSE, parts);
    }

    public static void d(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void debug(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void debugArgs(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void error(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void logException(Object... parts) {
        write(Log.ERROR, parts);
    }

    static void write(int priority, Object[] parts) {
        if (!enabled) {
            return;
        }
        String text = join(parts);
        Log.println(priority, TAG, text);
        synchronized (RECENT) {
            RECENT.addLast(text);
            // The buffer is trimmed right after each add, so its size never exceeds RECENT_LINES.
            if (RECENT.size() > RECENT_LINES) {
                RECENT.removeFirst();
            }
        }
    }

    /** The last lines written, oldest first: what an uploaded log holds. */
    public static String recentLines() {
        synchronized (RECENT) {
            return String.join("\n", RECENT);
        }
    }

    /**
     * A null parts array gives "null", and a null element is appended as "null". A Throwable is
     * appended as its full stack trace, and a nested array is flattened recursively. For example,
     * ("a", new Object[]{"b", 1}) gives "ab1".
     */
    static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return "null";
        }
        for (Object part : parts) {
            if (part instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) part));
            } else if (part instanceof Object[]) {
                sb.append(join((Object[]) part));
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The shared logger instance, as reached by getInstance(). */
    public static final class Writer {

        /**
         * Private, so WRITER is the only Writer there is.
         */
        private Writer() {
        }

        public void log(Object... parts) {
            Logger.write(Log.INFO, parts);
        }

        public void write(Object... parts) {
            Logger.write(Log.INFO, parts);
        }

        public void writeTagged(Object... parts) {
            Logger.write(Log.INFO, parts);
        }

        public void info(Object... parts) {
            Logger.write(Log.INFO, parts);
        }

        public void debug(Object... parts) {
            Logger.write(Log.DEBUG, parts);
        }

        public void logWarning(Object... parts) {
            Logger.write(Log.WARN, parts);
        }

        public void error(Object... parts) {
            Logger.write(Log.ERROR, parts);
        }

        public void e(Object... parts) {
            Logger.write(Log.ERROR, parts);
        }

        public void logError(Object... parts) {
            Logger.write(Log.ERROR, parts);
        }

        public void warn(Object... parts) {
            Logger.write(Log.WARN, parts);
        }

        public void i(Object... parts) {
            Logger.write(Log.INFO, parts);
        }
    }
}
