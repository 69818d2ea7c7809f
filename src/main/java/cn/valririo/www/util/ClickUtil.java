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

    /** The screen's size in pixels (x the width, y the height) as the context's resources report it. */
    public static android.graphics.Point getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new android.graphics.Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** A ticket's whole-order discount (a percent, 100 = none) rounded to two places; null counts as none. */
    public static java.math.BigDecimal toDiscountPercent(java.math.BigDecimal discount) {
        if (discount == null) {
            return DecimalUtil.HUNDRED;
        }
        return discount.setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** Whether the order amount is rounded up (ceiling) when its small change is wiped; a device switch. */
    public static boolean isCeilingZero() {
        return DeviceUtil.isEnabled("ceilingZero");
    }

    public static boolean isFastClick() {
        return isFastClick("", FAST_CLICK_INTERVAL);
    }

    /** A second click of the same tag within the usual interval. */
    public static boolean isFastClick(String tag) {
        return isFastClick(tag, FAST_CLICK_INTERVAL);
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

    /** Forgets the last untagged click, so the next isFastClick() passes (for code that clicks for the user). */
    public static synchronized void resetLastClick() {
        LAST_CLICKS.remove("");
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

    /** The device as written to the operation log: brand, maker, model, board and Android version. */
    public static String getDeviceInfo() {
        return "brand=" + Build.BRAND + ", manufacturer=" + Build.MANUFACTURER + ", model=" + Build.MODEL
                + ", board=" + Build.BOARD + ", sdk=" + Build.VERSION.SDK_INT;
    }

    /** A short beep, for example when a scan is taken. */
    public static void beep() {
        playTone(android.media.ToneGenerator.TONE_PROP_BEEP);
    }

    /** The beep of an accepted scan. */
    public static void beepSuccess() {
        playTone(android.media.ToneGenerator.TONE_PROP_ACK);
    }

    /** The beep of a rejected scan. */
    public static void beepError() {
        playTone(android.media.ToneGenerator.TONE_PROP_NACK);
    }

    private static void playTone(int tone) {
        try {
            android.media.ToneGenerator generator = new android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, 80);
            generator.startTone(tone, 150);
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(generator::release, 300);
        } catch (RuntimeException e) {
            Log.w("ClickUtil", "no tone: " + e.getMessage());
        }
    }

    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text.trim()).matches();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
    /** This device's id: its Android id, or a random id kept in the "device" preferences when it has none. */
    public static synchronized String getDeviceId() {
        Context context = ResourceUtil.getContext();
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return androidId;
        }
        return getStoredRandomId("deviceId");
    }

    /** The number the server binds this terminal by: the device id. */
    public static String getDeviceNo() {
        return getDeviceId();
    }

    /** A random key made once per install and kept in the "device" preferences. */
    public static String getDeviceKey() {
        return getStoredRandomId("deviceKey");
    }

    /** The app part of the user agent: package name and version name joined by "/". */
    public static String getUserAgentPrefix() {
        return ResourceUtil.getContext().getPackageName() + "/" + getVersionName();
    }

    private static synchronized String getStoredRandomId(String key) {
        android.content.SharedPreferences preferences = ResourceUtil.getContext()
                .getSharedPreferences("device", Context.MODE_PRIVATE);
        String value = preferences.getString(key, null);
        if (value == null) {
            value = java.util.UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, value).apply();
        }
        return value;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        try {
            return android.os.Build.getSerial();
        } catch (SecurityException e) {
            return android.os.Build.SERIAL;
        }
    }

    public static String getDateFolder() {
        return DateUtil.getToday();
    }

    /** The currency symbol of the device's locale, as that locale writes it. */
    public static String getCurrencySymbol(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        try {
            return java.util.Currency.getInstance(locale).getSymbol(locale);
        } catch (IllegalArgumentException e) {
            return java.util.Currency.getInstance(java.util.Locale.getDefault()).getSymbol();
        }
    }

    /** Whether amounts on the customer display carry the currency symbol. */
    public static boolean showCurrencySymbol() {
        return DeviceUtil.isEnabled("showCurrencySymbol");
    }

    /** Devices whose firmware lets the app draw over other apps without the user's grant. */
    public static boolean isOverlayExempt() {
        return DeviceUtil.isEnabled("overlayExempt");
    }

    /** The number without trailing zeros and without an exponent (100.00 gives 100, 85.50 gives 85.5). */
    public static java.math.BigDecimal normalizeDecimal(java.math.BigDecimal value) {
        java.math.BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0) : stripped;
    }

    /** Devices in Taiwan, where sales are reported on the uniform e-invoice. */
    public static boolean isInvoiceSupported() {
        return app.config.RamStatic.isTaiwanRegion();
    }

    /** Devices set up to take online payments at the till. */
    public static boolean isOnlinePayDevice() {
        return DeviceUtil.isEnabled("onlinePayDevice");
    }

    /** The remark sent with a payment request: this till's device name and app version. */
    public static String getRemark() {
        return getDeviceName() + " " + getVersionName();
    }

    /** Puts the cursor in the field and opens the soft keyboard for it. */
    public static void showSoftKeyboard(android.widget.EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard opened for the field. */
    public static void hideSoftKeyboard(android.widget.EditText editText) {
        if (editText == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
