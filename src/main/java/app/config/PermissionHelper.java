/*
 * Checks and requests the special settings permissions and runtime permissions. The lacks methods
 * return true only when the app must still ask. The request methods open the system settings
 * screen for this package and return to the activity's onActivityResult with request code 101 or
 * 102.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.ClickUtil;

/**
 * 权限行为适配类
 *
 */
public class PermissionHelper {

    public static void requestOverlayPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // Launches only when some activity can handle the intent, so on devices without this
        // settings screen the call does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 101);
        }
    }

    public static void requestWriteSettingsPermission(Activity activity) {
        Intent intent1 = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent1, 102);
    }

    public static boolean lacksOverlayPermission(Context context) {
        // Below API 23 these permissions are granted at install, so nothing is reported missing.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        if (Settings.canDrawOverlays(context)) {
            return false;
        }
        // A device exempted by ClickUtil counts as granted even when overlays are not allowed.
        return !ClickUtil.isOverlayExempt();
    }

    public static boolean lacksWriteSettingsPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        return !Settings.System.canWrite(context);
    }

    public static boolean lacksAnyPermission(String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        // Stops at the first denied permission; an empty argument list yields false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean lacksPermission(String permission) {
        // Checks against the application context from ManagerApp rather than an activity.
        return ContextCompat.checkSelfPermission(ManagerApp.getInstance(),
                permission) == PackageManager.PERMISSION_DENIED;
    }
}
