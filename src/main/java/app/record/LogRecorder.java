/*
 * Every method joins its parts into one string and hands it to Logger. record, log, write and warn
 * all log at info, while error and debug use their own levels. getInstance returns the one
 * instance built when the class loads.
 */
package app.record;

import log.Logger;

/** Records runtime events to the app log, the parts of one event joined on one line. */
public class LogRecorder {
    private static final LogRecorder INSTANCE = new LogRecorder();

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    public void record(Object... parts) {
        Logger.info(join(parts));
    }

    public void log(Object... parts) {
        Logger.info(join(parts));
    }

    public void write(Object... parts) {
        Logger.info(join(parts));
    }

    public void error(Object... parts) {
        Logger.error(join(parts));
    }

    public void warn(Object... parts) {
        Logger.info(join(parts));
    }

    public void debug(Object... parts) {
        Logger.debug(join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            // append(Object) writes a null part as "null" and adds no separators, so ("id", 7,
            // null) gives "id7null".
            line.append(part);
        }
        return line.toString();
    }
}
