/*
 * Holds process-wide mutable static state for the KDS screens: distance and timeout limits, a
 * pickup hint, a uid-to-name map, gesture tracking values, move logs and a handler reference. The
 * fields are unsynchronized plain statics, so their values persist across screens until some code
 * resets them.
 */
package app.kds;

import cn.valririo.www.mo.kds.GestureMoveDistanceLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppState {

    // constants & static fields
    public static final Integer maxDistance = 20000;
    public static final Integer minDistance = 6000;
    public static final Integer maxTimeout = 60000;
    public static String pickupHint = "顾客请到柜台取菜";
    public static HashMap<Long, String> uidToNameMap = new HashMap<>();

    public static boolean moveRecording = false;
    public static boolean moveHandled = false;
    public static Long sentinelUid = -110L;
    /**
     * BigDecimal is immutable, so accumulating a distance means reassigning the result of add.
     */
    public static BigDecimal accumulatedDistance = BigDecimal.ZERO;
    public static int gestureStep = 1;
    public static int lastX = 0;
    public static int lastY = 0;
    public static String pendingText = "";

    // logs
    public static List<GestureMoveDistanceLog> moveLogs = new ArrayList<>();
    public static WeakActivityHandler handlerChain;
}
