// Stand-in for the date bean of the CalendarView library (com.othershe.calendarview), which is not served from Maven Central.
package com.othershe.calendarview.bean;

/** One day of the calendar: its solar date {year, month, day} and its lunar text. */
public class CalendarDate {
    private final int[] solar;
    private final String[] lunar;

    public CalendarDate(int[] solar, String[] lunar) {
        this.solar = solar;
        this.lunar = lunar;
    }

    public int[] getSolar() {
        return solar;
    }

    public String[] getLunar() {
        return lunar;
    }
}
