package record;

import app.filelog.FileLogger;

/** The log of card-terminal answers: each goes to the app's daily log file. */
public class PaymentLogger {

    private static final PaymentLogger INSTANCE = new PaymentLogger();

    public static PaymentLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        FileLogger.getInstance().info("[payment]", message);
    }
}
