package cn.valririo.www.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import cn.valririo.www.app.ManagerApp;

/** This device's feature switches, kept in the "device_features" preferences (off unless set). */
public class DeviceUtil {
    public static final String PREFERENCES_NAME = "device_features";
    private static final long SMALL_STORAGE_BYTES = 16L * 1024 * 1024 * 1024;

    private static SharedPreferences preferences() {
        return ManagerApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(String feature) {
        return ManagerApp.getInstance() != null && preferences().getBoolean(feature, false);
    }

    public static void setEnabled(String feature, boolean enabled) {
        preferences().edit().putBoolean(feature, enabled).apply();
    }

    public static boolean isCustomerMonthlyStatsEnabled() {
        return isEnabled("customerMonthlyStats");
    }

    public static boolean isSubsidyStatisticsEnabled() {
        return isEnabled("subsidyStatistics");
    }

    public static boolean isEligibleDevice() {
        return isEnabled("aiAdEligible");
    }

    public static boolean supportsPriceBarcodeFormats() {
        return isEnabled("priceBarcodeFormats");
    }

    public static boolean isGuiderEnabled() {
        return isEnabled("guiderFace");
    }
    public static boolean isDisableDiscountDefault() {
        return isEnabled("disableDiscountDefault");
    }

    public static boolean isDualScreen() {
        return isEnabled("dualScreen");
    }

    public static boolean isFaceFeatureDevice() {
        return isEnabled("faceFeature");
    }

    public static boolean isHotpot() {
        return isEnabled("hotpot");
    }

    public static boolean isKitchen() {
        return isEnabled("kitchen");
    }

    public static boolean isPriceSwitchEnabled() {
        return isEnabled("priceSwitch");
    }

    public static boolean isPrintSupportedBoard() {
        return isEnabled("printSupportedBoard");
    }

    public static boolean isPrintSupportedModel() {
        return isEnabled("printSupportedModel");
    }

    public static boolean isSmallStorageModel() {
        return isEnabled("smallStorageModel");
    }

    public static boolean isSupported() {
        return isEnabled("modifiedTotalSupported");
    }

    public static boolean isVendorDevice() {
        return isEnabled("vendorDevice");
    }

    public static boolean needsStockFlow() {
        return isEnabled("stockFlow");
    }

    public static boolean isUserConfig1375Default() {
        return isEnabled("userConfig1375Default");
    }

    public static boolean isOption79Supported() {
        return isEnabled("option79Supported");
    }

    /** True when the internal storage holds less than 16 GB. */
    public static boolean isSmallStorageDevice() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() < SMALL_STORAGE_BYTES;
    }

    public static boolean isPosMode() {
        return isEnabled("posMode");
    }

    /** Whether the screen is a tablet's: its smallest width is at least 600 dp. */
    public static boolean isTablet() {
        return ManagerApp.getInstance().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Hang orders (vallaDor) switched on for this device. */
    public static boolean isVallaDorEnabled() {
        return isEnabled("vallaDor");
    }

    /** The sale screen runs in tablet (pad) mode. */
    public static boolean isPadMode() {
        return isEnabled("padMode");
    }

    /** The sale screen runs in handheld mode. */
    public static boolean isHandheldMode() {
        return isEnabled("handheldMode");
    }

    /** Products may be sold by serial number (SN). */
    public static boolean isSnEnabled() {
        return isEnabled("sn");
    }

    /** Sales feed the bakery KDS. */
    public static boolean isBakeKdsEnabled() {
        return isEnabled("bakeKds");
    }

    public static boolean useExtendedBarcodeQuery() {
        return isEnabled("extendedBarcodeQuery");
    }

    public static boolean isTemplateBarcodeEnabled() {
        return isEnabled("templateBarcode");
    }

    /** Whether this device lists the sale's products newest first. */
    public static boolean shouldReverseItems() {
        return app.config.AppConfig.reverseItemOrder;
    }
}
