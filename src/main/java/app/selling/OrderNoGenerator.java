package app.selling;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.valririo.www.app.ManagerApp;

/** Makes the ticket numbers (sn): the time to the second and a sequence that starts again each day, kept across restarts. */
public final class OrderNoGenerator {
    private static final String PREFS = "order_no";
    private static final String KEY_DAY = "day";
    private static final String KEY_SEQUENCE = "sequence";

    private OrderNoGenerator() {
    }

    /** The next number, e.g. 20261216081530001 for the first ticket of the day at 08:15:30. */
    public static synchronized String next() {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        SharedPreferences prefs = prefs();
        int sequence = day.equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_SEQUENCE, 0) + 1 : 1;
        prefs.edit().putString(KEY_DAY, day).putInt(KEY_SEQUENCE, sequence).apply();
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + String.format(Locale.US, "%03d", sequence % 1000);
    }

    /** Starts the day's sequence again. */
    public static synchronized void reset() {
        prefs().edit().remove(KEY_DAY).remove(KEY_SEQUENCE).apply();
    }

    private static SharedPreferences prefs() {
        return ManagerApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
