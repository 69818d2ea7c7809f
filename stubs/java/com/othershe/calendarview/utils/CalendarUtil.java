// Stand-in for the date helpers of the CalendarView library (com.othershe.calendarview), which is not served from Maven Central.
package com.othershe.calendarview.utils;

import java.util.Calendar;

public final class CalendarUtil {
    private CalendarUtil() {
    }

    /** "2019-05-01", "2019.5.1" or "2019.5" to {year, month, day}; a missing day is 1. */
    public static int[] strToArray(String date) {
        int[] result = {0, 1, 1};
        if (date == null) {
            return result;
        }
        String[] parts = date.trim().split("[-./ ]");
        for (int i = 0; i < parts.length && i < 3; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    /** Today as {year, month, day}. */
    public static int[] today() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
