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

    /** Whether a second screen that can show a presentation (the customer display) is attached. */
    public static boolean hasPresentationDisplay() {
        if (ManagerApp.getInstance() == null) {
            return false;
        }
        android.hardware.display.DisplayManager displayManager = (android.hardware.display.DisplayManager)
                ManagerApp.getInstance().getSystemService(Context.DISPLAY_SERVICE);
        return displayManager != null
                && displayManager.getDisplays(android.hardware.display.DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }

    /** Lite devices have no shelf-life reminder. */
    /** Devices with a scale, where weighed items print as weights. */
    public static boolean isWeightEnabled() {
        return isEnabled("weightEnabled");
    }

    public static boolean isLiteDevice() {
        return isEnabled("liteDevice");
    }

    /** Whether sale lines show quantities with decimals (weights) rather than whole counts. */
    public static boolean isDecimalQtyMode() {
        return isEnabled("decimalQtyMode");
    }

    /** Whether sale lines show the discounted sell price instead of the discount amount. */
    public static boolean isSellPriceMode() {
        return isEnabled("sellPriceMode");
    }

    /** Whether the numbered sale-list function is on (7: hide the subtotal of a single undiscounted item). */
    public static boolean isFunctionEnabled(int function) {
        return isEnabled("function" + function);
    }

    /** Whether sale lines paid by a member's pass product (count card) show the pass mark. */
    public static boolean isPassProductEnabled() {
        return isEnabled("passProduct");
    }

    /** Whether customers may order (and pay) by themselves at the tables. */
    public static boolean isSelfOrderEnabled() {
        return isEnabled("selfOrder");
    }

    public static boolean isCustomerMonthlyStatsEnabled() {
        return isEnabled("customerMonthlyStats");
    }

    public static boolean isSubsidyStatisticsEnabled() {
        return isEnabled("subsidyStatistics");
    }

    /** Whether a batch's minimum sell price limits the price a line may be sold at (device switch). */
    public static boolean isSellPriceLimited() {
        return isEnabled("sellPriceLimited");
    }

    /** Whether a batch's minimum sell price limits the discounts given on a line (device switch). */
    public static boolean isDiscountLimited() {
        return isEnabled("discountLimited");
    }

    /** Whether batch-traced products are checked against their batch's minimum sell price (device switch). */
    public static boolean isBatchPriceLimited() {
        return isEnabled("batchPriceLimited");
    }

    /** Whether this device runs the automatic sell-off (the fast-mode sell-off sync and timer). */
    public static boolean isEnabledDevice() {
        return isEnabled("autoSellOff");
    }

    public static boolean isEligibleDevice() {
        return isEnabled("aiAdEligible");
    }

    public static boolean supportsPriceBarcodeFormats() {
        return isEnabled("priceBarcodeFormats");
    }

    /** Nutrient tables print the "用品成份 / 数值 / 单位" header (goods ingredients) instead of the food one. */
    public static boolean useIngredientHeader() {
        return isEnabled("ingredientHeader");
    }

    /** Receipts leave payments already made out of the amount due. */
    public static boolean isPaidAmountExcluded() {
        return isEnabled("paidAmountExcluded");
    }

    /** Member receipts show the customer's subsidy balance. */
    public static boolean supportsSubsidyBalance() {
        return isEnabled("subsidyBalance");
    }

    /** The member screen offers the partner (distributor) sign-up (device switch). */
    public static boolean supportsPartner() {
        return isEnabled("partner");
    }

    /** Members may have a password (device switch); the next four tell what the password is used for. */
    public static boolean supportsCustomerPassword() {
        return isEnabled("customerPassword");
    }

    public static boolean supportsPasswordSetting() {
        return isEnabled("customerPasswordSetting");
    }

    public static boolean supportsPasswordChange() {
        return isEnabled("customerPasswordChange");
    }

    public static boolean supportsPasswordLogin() {
        return isEnabled("customerPasswordLogin");
    }

    public static boolean supportsPasswordPay() {
        return isEnabled("customerPasswordPay");
    }

    /** The store is a table-service restaurant. */
    public static boolean isRestaurant() {
        return IndustryUtil.isChineseRestaurant();
    }

    /** Tables are opened and managed on this device. */
    public static boolean isTableManageEnabled() {
        return isEnabled("tableManage");
    }

    public static boolean isGuiderEnabled() {
        return isEnabled("guiderFace");
    }
    public static boolean isDisableDiscountDefault() {
        return isEnabled("disableDiscountDefault");
    }

    /** A device with a large screen, which shows the extra actions of the card screens. */
    public static boolean isBigScreen() {
        return isEnabled("bigScreen");
    }

    public static boolean isDualScreen() {
        return isEnabled("dualScreen");
    }

    /** Appointment slips caption the time range as the appointment time rather than the pickup time. */
    public static boolean isAppointmentTimeMode() {
        return isEnabled("appointmentTimeMode");
    }

    /** A device whose template receipts give the product name a wider column. */
    public static boolean isWideDevice() {
        return isEnabled("wideDevice");
    }

    /** Receipts show the product attributes after the product name. */
    public static boolean showProductAttributes() {
        return isEnabled("showProductAttributes");
    }

    public static boolean isFaceFeatureDevice() {
        return isEnabled("faceFeature");
    }

    /** A device whose labels print the plain sell and member prices, not the unit-converted ones. */
    public static boolean shouldReplacePriceTokens() {
        return isEnabled("replacePriceTokens");
    }

    /** A device that shows unit prices (price per unit) on the product list. */
    public static boolean isUnitPriceDevice() {
        return isEnabled("unitPrice");
    }

    /** A weighing device (a scale with the sale screen). */
    public static boolean isWeighDevice() {
        return isEnabled("weigh");
    }

    /** A device whose product list shows a badge with the count already in the sale. */
    public static boolean isCountBadgeDevice() {
        return isEnabled("countBadge");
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

    /** Old local data is cleaned up after each handover on this device. */
    public static boolean needsDataClean() {
        return isEnabled("dataClean");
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

    /** Products may be sold in several units (box, piece ...), each line in the unit chosen. */
    public static boolean isMultiUnit() {
        return isEnabled("multiUnit");
    }

    /** Sales guides are called employees on the sale screens (the guider rows read "employee"). */
    public static boolean isEmployeeMode() {
        return isEnabled("employeeMode");
    }

    /** The store sells cars (a line's price is entered, not discounted). */
    public static boolean isCarSales() {
        return isEnabled("carSales");
    }

    /** The store repairs cars (a line's price is entered, not discounted). */
    public static boolean isCarRepair() {
        return isEnabled("carRepair");
    }

    /** The store is a beauty salon (a line's price is entered, not discounted). */
    public static boolean isBeautyCare() {
        return isEnabled("beautyCare");
    }

    /** A negative quantity may be sold (taken back) on an exchange sale. */
    public static boolean allowNegativeSale() {
        return isEnabled("negativeSale");
    }

    /** Cashiers may give away only the products of the gift list. */
    public static boolean limitGiftProducts() {
        return isEnabled("limitGiftProducts");
    }

    /** The till runs as a tablet (a write-off is filed without the confirm popup). */
    public static boolean isTabletMode() {
        return isEnabled("tabletMode");
    }

    /** The till runs as a self-service terminal. */
    public static boolean isSelfServiceMode() {
        return isEnabled("selfServiceMode");
    }

    /** Whether a write-off names the cashier who filed it (picked from the cashiers). */
    public static boolean isDiscardEnabled() {
        return isEnabled("discardCashierSelect");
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

    /** The device is a PosPro terminal (it runs the kitchen print of takeout orders itself). */
    public static boolean supportsPosPro() {
        return isEnabled("posPro");
    }

    /** Products may be sold by serial number (SN). */
    public static boolean isSnEnabled() {
        return isEnabled("sn");
    }

    /** Sales feed the bakery KDS. */
    public static boolean isBakeKdsEnabled() {
        return isEnabled("bakeKds");
    }

    /** In the refund sale mode (2), added lines get a negative quantity. */
    public static boolean isNegativeQtyEnabled() {
        return isEnabled("negativeQty");
    }

    /** A line's unit price is checked against the product's price limit when it is added. */
    public static boolean isPriceCheckEnabled() {
        return isEnabled("priceCheck");
    }

    /** Lines may not be sold above the product's price limit. */
    public static boolean isPriceLimitEnabled() {
        return isEnabled("priceLimit");
    }

    /** Whether an electronic scale is connected. */
    public static boolean isScaleConnected() {
        return scale.ScaleManager.getScale() != null;
    }

    public static boolean useExtendedBarcodeQuery() {
        return isEnabled("extendedBarcodeQuery");
    }

    public static boolean isTemplateBarcodeEnabled() {
        return isEnabled("templateBarcode");
    }

    /** Kitchen slips print the order's sequence number. */
    public static boolean showOrderSeq() {
        return isEnabled("showOrderSeq");
    }

    /** Whether this device lists the sale's products newest first. */
    public static boolean shouldReverseItems() {
        return app.config.AppConfig.reverseItemOrder;
    }

    /** Hang orders on tables charge a seat fee per person. */
    public static boolean isSeatFeeEnabled() {
        return isEnabled("seatFee");
    }

    /** Sales use the current (dine-in) delivery type, which also charges the seat fee. */
    public static boolean useCurrentDeliveryType() {
        return isEnabled("currentDeliveryType");
    }

    /** A table shows the name of the hang receipt on it. */
    public static boolean showTableName() {
        return isEnabled("showTableName");
    }

    /** A hang receipt keeps its shown name when no table names it. */
    public static boolean keepShowName() {
        return isEnabled("keepShowName");
    }
}
