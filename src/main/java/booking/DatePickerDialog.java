package booking;

import java.util.Locale;

import androidx.fragment.app.FragmentActivity;

import calendar.CalendarTime;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDateTimePicker;

/**
 * Picks a day and a time of day for an appointment, starting at the given "yyyy-MM-dd HH:mm[:ss]"
 * text (now when it is empty). Shows the app's date-and-time picker; the picked time is kept as
 * "yyyy-MM-dd HH:mm:00" and the listener is told.
 */
public class DatePickerDialog {

    /** Told when a time was picked (read it with getSelectedDate) or the picker was cancelled. */
    public interface OnDatePickedListener {
        void onDatePicked();

        void onCancel();
    }

    private final FragmentActivity activity;
    private final String initialDateTime;
    private final OnDatePickedListener listener;
    private String selectedDate;

    public DatePickerDialog(FragmentActivity activity, String initialDateTime, OnDatePickedListener listener) {
        this.activity = activity;
        this.initialDateTime = initialDateTime;
        this.listener = listener;
        this.selectedDate = initialDateTime;
    }

    public void show() {
        String start = initialDateTime;
        // The picker reads minutes only; seconds are dropped.
        if (start != null && start.length() > 16) {
            start = start.substring(0, 16);
        }
        ValririoDateTimePicker picker = ValririoDateTimePicker.Companion.newInstance(start);
        picker.setOnDateTimeSetListener(new ValririoDateTimePicker.DateTimeSetListener() {
            @Override
            public void onDateTimeSelected(CalendarTime date) {
                int[] parts = date.getDateTimeArray();
                selectedDate = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00",
                        parts[0], parts[1], parts[2], parts[3], parts[4]);
                if (listener != null) {
                    listener.onDatePicked();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        picker.show(activity);
    }

    /** The picked time, "yyyy-MM-dd HH:mm:00"; the starting text until one is picked. */
    public String getSelectedDate() {
        return selectedDate;
    }
}
