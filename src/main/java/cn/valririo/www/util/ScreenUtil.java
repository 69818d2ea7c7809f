package cn.valririo.www.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import cn.valririo.www.app.ManagerApp;

/** Whether the app keeps the screen on, kept in the "screen" preferences and applied to the current activity. */
public class ScreenUtil {
    private static final String PREFERENCES_NAME = "screen";
    private static final String KEY_KEEP_ON = "keepOn";

    /** Sets the keep-on setting back to keepOn and applies it. */
    public static void reset(boolean keepOn) {
        ManagerApp app = ManagerApp.getInstance();
        app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_KEEP_ON, keepOn).apply();
        final Activity activity = app.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (keepOn) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }
}
