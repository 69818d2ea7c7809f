package cn.valririo.www.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Date and time text in the app's sortable layouts ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"). */
public final class DateUtil {

    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm:ss";

    private DateUtil() {
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static String nowAs(String pattern) {
        return format(new Date(), pattern);
    }

    private static String daysFromNowAs(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), pattern);
    }

    public static String now() {
        return nowAs(DATETIME_PATTERN);
    }

    public static String nowDateTime() {
        return now();
    }

    public static String nowDateTimeString() {
        return now();
    }

    public static String nowString() {
        return now();
    }

    public static String getNowDatetime() {
        return now();
    }

    public static String getNowDateTime() {
        return now();
    }

    public static String getNowDateTimeStr() {
        return now();
    }

    public static String getDatetimeNow() {
        return now();
    }

    public static String getDateTimeStr() {
        return now();
    }

    public static String getDateTimeString() {
        return now();
    }

    public static String getDateTime() {
        return now();
    }

    public static String getCurrentDateTime() {
        return now();
    }

    public static String getCurrentDatetime() {
        return now();
    }

    public static String currentDateTime() {
        return now();
    }

    public static String getUpdateDateTimeStr() {
        return now();
    }

    /** The time as "yyyy-MM-dd HH:mm:ss", the layout of getNowStr(); null gives null. */
    public static String formatTimestamp(java.sql.Timestamp timestamp) {
        return timestamp == null ? null : new java.text.SimpleDateFormat(DATETIME_PATTERN, java.util.Locale.getDefault()).format(timestamp);
    }

    public static String getNowStr() {
        return now();
    }

    public static String getNowString() {
        return now();
    }

    public static String getToday() {
        return nowAs(DATE_PATTERN);
    }

    public static String today() {
        return getToday();
    }

    /** The date the given number of years from today, "yyyy-MM-dd". */
    public static String yearsLater(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }

    /** {year, month, day} as "yyyy-MM-dd". */
    public static String formatDate(int[] solar) {
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", solar[0], solar[1], solar[2]);
    }

    /** A lunar date kept as "yyyy-MM-dd" in display form, e.g. "1990-05-12" gives "1990年5月12日"; the text itself when it is not such a date. */
    public static String formatLunarDate(String lunarDate) {
        String[] parts = lunarDate == null ? new String[0] : lunarDate.split("-");
        if (parts.length != 3) {
            return lunarDate;
        }
        try {
            return Integer.parseInt(parts[0]) + "年" + Integer.parseInt(parts[1]) + "月" + Integer.parseInt(parts[2]) + "日";
        } catch (NumberFormatException e) {
            return lunarDate;
        }
    }

    /** A lunar date's parts (for example month and day names) joined into one text. */
    public static String formatLunar(String[] lunar) {
        if (lunar == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String part : lunar) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.toString();
    }

    public static String nowDate() {
        return getToday();
    }

    public static String currentDate() {
        return getToday();
    }

    public static String getCurrentDate() {
        return getToday();
    }

    public static String getDateStr() {
        return getToday();
    }

    public static String getDateString() {
        return getToday();
    }

    public static String getDateFolder() {
        return nowAs("yyyyMMdd");
    }

    public static String getFileTimestamp() {
        return nowAs("yyyyMMddHHmmss");
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimeStamp() {
        return getTimestamp();
    }

    public static String nowTimeOfDay() {
        return nowAs(TIME_PATTERN);
    }

    public static String getCurrentTime() {
        return nowAs(TIME_PATTERN);
    }

    public static Date parseDateTime(String text) {
        return parse(text, DATETIME_PATTERN);
    }

    public static Date parseDatetime(String text) {
        return parseDateTime(text);
    }

    public static Date parseDate(String text) {
        Date date = parse(text, DATETIME_PATTERN);
        return date != null ? date : parse(text, DATE_PATTERN);
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDateTime(Date date) {
        return date == null ? null : format(date, DATETIME_PATTERN);
    }

    /**
     * The moment in a named form: "onlyTime" gives the time of day (TIME_PATTERN); any other
     * name is taken as a SimpleDateFormat pattern.
     */
    public static String formatDateTime(Date date, String form) {
        return format(date, "onlyTime".equals(form) ? TIME_PATTERN : form);
    }

    public static String formatDateTime(String text) {
        Date date = parseDate(text);
        return date == null ? text : format(date, DATETIME_PATTERN);
    }

    /** The date part (yyyy-MM-dd) of a date or date-time text; the text itself when it is no date. */
    public static String formatDate(String text) {
        Date date = parseDate(text);
        return date == null ? text : format(date, DATE_PATTERN);
    }

    /** A birthday as shown next to a name: its date (yyyy-MM-dd), "" when there is none. */
    public static String formatBirthday(String birthday) {
        if (birthday == null || birthday.trim().isEmpty()) {
            return "";
        }
        return formatDate(birthday);
    }

    /** The date (yyyy-MM-dd) of a moment given in milliseconds. */
    public static String formatDate(long millis) {
        return format(new Date(millis), DATE_PATTERN);
    }

    /** Today's date, as "yyyy年MM月dd日" in Chinese and "dd/MM/yyyy" in other languages. */
    public static String getCnOrEnDateStr() {
        return nowAs(isChinese() ? "yyyy年MM月dd日" : "dd/MM/yyyy");
    }

    /** Now, as "yyyy年MM月dd日 HH:mm:ss" in Chinese and "dd/MM/yyyy HH:mm:ss" in other languages. */
    public static String getCnOrEnDateStr2() {
        return nowAs(isChinese() ? "yyyy年MM月dd日 HH:mm:ss" : "dd/MM/yyyy HH:mm:ss");
    }

    private static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Whole minutes from start to end (both date-times); an end that is empty or not a date-time
     * counts as now, a start that is not one as end. Negative when end is before start.
     */
    public static long getTimeDifference(String start, String end) {
        Date endDate = parseDate(end);
        long endMillis = endDate == null ? System.currentTimeMillis() : endDate.getTime();
        Date startDate = parseDate(start);
        long startMillis = startDate == null ? endMillis : startDate.getTime();
        return (endMillis - startMillis) / 60000L;
    }

    /** A duration in minutes as hours and minutes, "H:mm": 85 gives "1:25". */
    public static String formatDuration(long minutes) {
        return String.format(Locale.ROOT, "%d:%02d", minutes / 60, minutes % 60);
    }

    public static long toMillis(String datetime) {
        Date date = parseDate(datetime);
        return date == null ? 0L : date.getTime();
    }

    /** The text read with one pattern and written with another, e.g. "2024-05-01 10:30" to "2024-05-01"; the text itself when it does not fit the first. */
    public static String getString(String text, String fromPattern, String toPattern) {
        long millis = string2Millis(text, fromPattern);
        return millis < 0 ? text : format(new Date(millis), toPattern);
    }

    /** The moment of a text in the pattern, in milliseconds; -1 when the text does not fit it. */
    public static long string2Millis(String text, String pattern) {
        if (text == null) {
            return -1L;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    public static String millis2String(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /** Whether the moment has not passed yet at now (both in milliseconds). */
    public static boolean isNotExpired(long millis, long now) {
        return millis >= now;
    }

    public static boolean isBeforeOrEqual(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        return a != null && b != null && !a.after(b);
    }

    public static boolean isNotAfter(String first, String second) {
        return isBeforeOrEqual(first, second);
    }

    public static boolean isBefore(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        return a != null && b != null && a.before(b);
    }

    public static String addToDate(String text, String pattern, int calendarField, int amount) {
        Date date = parse(text, pattern);
        if (date == null) {
            return text;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return format(calendar.getTime(), pattern);
    }

    public static String addTime(String text, String pattern, int calendarField, int amount) {
        return addToDate(text, pattern, calendarField, amount);
    }

    public static String addDays(String datetime, int days) {
        return addToDate(datetime, DATETIME_PATTERN, Calendar.DAY_OF_MONTH, days);
    }

    public static String addDays(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String offsetDate(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String dateOffset(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String getDateBefore(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String getDateOffset(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String getDateByOffset(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String getDateAfterDays(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String todayPlusDays(int days) {
        return daysFromNowAs(days, DATE_PATTERN);
    }

    public static String offsetDatetime(int days) {
        return daysFromNowAs(days, DATETIME_PATTERN);
    }

    public static String offsetDateTime(int days) {
        return offsetDatetime(days);
    }

    public static String daysFromNow(int days) {
        return offsetDatetime(days);
    }

    public static long daysAgoMillis(int days) {
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
    }

    /** Whole days from start to end; a text that is no date throws. */
    public static int daysBetween(String start, String end) throws java.text.ParseException {
        Date a = parseDate(start);
        Date b = parseDate(end);
        if (a == null || b == null) {
            throw new java.text.ParseException("not a date: " + (a == null ? start : end), 0);
        }
        return (int) Math.round((startOfDay(b) - startOfDay(a)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static int getDaysBetween(String start, String end) throws java.text.ParseException {
        return daysBetween(start, end);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getPassedMinutes(String datetime) {
        Date date = parseDate(datetime);
        if (date == null) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - date.getTime());
    }
    /** A receipt number made from the current time to the millisecond, e.g. 20240501123045123. */
    public static String getTicketNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }
}
