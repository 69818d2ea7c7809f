package time;

/** The clock that stamps what the app sends to the server: this device's time in milliseconds. */
public final class ServerClock {

    private ServerClock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
