package cn.valririo.www.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import display.ResourceUtil;

/** Facts about the installed app version, for the update checks. */
public final class AppVersion {

    private AppVersion() {
    }

    /** The app's label, as shown under its icon. */
    public static String getAppName() {
        Context context = ResourceUtil.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The installed version code, as text. */
    public static String getVerCode() {
        Context context = ResourceUtil.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String getTimeNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether this is the English local version: the app language setting is English. */
    public static boolean isEnLocalVersion() {
        String lang = app.config.AppConfig.langCode;
        return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("en");
    }
}
