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
    public static final String ACTION_QUICK_CASH_SEARCH = "cn.valririo.www.action.QUICK_CASH_SEARCH";
    public static final String ACTION_CUSTOMER_ORDERING_MODE = "cn.valririo.www.action.CUSTOMER_ORDERING_MODE";
    public static final String EXTRA_TABLE = "table";
    public static final String ACTION_TEMP_DISH = "cn.valririo.www.action.TEMP_DISH";
    public static final String ACTION_DELAY_PRODUCTION = "cn.valririo.www.action.DELAY_PRODUCTION";
    public static final String ACTION_ORDER_REMARK = "cn.valririo.www.action.ORDER_REMARK";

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

    /** The quick sale of products without a barcode, as a screen of its own. */
    public static void startQuickCashSearch(Activity activity) {
        Intent intent = new Intent(ACTION_QUICK_CASH_SEARCH).setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Quick cash search is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /** The table ordering screen in the customer's (self-ordering) mode, for the table. */
    public static void toCustomerOrderingMode(android.content.Context context, cn.valririo.www.vo.SdkRestaurantTable table) {
        start(context, new Intent(ACTION_CUSTOMER_ORDERING_MODE).putExtra(EXTRA_TABLE, table), "Customer ordering mode");
    }

    /** Adding a temporary dish (one not on the menu) to the order. */
    public static void toTempDish(android.content.Context context) {
        start(context, new Intent(ACTION_TEMP_DISH), "Temporary dish");
    }

    /** The order's dishes whose production is held back (made later, when called). */
    public static void toDelayProduction(android.content.Context context) {
        start(context, new Intent(ACTION_DELAY_PRODUCTION), "Delayed production");
    }

    /** The remarks of the order's dishes. */
    public static void toOrderRemark(android.content.Context context) {
        start(context, new Intent(ACTION_ORDER_REMARK), "Order remark");
    }

    public static final String ACTION_DEPOSIT_IN = "cn.valririo.www.action.DEPOSIT_IN";
    public static final String EXTRA_CUSTOMER_UID = "customerUid";

    /** A web page (the address) in the device's browser; title and the last flag are the page's caption and chrome. */
    public static void openWebPage(android.content.Context context, String url, String title, boolean showTitleBar) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, (title == null ? url : title) + " is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /** Takes the member's goods into deposit (the newer deposit screen). */
    public static void openDepositIn(Activity activity, long customerUid) {
        start(activity, new Intent(ACTION_DEPOSIT_IN).putExtra(EXTRA_CUSTOMER_UID, customerUid), "Deposit");
    }

    /** The member's purchase history (with the member's pets, for pet shops). */
    public static void openHistory(Activity activity, cn.valririo.www.vo.SdkCustomer customer,
                                   java.util.List<cn.valririo.www.mo.CustomerPets> pets) {
        Intent intent = new Intent()
                .setClassName(activity, "cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerHistoryOrderActivity")
                .putExtra("customer", customer)
                .putExtra("customerPets", pets == null ? null : new java.util.ArrayList<>(pets));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Purchase history is not available", Toast.LENGTH_SHORT).show();
        }
    }

    private static void start(android.content.Context context, Intent intent, String screen) {
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(context, screen + " is not available", Toast.LENGTH_SHORT).show();
        }
    }
}
