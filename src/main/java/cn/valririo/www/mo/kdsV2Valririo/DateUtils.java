/*
 * Formats the current date, an offset day or a given Date with fixed patterns, and parses full
 * date-time strings. Both picker entry points go through createDialog. It presets the dialog from
 * the first ten characters of a text view and reports the picked date as yyyy-MM-dd. Which of the
 * two entry points was used decides whether the view itself is updated.
 */
package cn.valririo.www.mo.kdsV2Valririo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date strings of the kitchen screens ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss") and the date picker. */
public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public interface DatePickerCallBack {
        void datePickerSelected(String dateStr);
    }

    public interface DatePickerCancelCallBack {
        void datePickerCancel();
    }

    private static String format(Date date, String pattern) {
        // A new formatter is built on each call, so these static methods share no
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getCurrentDate() {
        return format(new Date(), DATE_PATTERN);
    }

    public static String getCurrentDateStr() {
        return format(new Date(), DATE_TIME_PATTERN);
    }

    public static String getCurrentDateChinese() {
        return format(new Date(), "yyyy年MM月dd日");
    }

    public static String getDayOffsetDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years. For example, on a month's last day an offset
        // of 1 gives the first day of the next month, and a negative offset goes back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), DATE_PATTERN);
    }

    public static Date strToDate(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToStr(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    /** Re-formats a "yyyy-MM-dd HH:mm:ss" string with the pattern; other input comes back unchanged. */
    public static String dateStrFormat(String dateTime, String pattern) {
        // null yields an empty string rather than null.
        if (dateTime == null) {
            return "";
        }
        // parse need not consume the whole string, so any text after the seconds is dropped from
        // the reformatted result.
        Date date = strToDate(dateTime);
        return date == null ? dateTime : format(date, pattern);
    }

    private static DatePickerDialog createDialog(Context context, TextView textView, final DatePickerCallBack callBack,
                                                 final boolean showOnView) {
        final TextView target = textView;
        Calendar calendar = Calendar.getInstance();
        Date shown = null;
        // Only text of at least ten characters is tried, and only its first ten are parsed as
        // yyyy-MM-dd. A full date-time in the view therefore presets its date part, and anything
        // unparsable leaves the picker on today.
        if (target != null && target.getText() != null && target.getText().length() >= 10) {
            try {
                shown = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(target.getText().toString().substring(0, 10));
            } catch (ParseException ignored) {
            }
        }
        if (shown != null) {
            calendar.setTime(shown);
        }
        return new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The Calendar keeps the current time of day, but only the date is formatted, so the
            // time never reaches dateStr. The month is zero-based here, as the picker reports it
            // and as Calendar.set expects.
            picked.set(year, month, dayOfMonth);
            String dateStr = format(picked.getTime(), DATE_PATTERN);
            if (showOnView && target != null) {
                target.setText(dateStr);
            }
            if (callBack != null) {
                callBack.datePickerSelected(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Shows a date picker; the picked date is written into the text view and handed to the callback. */
    public static void datePicker(Context context, TextView textView, DatePickerCallBack callBack) {
        createDialog(context, textView, callBack, true).show();
    }

    /** A date picker with an "all dates" button that hands over to the cancel callback (no date filter). */
    public static void datePickerWithAllDate(Context context, TextView textView, DatePickerCallBack callBack,
                                             final DatePickerCancelCallBack cancelCallBack) {
        DatePickerDialog dialog = createDialog(context, textView, callBack, false);
        // The neutral button only calls the cancel callback. The dialog then closes without
        // calling the date callback or touching the view.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "全部日期", (d, which) -> {
            if (cancelCallBack != null) {
                cancelCallBack.datePickerCancel();
            }
        });
        dialog.show();
    }
}
