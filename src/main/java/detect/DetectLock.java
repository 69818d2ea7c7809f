package detect;

/**
 * While locked, the AI detect view starts no new recognition. ProcessAiFreshDetectView releases it
 * each time it is initialised.
 */
public class DetectLock {
    public static volatile boolean locked = false;
}
