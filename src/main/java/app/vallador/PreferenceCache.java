package app.vallador;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valririo.www.app.ManagerApp;

/** Raw access by key to the settings preferences: null for a key never written, and null removes. */
public class PreferenceCache {

    private static SharedPreferences preferences() {
        return ManagerApp.getInstance().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        Object value = preferences().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static void put(String key, String value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }
}
