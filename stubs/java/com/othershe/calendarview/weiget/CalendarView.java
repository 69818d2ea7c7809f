// Stand-in for the month calendar view of the CalendarView library (com.othershe.calendarview), which is not served from Maven Central.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.othershe.calendarview.bean.CalendarDate;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

/**
 * Keeps the range, the month shown and the chosen day, and reports page changes and choices to
 * its listeners. It draws no month grid.
 */
public class CalendarView extends LinearLayout {
    private int[] startDate = {1900, 1, 1};
    private int[] endDate = {2049, 12, 31};
    private int[] shownMonth = CalendarUtil.today();
    private int[] singleDate = CalendarUtil.today();
    private boolean showLunar;
    private boolean showHoliday;
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView setStartEndDate(String start, String end) {
        startDate = CalendarUtil.strToArray(start);
        endDate = CalendarUtil.strToArray(end);
        return this;
    }

    /** The month shown first, "yyyy.M". */
    public CalendarView setInitDate(String date) {
        shownMonth = CalendarUtil.strToArray(date);
        return this;
    }

    /** The day chosen at first, "yyyy.M.d". */
    public CalendarView setSingleDate(String date) {
        singleDate = CalendarUtil.strToArray(date);
        return this;
    }

    public void init() {
        notifyPagerChange();
    }

    public void setShowLunar(boolean showLunar) {
        this.showLunar = showLunar;
    }

    public void setShowHoliday(boolean showHoliday) {
        this.showHoliday = showHoliday;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    /** Shows the given month (1-based). */
    public void toSpecifyDate(int year, int month) {
        shownMonth = new int[]{year, month, 1};
        notifyPagerChange();
    }

    /** Shows today's month and chooses today. */
    public void today() {
        int[] today = CalendarUtil.today();
        shownMonth = new int[]{today[0], today[1], 1};
        singleDate = today;
        notifyPagerChange();
        if (singleChooseListener != null) {
            singleChooseListener.onSingleChoose(this, getSingleDate());
        }
    }

    public CalendarDate getSingleDate() {
        return new CalendarDate(singleDate.clone(), new String[]{"", "", ""});
    }

    private void notifyPagerChange() {
        if (pagerChangeListener != null) {
            pagerChangeListener.onPagerChange(shownMonth.clone());
        }
    }
}
