package sync;

/** The state of the sync connection: 1 while connected and logged in, 0 otherwise. */
public class SyncStatus {
    private static volatile int status;

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int value) {
        status = value;
    }
}
