package cn.valririo.www.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import display.ResourceUtil;

/** Repeated-click guards and small device facts. */
public final class ClickUtil {

    private static final long FAST_CLICK_INTERVAL = 500L;
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    private ClickUtil() {
    }

    public static boolean isFastClick() {
        return isFastClick("", FAST_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(String tag, long intervalMillis) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICKS.get(tag);
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        LAST_CLICKS.put(tag, now);
        return false;
    }

    public static boolean isFastClickWithTag(String tag, long intervalMillis) {
        return isFastClick(tag, intervalMillis);
    }

    public static boolean isRepeatedWithin(String tag, long intervalMillis) {
        return isFastClick(tag, intervalMillis);
    }

    public static void trace(String message) {
        Log.v("ClickUtil", message + " @" + System.currentTimeMillis());
    }

    public static String getVersionName() {
        Context context = ResourceUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text.trim()).matches();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
