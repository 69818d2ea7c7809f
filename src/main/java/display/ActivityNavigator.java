package display;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens other screens of the shop app by the intent action they answer to. A screen that is not
 * installed on this device is reported with a toast.
 */
public final class ActivityNavigator {

    public static final String ACTION_DAILY_SUMMARY_HISTORY = "cn.valririo.www.action.DAILY_SUMMARY_HISTORY";
    public static final String EXTRA_START_DATE = "startDate";
    public static final String EXTRA_END_DATE = "endDate";

    private ActivityNavigator() {
    }

    /** The committed daily summaries between the two date-times ("yyyy-MM-dd HH:mm:ss"). */
    public static void openDailySummaryHistory(Activity activity, String startDate, String endDate) {
        Intent intent = new Intent(ACTION_DAILY_SUMMARY_HISTORY)
                .setPackage(activity.getPackageName())
                .putExtra(EXTRA_START_DATE, startDate)
                .putExtra(EXTRA_END_DATE, endDate);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Daily summary history is not available", Toast.LENGTH_SHORT).show();
        }
    }
}
