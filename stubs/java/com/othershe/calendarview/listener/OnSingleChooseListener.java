// Stand-in for the single-choice listener of the CalendarView library (com.othershe.calendarview), which is not served from Maven Central.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.CalendarDate;

public interface OnSingleChooseListener {
    void onSingleChoose(View view, CalendarDate date);
}
