/*
 * A single shared instance keeps the last toast it showed, so each show cancels that one before
 * showing the next.
 */
package cn.valririo.www.util;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts, replacing the one still on screen. */
public final class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    private Toast toast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context, int resId) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the held toast from pinning the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }
}
