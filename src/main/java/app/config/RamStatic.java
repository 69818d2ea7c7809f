package app.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's state held in memory while it runs: the login session and the sale screen's state. */
public class RamStatic {
    public static boolean running;
    public static long lastTimestamp;
    public static String deviceId;
    public static String[] userConfig175Codes;
    public static boolean takeoutRemindEnabled;
    public static boolean useHongKongTael;
    /** Restaurant table uid to the sameIds of the hang receipts on that table. */
    public static Map<Long, List<Long>> tableSameIdMap = new HashMap<>();

    /** The sale screen's current mode and flags. */
    public static class PosSession {
        public static int saleMode = 1;
        public static int mode;
        public static int sellType;
        public static boolean fastMode;
        public static boolean unlockedMode;
        public static boolean loaded;

        public static void reset() {
            saleMode = 1;
            mode = 0;
            sellType = 0;
            fastMode = false;
            unlockedMode = false;
            loaded = false;
        }
    }

    /** Forgets the logged-in session's state, as at logout. */
    public static void clearSession() {
        lastTimestamp = 0L;
        userConfig175Codes = null;
        tableSameIdMap.clear();
        PosSession.reset();
    }
}
