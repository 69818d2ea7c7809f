package app.trace;

import log.Logger;

/** Writes the cashier's actions and settings changes to the app log, one line each. */
public class ActionLogger {
    private static final ActionLogger INSTANCE = new ActionLogger();

    public static ActionLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, Object... parts) {
        StringBuilder line = new StringBuilder("[").append(tag).append("]");
        for (Object part : parts) {
            line.append(part);
        }
        Logger.info(line.toString());
    }

    public void record(String action, String value) {
        Logger.info("[action] " + action + value);
    }
}
