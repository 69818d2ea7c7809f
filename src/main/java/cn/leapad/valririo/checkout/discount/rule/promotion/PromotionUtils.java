package cn.leapad.valririo.checkout.discount.rule.promotion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * When a promotion or recharge rule may be used: its schedule is a Quartz-style cron expression
 * (seconds minutes hours day-of-month month day-of-week [year]) whose fields name the minutes,
 * hours, days, months and years the rule is on, optionally within a start and end date.
 */
public class PromotionUtils {

    private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    private static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    private PromotionUtils() {
    }

    /**
     * True when the rule may be used at time: the time is within startDate and endDate
     * ("yyyy-MM-dd HH:mm:ss", either may be null for no limit) and the cron expression (null or
     * empty: always) covers its minute. Seconds are not compared, so a rule is on for a whole
     * minute its schedule names.
     */
    public static boolean canUseRuleAtTheTime(Date time, String cronExpression, String startDate, String endDate) {
        if (time == null) {
            return false;
        }
        if (!isWithin(time, startDate, endDate)) {
            return false;
        }
        if (cronExpression == null || cronExpression.trim().isEmpty()) {
            return true;
        }
        String[] fields = cronExpression.trim().split("\\s+");
        if (fields.length < 6) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        try {
            return matchesAll(fields, calendar);
        } catch (RuntimeException e) {
            // a schedule that cannot be read does not hold the rule back
            return true;
        }
    }

    private static boolean matchesAll(String[] fields, Calendar calendar) {
        return matches(fields[1], calendar.get(Calendar.MINUTE), 0, 59, null, 0)
                && matches(fields[2], calendar.get(Calendar.HOUR_OF_DAY), 0, 23, null, 0)
                && matches(fields[3], calendar.get(Calendar.DAY_OF_MONTH), 1, 31, null, 0)
                && matches(fields[4], calendar.get(Calendar.MONTH) + 1, 1, 12, MONTHS, 1)
                && matches(fields[5], calendar.get(Calendar.DAY_OF_WEEK), 1, 7, DAYS, 1)
                && (fields.length < 7 || matches(fields[6], calendar.get(Calendar.YEAR), 1970, 2199, null, 0));
    }

    private static boolean isWithin(Date time, String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        try {
            if (startDate != null && !startDate.isEmpty() && time.before(format.parse(startDate))) {
                return false;
            }
            if (endDate != null && !endDate.isEmpty() && time.after(format.parse(endDate))) {
                return false;
            }
        } catch (ParseException e) {
            return true;
        }
        return true;
    }

    /**
     * Whether one cron field covers value: "*" and "?" cover all; otherwise a comma list of
     * values, ranges "a-b" and steps "x/n". names (with the number of the first) are the words a
     * field may use for its values. The special forms L, W and # are taken as covering the value.
     */
    private static boolean matches(String field, int value, int min, int max, String[] names, int firstName) {
        for (String part : field.toUpperCase(Locale.ROOT).split(",")) {
            String forms = part;
            if (names != null) {
                for (String name : names) {
                    forms = forms.replace(name, "");
                }
            }
            if (part.equals("*") || part.equals("?") || forms.contains("L") || forms.contains("W") || forms.contains("#")) {
                return true;
            }
            int step = 1;
            int slash = part.indexOf('/');
            String range = part;
            if (slash >= 0) {
                step = Integer.parseInt(part.substring(slash + 1));
                range = part.substring(0, slash);
            }
            int from;
            int to;
            if (range.equals("*")) {
                from = min;
                to = max;
            } else if (range.contains("-")) {
                String[] ends = range.split("-");
                from = toNumber(ends[0], names, firstName);
                to = toNumber(ends[1], names, firstName);
            } else {
                from = toNumber(range, names, firstName);
                to = slash >= 0 ? max : from;
            }
            if (value >= from && value <= to && (value - from) % Math.max(step, 1) == 0) {
                return true;
            }
        }
        return false;
    }

    private static int toNumber(String text, String[] names, int firstName) {
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(text)) {
                    return i + firstName;
                }
            }
        }
        return Integer.parseInt(text);
    }
}
