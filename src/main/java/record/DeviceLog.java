package record;

import app.filelog.FileLogger;

/** The log of the payment devices: each line goes to the app's daily log file. */
public class DeviceLog {

    private static final DeviceLog INSTANCE = new DeviceLog();

    public static DeviceLog getInstance() {
        return INSTANCE;
    }

    public void write(String message) {
        FileLogger.getInstance().info("[device]", message);
    }
}
