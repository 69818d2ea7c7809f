/*
 * Writes each log call twice: first to the app logger, then as a line appended to a per-day file
 * named like yyyy-MM-dd.log under the app's files directory. The public methods differ only in the
 * level letter they pass.
 */
package app.filelog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.valririo.www.app.ManagerApp;
import log.Logger;

/** Appends log lines to a daily file under the app's files/logs directory, and to the app's logger. */
public class FileLogger {
    private static final FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    public void write(Object... parts) {
        append("I", parts);
    }

    public void log(Object... parts) {
        append("I", parts);
    }

    public void info(Object... parts) {
        append("I", parts);
    }

    public void debug(Object... parts) {
        append("D", parts);
    }

    public void warn(Object... parts) {
        append("W", parts);
    }

    public void error(Object... parts) {
        append("E", parts);
    }

    /**
     * synchronized keeps lines from concurrent callers whole in the file. Parts are concatenated
     * with no separator, and a null part becomes "null".
     */
    private synchronized void append(String level, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        // Logged before any file work, so the text still reaches the logger when the directory
        // cannot be made.
        Logger.info(text.toString());
        // One timestamp serves both the file name and the line time, so a line written near
        // midnight lands in the file of its own day.
        Date now = new Date();
        File dir = new File(ManagerApp.getAppContext().getFilesDir(), "logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + " " + text + "\n");
        } catch (IOException e) {
            Logger.getInstance().error("FileLogger: ", e.getMessage());
        }
    }
}
