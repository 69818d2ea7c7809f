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
}
