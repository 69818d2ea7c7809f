package cn.valririo.www.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Times as epoch milliseconds. */
public class TimeUtil {

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** The millis of a "yyyy-MM-dd HH:mm:ss" text; empty or unparsable text gives 0. */
    public static long parseToMillis(String datetime) {
        if (datetime == null || datetime.trim().isEmpty()) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(DateUtil.DATETIME_PATTERN, Locale.getDefault()).parse(datetime.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTimeStr() {
        return DateUtil.getDateTimeStr();
    }

    /** A "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text rewritten in the given pattern; unparsable text gives "". */
    public static String formatDateTime(String datetime, String pattern) {
        java.util.Date date = DateUtil.parseDate(datetime);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A date-time text in sourcePattern rewritten in targetPattern, e.g. "2024-05-01 08:00:00" to
     * "2024/05/01 08:00:00"; text that does not parse is returned unchanged.
     */
    public static String convertFormat(String value, String targetPattern, String sourcePattern) {
        if (value == null || value.trim().isEmpty()) {
            return value == null ? "" : value;
        }
        try {
            java.util.Date date = new SimpleDateFormat(sourcePattern, Locale.getDefault()).parse(value.trim());
            return new SimpleDateFormat(targetPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return value;
        }
    }
}
