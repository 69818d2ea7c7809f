/*
 * Callback for the business-date picker. When a date is chosen, it writes the solar year, month
 * and day into the activity's business date label as a zero-padded "%04d-%02d-%02d" string and
 * re-runs the summary query. Cancelling leaves everything unchanged.
 */
package cn.valririo.www.valririo_pos_android_new.activity.dailySummary;

import cn.valririo.www.valririo_pos_android_new.view.ValririoDatePicker;

import java.util.Locale;

import com.othershe.calendarview.bean.CalendarDate;

class DatePickListener implements ValririoDatePicker.DateCallback {
    final NewDailyStatementActivity activity;

    DatePickListener(NewDailyStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChosen(CalendarDate date) {
        int[] arr = date.getSolar();
        activity.binding.businessDateTv.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d", arr[0], arr[1], arr[2]));
        activity.querySummaries();
    }

    @Override
    public void onCancel() {

    }
}
