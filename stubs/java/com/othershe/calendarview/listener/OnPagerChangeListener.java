// Stand-in for the page-change listener of the CalendarView library (com.othershe.calendarview), which is not served from Maven Central.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    /** date: {year, month, day} of the month now shown. */
    void onPagerChange(int[] date);
}
