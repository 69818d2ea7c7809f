package app.takeout;

/** Runs the automatic take-out order handling on its dispatcher thread. */
public class AutoTakeOutManager {
    private static final AutoTakeOutManager INSTANCE = new AutoTakeOutManager();

    private Thread dispatcher;

    public static AutoTakeOutManager getInstance() {
        return INSTANCE;
    }

    public synchronized void stop() {
        if (dispatcher != null) {
            dispatcher.interrupt();
            dispatcher = null;
        }
    }
}
