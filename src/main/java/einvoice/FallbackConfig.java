/*
 * Reads the fallback e-invoice channel's ids from the app's private "invoiceFallback" preferences,
 * which are opened through the application instance on each call; reset clears them all.
 */
package einvoice;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valririo.www.app.ManagerApp;

/** The fallback e-invoice channel's settings: seller and terminal ids this POS reports under. */
public class FallbackConfig {
    private static final String PREFERENCES_NAME = "invoiceFallback";

    private static SharedPreferences preferences() {
        return ManagerApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getSellerId() {
        // Every getter returns an empty string when its key was never stored.
        return preferences().getString("sellerId", "");
    }

    public static String getPosSn() {
        return preferences().getString("posSn", "");
    }

    public static String getPosId() {
        return preferences().getString("posId", "");
    }

    public static String sellerCode() {
        return preferences().getString("sellerCode", "");
    }

    public static String posNo() {
        return preferences().getString("posNo", "");
    }

    public static void reset() {
        // Removes every key in this preferences file; apply writes to disk in the background, but
        // reads made right after already see the cleared values.
        preferences().edit().clear().apply();
    }
}
