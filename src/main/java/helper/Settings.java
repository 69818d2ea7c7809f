package helper;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valririo.www.app.ManagerApp;

/** Checkout settings kept on the device: the replenish (back-dated entry) date and cook printing. */
public final class Settings {
    private static final String PREFS = "checkout_settings";

    private Settings() {
    }

    /** The yyyy-MM-dd day that tickets are entered for in replenish mode; empty when the mode is off. */
    public static String getReplenishDate() {
        return prefs().getString("replenishDate", "");
    }

    /** Whether self-service (business type 4) receipts also go to the cook printers of the products' categories. */
    public static boolean isCookPrintEnabled() {
        return prefs().getBoolean("cookPrint", false);
    }

    private static SharedPreferences prefs() {
        return ManagerApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
