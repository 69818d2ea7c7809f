package printer;

/**
 * Where the printer layer writes its log and reports print starts and results.
 */
public interface LogSink {
    void error(Object... objs);

    void info(Object... objs);

    void debug(Object... objs);

    void logOperation(String msg);

    void logDeviceInfo();

    void notifyPrintStart();

    void notifyPrintResult(int result);
}
