package print.receipt;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.valririo.www.app.ManagerApp;

/** Gives the day numbers printed on receipts: 1, 2, 3 ... starting again each day, kept across restarts. */
public final class DayNoGenerator {
    private static final String PREFS = "print_day_no";
    private static final String KEY_DAY = "day";
    private static final String KEY_NUMBER = "number";

    private DayNoGenerator() {
    }

    /** The next day number; the first of each day is 1. */
    public static synchronized int nextDayNo() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences prefs = ManagerApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int number = day.equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_NUMBER, 0) + 1 : 1;
        prefs.edit().putString(KEY_DAY, day).putInt(KEY_NUMBER, number).apply();
        return number;
    }
}
