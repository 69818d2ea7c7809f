/*
 * Reads the e-invoice values from the private "invoice" preferences. Each getter returns an empty
 * string when its key is absent, and nothing here writes these keys.
 */
package app.invoice;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valririo.www.app.ManagerApp;

/** The e-invoice settings the invoice service assigned to this store and terminal. */
public class InvoiceConfig {
    private static final String PREFERENCES_NAME = "invoice";

    private static SharedPreferences preferences() {
        return ManagerApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String sellerCode() {
        return preferences().getString("sellerCode", "");
    }

    public static String aesKey() {
        return preferences().getString("aesKey", "");
    }

    public static String storeNo() {
        return preferences().getString("storeNo", "");
    }

    public static String posNo() {
        return preferences().getString("posNo", "");
    }

    public static String seqNo() {
        return preferences().getString("seqNo", "");
    }

    public static void reset() {
        // Removes every key, after which all getters return empty strings; apply writes the change
        // to disk in the background.
        preferences().edit().clear().apply();
    }
}
