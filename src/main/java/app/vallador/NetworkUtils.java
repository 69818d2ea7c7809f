/*
 * Reports the device's network state for the app. getNetworkType reduces the active connection to
 * a small integer code, and the status message, connectivity check and usability check all branch
 * on that code. getNetworkDetails builds a multi-line diagnostic text from link properties, and on
 * older platform versions it falls back to getLocalIpAddress, which scans network interfaces. Most
 * methods reach system services through the ManagerApp application instance, while
 * openNetworkSettings uses the caller's context.
 */
package app.vallador;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import sync.SyncStatus;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.config.AppConfig;

public class NetworkUtils {
    /**
     * Turns the code from getNetworkType into a user-facing message that ends with a device tag.
     * -1, written here as 0xFFFFFFFF, shares the disconnected text with 0, codes 3 and 4 share the
     * switching text, and 1 falls through to the default waiting text.
     */
    public static String getNetworkStatusMessage() {
        int type = getNetworkType();
        String clientNumber;

        String s = ClickUtil.getDeviceId();
        // The device id must have at least six characters, or substring throws; for example, an id
        // ending in "A1B2C3D4" yields the tag B2C3D4 inside the brackets.
        clientNumber = "【" + s.substring(s.length() - 6) + "】";

        String message = "";
        switch (type) {
            case 0:
            case 0xFFFFFFFF:
                message = "网络连接已断开，请检查网络." + clientNumber;
                break;

            case 3:
            case 4:
                message = "网络切换中，请检查网络." + clientNumber;
                break;

            case 2:
                // Code 2 means a network other than Wi-Fi or Ethernet is available, and it is
                // reported as lacking a LAN connection only when IS_K2 is false.
                if (!AppConfig.IS_K2) {
                    message = "未连接到局域网，请检查局域网连接，重连后可继续该桌台点餐." + clientNumber;
                } else {
                    message = "正在连接主机, 请耐心等待." + clientNumber;
                }
                break;

            default:
                message = "正在连接主机, 请耐心等待." + clientNumber;
                break;
        }

        return message;
    }

    public static String getNetworkDetails() {
        StringBuilder sb = new StringBuilder(512);
        ConnectivityManager manager = (ConnectivityManager) ManagerApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = null;
        // A failure from the connectivity service is only logged, so info stays null and the
        // no-active-network text is returned.
        try {
            info = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((info != null)) {

            sb.append("网络类型: ");
            sb.append(info.getTypeName());
            sb.append("\n");

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) ManagerApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                sb.append("WiFi信息: ");
                sb.append(wifiInfo.toString());
                sb.append("\n");
            }

            // getActiveNetwork needs API 23. Older versions get only a single IPv4 address, and
            // StringBuilder writes "null" if getLocalIpAddress finds none.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                if (network != null) {
                    LinkProperties lp = manager.getLinkProperties(network);
                    if (lp != null) {
                        //routes
                        sb.append("routes: ");
                        sb.append(lp.getRoutes());
                        sb.append("\n");

                        //domains
                        sb.append("domains: ");
                        sb.append(lp.getDomains());
                        sb.append("\n");

                        //IP地址
                        sb.append("IP地址: ");
                        sb.append(lp.getLinkAddresses());
                        sb.append("\n");

                        //DNS地址
                        sb.append("DNS地址: ");
                        sb.append(lp.getDnsServers());
                        sb.append("\n");

                    } else {
                        sb.append("连接属性=null");
                    }
                } else {
                    sb.append("没有活跃的网络连接");
                }
            } else {
                sb.append("IP地址: ");
                sb.append(getLocalIpAddress(true));
                sb.append("\n");
            }
        } else {
            sb.append("没有活跃的网络连接");
        }
        return sb.toString();
    }

    /**
     * Returns the first non-loopback address of the requested family on the first interface that
     * is up. Enumeration order decides which address wins when several qualify.
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                //判断网卡是否启用
                if (!ni.isUp()) {
                    continue;
                }
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String host = inetAddress.getHostAddress();
                        // IPv6 literals contain a colon and dotted IPv4 literals never do, so the
                        // colon alone tells the two families apart.
                        boolean isIPv4 = host.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return host;
                            }
                        } else {
                            if (!isIPv4) {
                                // Strips the zone suffix after '%' and uppercases the rest, so
                                // fe80::1%wlan0 becomes FE80::1.
                                int index = host.indexOf('%');
                                return index < 0 ? host.toUpperCase() : host.substring(0, index).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // This is reached when no interface has a matching address or when listing interfaces
        // throws a SocketException.
        return null;
    }


    /**
     * Returns -1 when there is no application context and 0 when there is no active network. Wi-Fi
     * and Ethernet give 1 when available and 3 when connecting; every other type gives 2 or 4 in
     * the same cases.
     */
    public static int getNetworkType() {
        Context context = ManagerApp.getInstance();
        if (context == null) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = null;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return 0;
        }

        // An active network that is neither available nor connecting returns 0, the same code as
        // having no network at all.
        int typeNum = info.getType();
        switch (typeNum) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET: {
                if (info.isAvailable()) {
                    return 1;
                } else if (info.getState() == android.net.NetworkInfo.State.CONNECTING) {
                    return 3;
                } else {
                    return 0;
                }
            }

            default: {
                if (info.isAvailable()) {
                    return 2;
                } else if (info.getState() == android.net.NetworkInfo.State.CONNECTING) {
                    return 4;
                } else {
                    return 0;
                }
            }
        }
    }


    public static final boolean isNetworkUsable() {
        // Both an available network (code 1 or 2) and a SyncStatus of 1 are required, and neither
        // alone is enough.
        return isNetworkConnected() && SyncStatus.getStatus() == 1;
    }


    public static void openNetworkSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the general settings screen throws, for example when no activity handles
            // it, the user is shown the set_network_manual toast instead.
            ManagerApp.getInstance().showToast(R.string.set_network_manual);
        }
    }

    public static boolean isNetworkConnected() {
        int networkType = NetworkUtils.getNetworkType();
        // The connecting codes 3 and 4, as well as 0 and -1, all count as not connected.
        return networkType == 1 || networkType == 2;
    }
}
