/*
 * Keeps the till's settings as typed key-value pairs in one private SharedPreferences file, the
 * same file that HangPrintSettings and PreferenceCache open. Each getter fetches the file through
 * preferences() and returns a fixed default when its key was never written. Each setter opens a
 * new editor, writes one key and calls apply(), which updates memory at once and saves to disk
 * later. A few members parse stored text into BigDecimal, flags, lists or Gson objects, or pass
 * through to AppSettings. A key's writer and reader must agree on its type, because
 * SharedPreferences throws ClassCastException on a mismatch.
 */
package app.vallador;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

import cn.valririo.www.app.ManagerApp;

/** The app's persistent settings, kept in SharedPreferences of the application context. */
public class SettingsStore {
    /**
     * HangPrintSettings and PreferenceCache open the file by this name, so their keys sit beside
     * these keys and clear() removes them as well.
     */
    public static final String PREFERENCES_NAME = "settings";

    /**
     * Looks the file up on every call instead of holding a field. Context.getSharedPreferences
     * returns the same instance for the same name within the process, so after the first load
     * every read comes from memory. ManagerApp.getInstance() must already return the application
     * before any member here runs.
     */
    private static SharedPreferences preferences() {
        return ManagerApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent. If the key holds a boolean, int, long or float written
     * by a typed setter, getString throws ClassCastException rather than converting.
     * PreferenceCache.get differs: it reads through getAll and turns any type into text.
     */
    public static String getValue(String key) {
        return preferences().getString(key, null);
    }

    /**
     * Uses the same lookup as getValue, but with a fallback chosen by the caller. The fallback is
     * returned only when the key is absent, not when a value of any kind is stored.
     */
    public static String getValueOrDefault(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    /**
     * Always stores text. Using it on a key that a typed getter reads, such as the boolean key
     * beep, makes that getter throw ClassCastException. A null value removes the key, as
     * Editor.putString does for null.
     */
    public static void setValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Removes every key in the file in one edit. That includes the saved account JSON, the printer
     * addresses and the keys HangPrintSettings and PreferenceCache use. Afterwards each getter
     * returns its own default, for example true for isFirstIn and 40 for getLabelWidth.
     */
    public static void clear() {
        preferences().edit().clear().apply();
    }

    /**
     * Parses the stored decimal text, and gives zero when nothing is stored. Text that is not a
     * number, such as text written through setValue, makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static BigDecimal getMaxAmount() {
        return new BigDecimal(preferences().getString("maxAmount", "0"));
    }

    /**
     * Writes toPlainString so the text never uses exponent form and getMaxAmount can parse it back
     * exactly: new BigDecimal("1E+2") is stored as "100". A null amount throws
     * NullPointerException before anything is written.
     */
    public static void setMaxAmount(BigDecimal maxAmount) {
        preferences().edit().putString("maxAmount", maxAmount.toPlainString()).apply();
    }

    /**
     * Follows the same storage rule as getMaxAmount: plain decimal text under its own key, zero
     * when absent, and NumberFormatException on text that is not a number.
     */
    public static BigDecimal getMinDiscount() {
        return new BigDecimal(preferences().getString("minDiscount", "0"));
    }

    /**
     * Stored in plain form so the scale survives the round trip: 0.90 is saved as "0.90" and reads
     * back with scale 2.
     */
    public static void setMinDiscount(BigDecimal minDiscount) {
        preferences().edit().putString("minDiscount", minDiscount.toPlainString()).apply();
    }

    public static String getAccessCode() {
        return preferences().getString("accessCode", "");
    }

    /**
     * Pairs with getAccessCode. A null value removes the key, so the getter falls back to its
     * default again.
     */
    public static void setAccessCode(String value) {
        preferences().edit().putString("accessCode", value).apply();
    }

    /** The logged-in account saved at login, or null when none is saved. */
    public static cn.valririo.www.mo.ValririoAccount getAccount() {
        // The account is kept as the JSON text that setSavedAccountInfo writes. An absent key
        // reads as empty text, which is answered with null without calling Gson.
        String json = preferences().getString("savedAccountInfo", "");
        // Each call parses the stored text again, so the returned object is not linked to what is
        // stored; saving a change needs setSavedAccountInfo. A parse failure from fromJson is not
        // caught here and reaches the caller.
        return json.isEmpty() ? null : cn.valririo.www.util.GsonUtil.getInstance().fromJson(json, cn.valririo.www.mo.ValririoAccount.class);
    }

    public static boolean isAccurateCheck() {
        return preferences().getBoolean("accurateCheck", false);
    }

    /**
     * Pairs with isAccurateCheck, which stays false until this is first called or after clear().
     */
    public static void setAccurateCheck(boolean value) {
        preferences().edit().putBoolean("accurateCheck", value).apply();
    }

    public static boolean getAgainPrint() {
        return preferences().getBoolean("againPrint", false);
    }

    /**
     * Pairs with getAgainPrint under the againPrint key; both use the boolean type, so the two
     * stay compatible.
     */
    public static void setAgainPrint(boolean value) {
        preferences().edit().putBoolean("againPrint", value).apply();
    }

    /**
     * Reads the aiAdFlagOn key only. The aiAdShow and aiManagementCloud keys written by the two
     * setters below are separate entries and do not change what this returns.
     */
    public static boolean isAiAdFlagOn() {
        return preferences().getBoolean("aiAdFlagOn", false);
    }

    public static void setAiAdShow(boolean value) {
        preferences().edit().putBoolean("aiAdShow", value).apply();
    }

    public static void setAiManagementCloud(boolean value) {
        preferences().edit().putBoolean("aiManagementCloud", value).apply();
    }

    public static boolean isAllocationSortingEnabled() {
        return preferences().getBoolean("allocationSortingEnabled", false);
    }

    /**
     * Kept as text with "0" as the fallback, so callers parse it themselves; the store does no
     * number check.
     */
    public static String getAmount1Value() {
        return preferences().getString("amount1Value", "0");
    }

    public static void setAuthorizedFeature(boolean value) {
        preferences().edit().putBoolean("authorizedFeature", value).apply();
    }

    public static boolean isAutoCheckout() {
        return preferences().getBoolean("autoCheckout", false);
    }

    public static void setAutoCut(boolean value) {
        preferences().edit().putBoolean("autoCut", value).apply();
    }

    public static boolean isAutoDelivery() {
        return preferences().getBoolean("autoDelivery", false);
    }

    public static boolean isAutoKitchenPrint() {
        return preferences().getBoolean("autoKitchenPrint", false);
    }

    public static void setAutoPrint(boolean value) {
        preferences().edit().putBoolean("autoPrint", value).apply();
    }

    public static boolean isAutoReceive() {
        return preferences().getBoolean("autoReceive", false);
    }

    public static boolean isAutoReservation() {
        return preferences().getBoolean("autoReservation", false);
    }

    /**
     * AutoTakeOutManager.start checks this before it creates its dispatcher. Start does nothing
     * while a dispatcher is already running, whatever this returns.
     */
    public static boolean isAutoTakeOutEnabled() {
        return preferences().getBoolean("autoTakeOutEnabled", false);
    }

    /** The takeout reminder (app.notify.TakeoutRemindWorker): off unless set. */
    public static boolean isTakeoutRemindEnabled() {
        return preferences().getBoolean("takeoutRemindEnabled", false);
    }

    public static String getBakeKds() {
        return preferences().getString("bakeKds", "");
    }

    /**
     * Returns 0 when unset. The store puts no bound on the value, so a caller that uses it as an
     * index must check the range itself.
     */
    public static int getBarcodeFormatIndex() {
        return preferences().getInt("barcodeFormatIndex", 0);
    }

    public static String getBarcodeRule() {
        return preferences().getString("barcodeRule", "");
    }

    public static void setBarcodeSerialOption(boolean value) {
        preferences().edit().putBoolean("barcodeSerialOption", value).apply();
    }

    public static boolean getBeep() {
        return preferences().getBoolean("beep", false);
    }

    /**
     * Pairs with getBeep. Both use the boolean type; storing text here through setValue would make
     * getBeep throw ClassCastException.
     */
    public static void setBeep(boolean value) {
        preferences().edit().putBoolean("beep", value).apply();
    }

    public static int getBirthdayRemindOption() {
        return preferences().getInt("birthdayRemindOption", 0);
    }

    /** The birthday remind setting; -1 turns the reminder off. */
    public static int getBirthdayRemindSetting() {
        // A fresh install or clear() also yields -1, so the reminder starts out off.
        return preferences().getInt("birthdayRemindSetting", -1);
    }

    public static void setCameraViewVisible(boolean value) {
        preferences().edit().putBoolean("cameraViewVisible", value).apply();
    }

    public static int getCheckMode() {
        return preferences().getInt("checkMode", 0);
    }

    public static boolean isCloudFeatureEnabled() {
        return preferences().getBoolean("cloudFeatureEnabled", false);
    }

    public static boolean isComboEnabled() {
        return preferences().getBoolean("comboEnabled", false);
    }

    /** Whether scale barcodes are matched on their first seven characters. */
    public static boolean isMatchFirstSevenDigits() {
        return preferences().getBoolean("matchFirstSevenDigits", false);
    }

    /** What selecting a weighed product does while the scale has no reading (1: keep it and say so). */
    public static int getScaleNoDataAction() {
        return preferences().getInt("scaleNoDataAction", 0);
    }

    /** Whether products are weighed one after another without emptying the scale (continue-weigh). */
    public static boolean getContinueWeigh() {
        return preferences().getBoolean("continueWeigh", false);
    }

    public static int getCurrencyIndex() {
        return preferences().getInt("currencyIndex", 0);
    }

    /**
     * A long key read with getLong. It must be written with putLong, as setCurrencyUpdateTime
     * does, or the read throws ClassCastException; it reads 0 until first written.
     */
    public static long getCurrencyUpdateTime() {
        return preferences().getLong("currencyUpdateTime", 0L);
    }

    /**
     * Pairs with getCurrencyUpdateTime; any long is accepted as given.
     */
    public static void setCurrencyUpdateTime(long value) {
        preferences().edit().putLong("currencyUpdateTime", value).apply();
    }

    public static boolean isCustomerOrderingModeEnabled() {
        return preferences().getBoolean("customerOrderingModeEnabled", false);
    }

    public static int getDefaultPrintTimes() {
        return preferences().getInt("defaultPrintTimes", 0);
    }

    public static void setDefaultSerialPort(String value) {
        preferences().edit().putString("defaultSerialPort", value).apply();
    }

    public static String getDeliveryIp() {
        return preferences().getString("deliveryIp", "");
    }

    /** The delivery printer's address, read back by getDeliveryIp. */
    public static void setDeliveryPrintIp(String value) {
        preferences().edit().putString("deliveryIp", value).apply();
    }

    public static String getDestIp() {
        return preferences().getString("destIp", "");
    }

    /**
     * Reads 0 when never written. The port is stored apart from destIp, so the two are written and
     * cleared independently.
     */
    public static int getDestPort() {
        return preferences().getInt("destPort", 0);
    }

    public static String getDeviceName() {
        return preferences().getString("deviceName", "");
    }

    /** The RFID reader in use: 1 USB, 2 Bluetooth, 0 none. */
    public static int getDeviceType() {
        return preferences().getInt("deviceType", 0);
    }

    /**
     * Pairs with getDeviceType. Any int is accepted, including values outside the 0 to 2 described
     * there.
     */
    public static void setDeviceType(int value) {
        preferences().edit().putInt("deviceType", value).apply();
    }

    public static void setDisplayPort(String value) {
        preferences().edit().putString("displayPort", value).apply();
    }

    public static String getDomain() {
        return preferences().getString("domain", "");
    }

    /** One flag per character of the stored string: '1' is on. */
    public static boolean[] getEnabledFlags() {
        // The flags are held as one string rather than as separate boolean keys, so how many there
        // are follows the stored length.
        String value = preferences().getString("enabledFlags", "");
        // An absent key gives a zero-length array, so callers must check the length before they
        // index into it.
        boolean[] flags = new boolean[value.length()];
        for (int i = 0; i < flags.length; i++) {
            // Only the character '1' counts as on: "1a01" gives {true, false, false, true}, and
            // '0', a space or any other character is off.
            flags[i] = value.charAt(i) == '1';
        }
        return flags;
    }

    public static int getFaceDetectLevel() {
        return preferences().getInt("faceDetectLevel", 0);
    }

    public static void setFeatureFlag(boolean value) {
        preferences().edit().putBoolean("featureFlag", value).apply();
    }

    public static void setFeatureLimit(int value) {
        preferences().edit().putInt("featureLimit", value).apply();
    }

    public static boolean isFilterLowIncomeOrder() {
        return preferences().getBoolean("filterLowIncomeOrder", false);
    }

    /**
     * Besides getReceiptPrinterEnabled, the only fixed boolean default of true in this class. A
     * fresh install or clear() therefore reads as a first start until false is stored.
     */
    public static boolean isFirstIn() {
        return preferences().getBoolean("firstIn", true);
    }

    /**
     * One of four printer path keys; the second, third and fourth are each read separately under
     * their own key further on.
     */
    public static String getFirstPrinterPath() {
        return preferences().getString("firstPrinterPath", "");
    }

    public static String getFourthPrinterPath() {
        return preferences().getString("fourthPrinterPath", "");
    }

    public static int getFunIndex() {
        return preferences().getInt("funIndex", 0);
    }

    public static boolean isGuiderEnabled() {
        return preferences().getBoolean("guiderEnabled", false);
    }

    /**
     * A separate key from kitchenPrintEnabled, which HangPrintSettings.isKitchenPrintEnabled
     * reads, so changing hangKitchen leaves that switch as it was.
     */
    public static boolean getHangKitchen() {
        return preferences().getBoolean("hangKitchen", false);
    }

    /**
     * Pairs with getHangKitchen under the hangKitchen key.
     */
    public static void setHangKitchen(boolean value) {
        preferences().edit().putBoolean("hangKitchen", value).apply();
    }

    /** The sale screen shows the last ticket (AppConfig.lastTicketEnabled, loaded by AppConfig.loadSettings); off unless set. */
    public static boolean isLastTicketEnabled() {
        return preferences().getBoolean("lastTicketEnabled", false);
    }

    /** Hang orders are on (the sale's SellingData.hangEnabled, loaded by AppConfig.loadSettings); off unless set. */
    public static boolean isHangEnabled() {
        return preferences().getBoolean("hangEnabled", false);
    }

    /** The store's industry (the table receipt of hang orders: none for 0 and 7, retail); 0 unless set. */
    public static int getIndustryType() {
        return preferences().getInt("industryType", 0);
    }

    /** The till's part in hang orders: 0 keeps them on this device, 1 and 3 send them to the LAN host; 0 unless set. */
    public static int getOrderMode() {
        // Values other than 0, 1 and 3 are returned unchanged; the store does not map or check
        // them.
        return preferences().getInt("orderMode", 0);
    }

    /**
     * HangPrintSettings.isTableReceiptEnabled returns exactly this value, so this key also drives
     * that switch.
     */
    public static boolean getHangTable() {
        return preferences().getBoolean("hangTable", false);
    }

    /**
     * Pairs with getHangTable, and so also changes what HangPrintSettings.isTableReceiptEnabled
     * reports.
     */
    public static void setHangTable(boolean value) {
        preferences().edit().putBoolean("hangTable", value).apply();
    }

    public static int getHeightBaudRateIndex() {
        return preferences().getInt("heightBaudRateIndex", 0);
    }

    public static void setHostPrintType(int value) {
        preferences().edit().putInt("hostPrintType", value).apply();
    }

    public static void setHostPrinterFlag(boolean value) {
        preferences().edit().putBoolean("hostPrinterFlag", value).apply();
    }

    public static String getIpAddress() {
        return preferences().getString("ipAddress", "");
    }

    public static int getKitchenPaperSetting() {
        return preferences().getInt("kitchenPaperSetting", 0);
    }

    /**
     * HangPrintSettings.isKitchenPrintEnabled reads this key with the same false default; no
     * getter in this class reads it.
     */
    public static void setKitchenPrintEnabled(boolean value) {
        preferences().edit().putBoolean("kitchenPrintEnabled", value).apply();
    }

    /** The table printer's address (the kitchen printer page stores it so), read back by getTableIp. */
    public static void setKitchenPrintIp(String value) {
        preferences().edit().putString("tableIp", value).apply();
    }

    /** The kitchen printer page's "use the receipt printer" box as it stores it: 0 checked (kitchen slips on the receipt printer), 1 not. */
    public static int getKitchenPrinterMode() {
        // Derived from the kitchenUseReceipt text rather than stored as an int. Unset text gives
        // 0, "0" also gives 0, and "1" gives 1.
        String value = getKitchenUseReceipt();
        // The text is not trimmed, so anything other than a bare integer, " 1" included, makes
        // Integer.parseInt throw NumberFormatException.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** Kitchen orders of a sale go the kitchen delivery way (AppConfig.kitchenDeliveryMode); off unless set. */
    public static boolean isKitchenDeliveryMode() {
        return preferences().getBoolean("kitchenDeliveryMode", false);
    }

    /** AppConfig.kitchenPrintMode: 0 kitchen orders go to the KDS, above 0 they are printed. */
    public static int getKitchenPrintMode() {
        return preferences().getInt("kitchenPrintMode", 0);
    }

    /** The name of the store's receipt template (AppConfig.receiptTemplate); none unless set. */
    public static String getReceiptTemplate() {
        return preferences().getString("receiptTemplate", "");
    }

    /** A takeaway sale also prints its label (AppConfig.printTakeawayLabel). */
    public static boolean isPrintTakeawayLabel() {
        return preferences().getBoolean("printTakeawayLabel", false);
    }

    /** The receipt printer's cash drawer opens when change is due (AppConfig.openDrawerEnabled). */
    public static boolean isOpenDrawerEnabled() {
        return preferences().getBoolean("openDrawerEnabled", false);
    }

    /**
     * Holds the mode number as text, and getKitchenPrinterMode parses it.
     */
    public static String getKitchenUseReceipt() {
        return preferences().getString("kitchenUseReceipt", "");
    }

    /**
     * Saving anything other than a bare integer string here makes getKitchenPrinterMode throw
     * NumberFormatException.
     */
    public static void setKitchenUseReceipt(String value) {
        preferences().edit().putString("kitchenUseReceipt", value).apply();
    }

    public static void setLabelCopies(int value) {
        preferences().edit().putInt("labelCopies", value).apply();
    }

    /** Label paper and layout as the label format and offset pages store them (AppConfig.labelWidth etc.). */
    public static int getLabelWidth() {
        // The label size defaults of 40 by 30 with a gap of 2 come back on a fresh install or
        // after clear().
        return preferences().getInt("labelWidth", 40);
    }

    public static int getLabelHeight() {
        return preferences().getInt("labelHeight", 30);
    }

    public static int getLabelGap() {
        return preferences().getInt("labelGap", 2);
    }

    /**
     * The offsets and the line height all read 0 until a setter below writes them.
     */
    public static int getLabelTopOffset() {
        return preferences().getInt("labelTopOffset", 0);
    }

    public static int getLabelLeftOffset() {
        return preferences().getInt("labelLeftOffset", 0);
    }

    public static int getLabelLineHeight() {
        return preferences().getInt("labelLineHeight", 0);
    }

    /**
     * Each label setter writes one key with its own apply, so saving a whole layout is several
     * separate writes rather than one atomic change.
     */
    public static void setLabelLineHeight(int value) {
        preferences().edit().putInt("labelLineHeight", value).apply();
    }

    public static void setLabelGap(int value) {
        preferences().edit().putInt("labelGap", value).apply();
    }

    public static void setLabelHeight(int value) {
        preferences().edit().putInt("labelHeight", value).apply();
    }

    public static void setLabelLeftOffset(int value) {
        preferences().edit().putInt("labelLeftOffset", value).apply();
    }

    public static int getLabelPrintMode() {
        return preferences().getInt("labelPrintMode", 0);
    }

    public static String getLabelPrinterIp() {
        return preferences().getString("labelPrinterIp", "");
    }

    /**
     * Pairs with getLabelPrinterIp. The address is stored as given, without any format check.
     */
    public static void setLabelPrinterIp(String value) {
        preferences().edit().putString("labelPrinterIp", value).apply();
    }

    public static String getLabelScaleIp() {
        return preferences().getString("labelScaleIp", "");
    }

    /**
     * The template uids are longs that read 0 when unset. Each slot has its own key, named like
     * its method, so writing one slot never touches another.
     */
    public static long getLabelTemplate0Uid() {
        return preferences().getLong("labelTemplate0Uid", 0L);
    }

    /**
     * Written with putLong to match getLabelTemplate0Uid; any other type under this key would make
     * that getter throw ClassCastException.
     */
    public static void setLabelTemplate0Uid(long value) {
        preferences().edit().putLong("labelTemplate0Uid", value).apply();
    }

    public static long getLabelTemplate1Uid() {
        return preferences().getLong("labelTemplate1Uid", 0L);
    }

    public static void setLabelTemplate1Uid(long value) {
        preferences().edit().putLong("labelTemplate1Uid", value).apply();
    }

    public static long getLabelTemplate2Uid() {
        return preferences().getLong("labelTemplate2Uid", 0L);
    }

    public static void setLabelTemplate2Uid(long value) {
        preferences().edit().putLong("labelTemplate2Uid", value).apply();
    }

    public static long getLabelTemplate3Uid() {
        return preferences().getLong("labelTemplate3Uid", 0L);
    }

    public static void setLabelTemplate3Uid(long value) {
        preferences().edit().putLong("labelTemplate3Uid", value).apply();
    }

    public static long getLabelTemplate5Uid() {
        return preferences().getLong("labelTemplate5Uid", 0L);
    }

    public static void setLabelTemplate5Uid(long value) {
        preferences().edit().putLong("labelTemplate5Uid", value).apply();
    }

    public static long getLabelTemplate6Uid() {
        return preferences().getLong("labelTemplate6Uid", 0L);
    }

    public static void setLabelTopOffset(int value) {
        preferences().edit().putInt("labelTopOffset", value).apply();
    }

    public static void setLabelWidth(int value) {
        preferences().edit().putInt("labelWidth", value).apply();
    }

    public static String getLangCode() {
        return preferences().getString("langCode", "");
    }

    public static String getLastBackupTime() {
        return preferences().getString("lastBackupTime", "");
    }

    /**
     * Stored exactly as given; the store neither parses nor checks a time format, and
     * getLastBackupTime returns the same text.
     */
    public static void setLastBackupTime(String value) {
        preferences().edit().putString("lastBackupTime", value).apply();
    }

    public static boolean isLivenessEnabled() {
        return preferences().getBoolean("livenessEnabled", false);
    }

    public static void setMenuFlag(boolean value) {
        preferences().edit().putBoolean("menuFlag", value).apply();
    }

    public static void setModelDownloaded(String value) {
        preferences().edit().putString("modelDownloaded", value).apply();
    }

    public static String getModelVersion() {
        return preferences().getString("modelVersion", "");
    }

    public static void setNotifyListEmpty(boolean value) {
        preferences().edit().putBoolean("notifyListEmpty", value).apply();
    }

    /**
     * Each getNumberN reader below reads an int under the key named like the method and returns 0
     * when it is absent. A few differ in type or default: number49 is a float, and number40Text
     * and number50Text are text with the defaults "5" and "0.7".
     */
    public static int getNumber1() {
        return preferences().getInt("number1", 0);
    }

    public static int getNumber10() {
        return preferences().getInt("number10", 0);
    }

    public static int getNumber11() {
        return preferences().getInt("number11", 0);
    }

    public static int getNumber12() {
        return preferences().getInt("number12", 0);
    }

    public static int getNumber13() {
        return preferences().getInt("number13", 0);
    }

    public static int getNumber14Index() {
        return preferences().getInt("number14Index", 0);
    }

    public static int getNumber15() {
        return preferences().getInt("number15", 0);
    }

    public static int getNumber16Index() {
        return preferences().getInt("number16Index", 0);
    }

    public static int getNumber17() {
        return preferences().getInt("number17", 0);
    }

    public static int getNumber18Index() {
        return preferences().getInt("number18Index", 0);
    }

    public static int getNumber19() {
        return preferences().getInt("number19", 0);
    }

    public static int getNumber2() {
        return preferences().getInt("number2", 0);
    }

    public static int getNumber20() {
        return preferences().getInt("number20", 0);
    }

    public static int getNumber21() {
        return preferences().getInt("number21", 0);
    }

    public static int getNumber22() {
        return preferences().getInt("number22", 0);
    }

    public static int getNumber23() {
        return preferences().getInt("number23", 0);
    }

    public static int getNumber25() {
        return preferences().getInt("number25", 0);
    }

    public static int getNumber27() {
        return preferences().getInt("number27", 0);
    }

    public static int getNumber28() {
        return preferences().getInt("number28", 0);
    }

    public static int getNumber29() {
        return preferences().getInt("number29", 0);
    }

    public static int getNumber3() {
        return preferences().getInt("number3", 0);
    }

    public static int getNumber30() {
        return preferences().getInt("number30", 0);
    }

    public static int getNumber31() {
        return preferences().getInt("number31", 0);
    }

    public static int getNumber32() {
        return preferences().getInt("number32", 0);
    }

    public static int getNumber33() {
        return preferences().getInt("number33", 0);
    }

    public static int getNumber35() {
        return preferences().getInt("number35", 0);
    }

    public static int getNumber37() {
        return preferences().getInt("number37", 0);
    }

    public static int getNumber38() {
        return preferences().getInt("number38", 0);
    }

    public static int getNumber39() {
        return preferences().getInt("number39", 0);
    }

    public static int getNumber4() {
        return preferences().getInt("number4", 0);
    }

    /**
     * Text, not an int, so callers parse it; the fallback "5" applies only while the key is
     * absent.
     */
    public static String getNumber40Text() {
        return preferences().getString("number40Text", "5");
    }

    public static int getNumber41() {
        return preferences().getInt("number41", 0);
    }

    public static int getNumber42() {
        return preferences().getInt("number42", 0);
    }

    public static int getNumber43() {
        return preferences().getInt("number43", 0);
    }

    public static int getNumber44() {
        return preferences().getInt("number44", 0);
    }

    public static int getNumber45() {
        return preferences().getInt("number45", 0);
    }

    public static int getNumber46() {
        return preferences().getInt("number46", 0);
    }

    public static int getNumber47() {
        return preferences().getInt("number47", 0);
    }

    public static int getNumber48() {
        return preferences().getInt("number48", 0);
    }

    /**
     * A float key, so a value written as an int or as text under number49 makes getFloat throw
     * ClassCastException.
     */
    public static float getNumber49() {
        return preferences().getFloat("number49", 0f);
    }

    public static int getNumber5() {
        return preferences().getInt("number5", 0);
    }

    /**
     * Text with a decimal fallback of "0.7"; any parsing into a number is left to the caller.
     */
    public static String getNumber50Text() {
        return preferences().getString("number50Text", "0.7");
    }

    public static int getNumber51() {
        return preferences().getInt("number51", 0);
    }

    public static int getNumber52() {
        return preferences().getInt("number52", 0);
    }

    public static int getNumber53() {
        return preferences().getInt("number53", 0);
    }

    /**
     * The only getNumberN key in this class that also has a setter, the one just below.
     */
    public static int getNumber54() {
        return preferences().getInt("number54", 0);
    }

    /**
     * Written with putInt, matching getNumber54; any int is accepted.
     */
    public static void setNumber54(int value) {
        preferences().edit().putInt("number54", value).apply();
    }

    public static int getNumber57() {
        return preferences().getInt("number57", 0);
    }

    public static int getNumber6() {
        return preferences().getInt("number6", 0);
    }

    public static int getNumber60() {
        return preferences().getInt("number60", 0);
    }

    public static int getNumber61() {
        return preferences().getInt("number61", 0);
    }

    public static int getNumber62() {
        return preferences().getInt("number62", 0);
    }

    public static int getNumber7() {
        return preferences().getInt("number7", 0);
    }

    public static int getNumber8() {
        return preferences().getInt("number8", 0);
    }

    public static int getNumber9() {
        return preferences().getInt("number9", 0);
    }

    public static boolean getOne() {
        return preferences().getBoolean("one", false);
    }

    /**
     * Pairs with getOne under the key one.
     */
    public static void setOne(boolean value) {
        preferences().edit().putBoolean("one", value).apply();
    }

    /**
     * one0 is a key of its own, read and written apart from one.
     */
    public static boolean getOne0() {
        return preferences().getBoolean("one0", false);
    }

    public static void setOne0(boolean value) {
        preferences().edit().putBoolean("one0", value).apply();
    }

    public static int getOnlinePayRule() {
        return preferences().getInt("onlinePayRule", 0);
    }

    /**
     * Each isOptionN reader below reads a boolean under the key named like the method and returns
     * false when it is absent. option112Base and option79Base use those exact names as keys. Only
     * option68 and option129 have setters in this class.
     */
    public static boolean isOption1() {
        return preferences().getBoolean("option1", false);
    }

    public static boolean isOption10() {
        return preferences().getBoolean("option10", false);
    }

    public static boolean isOption100() {
        return preferences().getBoolean("option100", false);
    }

    public static boolean isOption101() {
        return preferences().getBoolean("option101", false);
    }

    public static boolean isOption102() {
        return preferences().getBoolean("option102", false);
    }

    public static boolean isOption103() {
        return preferences().getBoolean("option103", false);
    }

    public static boolean isOption104() {
        return preferences().getBoolean("option104", false);
    }

    public static boolean isOption105() {
        return preferences().getBoolean("option105", false);
    }

    public static boolean isOption106() {
        return preferences().getBoolean("option106", false);
    }

    public static boolean isOption108() {
        return preferences().getBoolean("option108", false);
    }

    public static boolean isOption109() {
        return preferences().getBoolean("option109", false);
    }

    public static boolean isOption11() {
        return preferences().getBoolean("option11", false);
    }

    public static boolean isOption110() {
        return preferences().getBoolean("option110", false);
    }

    public static boolean isOption111() {
        return preferences().getBoolean("option111", false);
    }

    public static boolean isOption112Base() {
        return preferences().getBoolean("option112Base", false);
    }

    public static boolean isOption113() {
        return preferences().getBoolean("option113", false);
    }

    public static boolean isOption114() {
        return preferences().getBoolean("option114", false);
    }

    public static boolean isOption115() {
        return preferences().getBoolean("option115", false);
    }

    public static boolean isOption116() {
        return preferences().getBoolean("option116", false);
    }

    public static boolean isOption117() {
        return preferences().getBoolean("option117", false);
    }

    public static boolean isOption118() {
        return preferences().getBoolean("option118", false);
    }

    public static boolean isOption119() {
        return preferences().getBoolean("option119", false);
    }

    public static boolean isOption12() {
        return preferences().getBoolean("option12", false);
    }

    public static boolean isOption120() {
        return preferences().getBoolean("option120", false);
    }

    public static boolean isOption121() {
        return preferences().getBoolean("option121", false);
    }

    public static boolean isOption122() {
        return preferences().getBoolean("option122", false);
    }

    public static boolean isOption123() {
        return preferences().getBoolean("option123", false);
    }

    public static boolean isOption125() {
        return preferences().getBoolean("option125", false);
    }

    public static boolean isOption126() {
        return preferences().getBoolean("option126", false);
    }

    public static boolean isOption127() {
        return preferences().getBoolean("option127", false);
    }

    public static boolean isOption128() {
        return preferences().getBoolean("option128", false);
    }

    public static boolean isOption129() {
        return preferences().getBoolean("option129", false);
    }

    /**
     * Pairs with isOption129, one of the two option keys that this class writes as well as reads.
     */
    public static void setOption129(boolean value) {
        preferences().edit().putBoolean("option129", value).apply();
    }

    public static boolean isOption13() {
        return preferences().getBoolean("option13", false);
    }

    public static boolean isOption130() {
        return preferences().getBoolean("option130", false);
    }

    public static boolean isOption131() {
        return preferences().getBoolean("option131", false);
    }

    public static boolean isOption132() {
        return preferences().getBoolean("option132", false);
    }

    public static boolean isOption133() {
        return preferences().getBoolean("option133", false);
    }

    public static boolean isOption134() {
        return preferences().getBoolean("option134", false);
    }

    public static boolean isOption135() {
        return preferences().getBoolean("option135", false);
    }

    public static boolean isOption136() {
        return preferences().getBoolean("option136", false);
    }

    public static boolean isOption139() {
        return preferences().getBoolean("option139", false);
    }

    public static boolean isOption14() {
        return preferences().getBoolean("option14", false);
    }

    public static boolean isOption140() {
        return preferences().getBoolean("option140", false);
    }

    public static boolean isOption141() {
        return preferences().getBoolean("option141", false);
    }

    public static boolean isOption142() {
        return preferences().getBoolean("option142", false);
    }

    public static boolean isOption143() {
        return preferences().getBoolean("option143", false);
    }

    public static boolean isOption144() {
        return preferences().getBoolean("option144", false);
    }

    public static boolean isOption145() {
        return preferences().getBoolean("option145", false);
    }

    public static boolean isOption146() {
        return preferences().getBoolean("option146", false);
    }

    public static boolean isOption149() {
        return preferences().getBoolean("option149", false);
    }

    /** Prepaid cards are in use (AppConfig.prepaidCardEnabled); off unless set. */
    public static boolean isPrepaidCardEnabled() {
        return preferences().getBoolean("prepaidCardEnabled", false);
    }

    /** The RFID reader works in UHF mode (AppConfig.isUhfMode): tags are matched by their bound EPCs; off unless set. */
    public static boolean isUhfMode() {
        return preferences().getBoolean("uhfMode", false);
    }

    /** How members are looked up (AppConfig.customerSearchMode): 5 by pet, 4 with babies; 0, by number, unless set. */
    public static int getCustomerSearchMode() {
        return preferences().getInt("customerSearchMode", 0);
    }

    public static boolean isOption15() {
        return preferences().getBoolean("option15", false);
    }

    public static boolean isOption16() {
        return preferences().getBoolean("option16", false);
    }

    public static boolean isOption17() {
        return preferences().getBoolean("option17", false);
    }

    public static boolean isOption19() {
        return preferences().getBoolean("option19", false);
    }

    public static boolean isOption20() {
        return preferences().getBoolean("option20", false);
    }

    public static boolean isOption21() {
        return preferences().getBoolean("option21", false);
    }

    public static boolean isOption22() {
        return preferences().getBoolean("option22", false);
    }

    public static boolean isOption23() {
        return preferences().getBoolean("option23", false);
    }

    public static boolean isOption24() {
        return preferences().getBoolean("option24", false);
    }

    public static boolean isOption25() {
        return preferences().getBoolean("option25", false);
    }

    public static boolean isOption26() {
        return preferences().getBoolean("option26", false);
    }

    public static boolean isOption27() {
        return preferences().getBoolean("option27", false);
    }

    public static boolean isOption28() {
        return preferences().getBoolean("option28", false);
    }

    public static boolean isOption29() {
        return preferences().getBoolean("option29", false);
    }

    public static boolean isOption3() {
        return preferences().getBoolean("option3", false);
    }

    public static boolean isOption30() {
        return preferences().getBoolean("option30", false);
    }

    public static boolean isOption31() {
        return preferences().getBoolean("option31", false);
    }

    public static boolean isOption32() {
        return preferences().getBoolean("option32", false);
    }

    public static boolean isOption33() {
        return preferences().getBoolean("option33", false);
    }

    public static boolean isOption34() {
        return preferences().getBoolean("option34", false);
    }

    public static boolean isOption35() {
        return preferences().getBoolean("option35", false);
    }

    public static boolean isOption36() {
        return preferences().getBoolean("option36", false);
    }

    public static boolean isOption37() {
        return preferences().getBoolean("option37", false);
    }

    public static boolean isOption38() {
        return preferences().getBoolean("option38", false);
    }

    public static boolean isOption39() {
        return preferences().getBoolean("option39", false);
    }

    public static boolean isOption40() {
        return preferences().getBoolean("option40", false);
    }

    public static boolean isOption41() {
        return preferences().getBoolean("option41", false);
    }

    public static boolean isOption42() {
        return preferences().getBoolean("option42", false);
    }

    public static boolean isOption44() {
        return preferences().getBoolean("option44", false);
    }

    public static boolean isOption45() {
        return preferences().getBoolean("option45", false);
    }

    public static boolean isOption46() {
        return preferences().getBoolean("option46", false);
    }

    public static boolean isOption47() {
        return preferences().getBoolean("option47", false);
    }

    public static boolean isOption48() {
        return preferences().getBoolean("option48", false);
    }

    public static boolean isOption49() {
        return preferences().getBoolean("option49", false);
    }

    public static boolean isOption5() {
        return preferences().getBoolean("option5", false);
    }

    public static boolean isOption50() {
        return preferences().getBoolean("option50", false);
    }

    public static boolean isOption51() {
        return preferences().getBoolean("option51", false);
    }

    public static boolean isOption52() {
        return preferences().getBoolean("option52", false);
    }

    public static boolean isOption53() {
        return preferences().getBoolean("option53", false);
    }

    public static boolean isOption54() {
        return preferences().getBoolean("option54", false);
    }

    public static boolean isOption56() {
        return preferences().getBoolean("option56", false);
    }

    public static boolean isOption57() {
        return preferences().getBoolean("option57", false);
    }

    public static boolean isOption58() {
        return preferences().getBoolean("option58", false);
    }

    public static boolean isOption59() {
        return preferences().getBoolean("option59", false);
    }

    public static boolean isOption60() {
        return preferences().getBoolean("option60", false);
    }

    public static boolean isOption61() {
        return preferences().getBoolean("option61", false);
    }

    public static boolean isOption62() {
        return preferences().getBoolean("option62", false);
    }

    public static boolean isOption63() {
        return preferences().getBoolean("option63", false);
    }

    public static boolean isOption64() {
        return preferences().getBoolean("option64", false);
    }

    public static boolean isOption65() {
        return preferences().getBoolean("option65", false);
    }

    public static boolean isOption66() {
        return preferences().getBoolean("option66", false);
    }

    public static boolean isOption67() {
        return preferences().getBoolean("option67", false);
    }

    public static boolean isOption68() {
        return preferences().getBoolean("option68", false);
    }

    /**
     * Pairs with isOption68, the other option key that this class both writes and reads.
     */
    public static void setOption68(boolean value) {
        preferences().edit().putBoolean("option68", value).apply();
    }

    public static boolean isOption69() {
        return preferences().getBoolean("option69", false);
    }

    public static boolean isOption7() {
        return preferences().getBoolean("option7", false);
    }

    public static boolean isOption70() {
        return preferences().getBoolean("option70", false);
    }

    public static boolean isOption71() {
        return preferences().getBoolean("option71", false);
    }

    public static boolean isOption72() {
        return preferences().getBoolean("option72", false);
    }

    public static boolean isOption73() {
        return preferences().getBoolean("option73", false);
    }

    public static boolean isOption74() {
        return preferences().getBoolean("option74", false);
    }

    public static boolean isOption75() {
        return preferences().getBoolean("option75", false);
    }

    public static boolean isOption76() {
        return preferences().getBoolean("option76", false);
    }

    public static boolean isOption78() {
        return preferences().getBoolean("option78", false);
    }

    public static boolean isOption79Base() {
        return preferences().getBoolean("option79Base", false);
    }

    public static boolean isOption8() {
        return preferences().getBoolean("option8", false);
    }

    public static boolean isOption80() {
        return preferences().getBoolean("option80", false);
    }

    public static boolean isOption82() {
        return preferences().getBoolean("option82", false);
    }

    public static boolean isOption83() {
        return preferences().getBoolean("option83", false);
    }

    public static boolean isOption84() {
        return preferences().getBoolean("option84", false);
    }

    public static boolean isOption85() {
        return preferences().getBoolean("option85", false);
    }

    public static boolean isOption86() {
        return preferences().getBoolean("option86", false);
    }

    public static boolean isOption87() {
        return preferences().getBoolean("option87", false);
    }

    public static boolean isOption88() {
        return preferences().getBoolean("option88", false);
    }

    public static boolean isOption89() {
        return preferences().getBoolean("option89", false);
    }

    public static boolean isOption9() {
        return preferences().getBoolean("option9", false);
    }

    public static boolean isOption90() {
        return preferences().getBoolean("option90", false);
    }

    public static boolean isOption91() {
        return preferences().getBoolean("option91", false);
    }

    public static boolean isOption92() {
        return preferences().getBoolean("option92", false);
    }

    public static boolean isOption93() {
        return preferences().getBoolean("option93", false);
    }

    public static boolean isOption94() {
        return preferences().getBoolean("option94", false);
    }

    public static boolean isOption95() {
        return preferences().getBoolean("option95", false);
    }

    public static boolean isOption96() {
        return preferences().getBoolean("option96", false);
    }

    public static boolean isOption97() {
        return preferences().getBoolean("option97", false);
    }

    public static boolean isOption98() {
        return preferences().getBoolean("option98", false);
    }

    public static boolean isOption99() {
        return preferences().getBoolean("option99", false);
    }

    public static int getPackageLabelIndex() {
        return preferences().getInt("packageLabelIndex", 0);
    }

    /**
     * paperSize is a different key from paperWidth, so this setter does not change what
     * getPaperWidth returns.
     */
    public static void setPaperSize(String value) {
        preferences().edit().putString("paperSize", value).apply();
    }

    public static String getPaperWidth() {
        return preferences().getString("paperWidth", "");
    }

    public static String getPayDeviceIp() {
        return preferences().getString("payDeviceIp", "");
    }

    public static void setPayOnMain(boolean value) {
        preferences().edit().putBoolean("payOnMain", value).apply();
    }

    public static void setPayOnMainBackup(boolean value) {
        preferences().edit().putBoolean("payOnMainBackup", value).apply();
    }

    /**
     * Reads payOnMainDefault, a key that neither setPayOnMain nor setPayOnMainBackup writes; the
     * three are separate entries.
     */
    public static boolean isPayOnMainDefault() {
        return preferences().getBoolean("payOnMainDefault", false);
    }

    public static String getPayPortPath() {
        return preferences().getString("payPortPath", "");
    }

    public static String getPaymentDomain() {
        return preferences().getString("paymentDomain", "");
    }

    public static boolean isPcHostDisabled() {
        return preferences().getBoolean("pcHostDisabled", false);
    }

    public static String getPcHostIp() {
        return preferences().getString("pcHostIp", "");
    }

    public static void setPeripheralFlag(boolean value) {
        preferences().edit().putBoolean("peripheralFlag", value).apply();
    }

    public static void setPeripheralIndex(int value) {
        preferences().edit().putInt("peripheralIndex", value).apply();
    }

    public static void setPeripheralSelection(int value) {
        preferences().edit().putInt("peripheralSelection", value).apply();
    }

    public static void setPeripheralType(int value) {
        preferences().edit().putInt("peripheralType", value).apply();
    }

    public static String getPortName() {
        return preferences().getString("portName", "");
    }

    /**
     * Each setPreferenceN writer below stores one value under the key named like the method, using
     * its parameter's type: boolean, int, long for preference36, text, or BigDecimal kept as plain
     * text for preference210 and 211. The resetPreferenceN methods remove their key instead. No
     * method of this class reads these keys back.
     */
    public static void setPreference1(boolean value) {
        preferences().edit().putBoolean("preference1", value).apply();
    }

    /**
     * putString with a null value removes the key, the same effect as a reset method, rather than
     * storing a null.
     */
    public static void setPreference10(String value) {
        preferences().edit().putString("preference10", value).apply();
    }

    public static void setPreference100(boolean value) {
        preferences().edit().putBoolean("preference100", value).apply();
    }

    public static void setPreference101(int value) {
        preferences().edit().putInt("preference101", value).apply();
    }

    public static void setPreference102(boolean value) {
        preferences().edit().putBoolean("preference102", value).apply();
    }

    public static void setPreference103(int value) {
        preferences().edit().putInt("preference103", value).apply();
    }

    public static void setPreference104(String value) {
        preferences().edit().putString("preference104", value).apply();
    }

    public static void setPreference105(String value) {
        preferences().edit().putString("preference105", value).apply();
    }

    public static void setPreference106(String value) {
        preferences().edit().putString("preference106", value).apply();
    }

    public static void setPreference107(String value) {
        preferences().edit().putString("preference107", value).apply();
    }

    public static void setPreference108(boolean value) {
        preferences().edit().putBoolean("preference108", value).apply();
    }

    public static void setPreference109(boolean value) {
        preferences().edit().putBoolean("preference109", value).apply();
    }

    public static void setPreference11(String value) {
        preferences().edit().putString("preference11", value).apply();
    }

    public static void setPreference110(boolean value) {
        preferences().edit().putBoolean("preference110", value).apply();
    }

    public static void setPreference111(int value) {
        preferences().edit().putInt("preference111", value).apply();
    }

    public static void setPreference112(String value) {
        preferences().edit().putString("preference112", value).apply();
    }

    public static void setPreference113(boolean value) {
        preferences().edit().putBoolean("preference113", value).apply();
    }

    public static void setPreference114(boolean value) {
        preferences().edit().putBoolean("preference114", value).apply();
    }

    public static void setPreference115(String value) {
        preferences().edit().putString("preference115", value).apply();
    }

    public static void setPreference116(boolean value) {
        preferences().edit().putBoolean("preference116", value).apply();
    }

    public static void setPreference117(boolean value) {
        preferences().edit().putBoolean("preference117", value).apply();
    }

    public static void setPreference118(int value) {
        preferences().edit().putInt("preference118", value).apply();
    }

    public static void setPreference119(boolean value) {
        preferences().edit().putBoolean("preference119", value).apply();
    }

    public static void setPreference12(boolean value) {
        preferences().edit().putBoolean("preference12", value).apply();
    }

    public static void setPreference120(int value) {
        preferences().edit().putInt("preference120", value).apply();
    }

    public static void setPreference121(int value) {
        preferences().edit().putInt("preference121", value).apply();
    }

    public static void setPreference122(int value) {
        preferences().edit().putInt("preference122", value).apply();
    }

    public static void setPreference123(String value) {
        preferences().edit().putString("preference123", value).apply();
    }

    public static void setPreference124(String value) {
        preferences().edit().putString("preference124", value).apply();
    }

    public static void setPreference125(String value) {
        preferences().edit().putString("preference125", value).apply();
    }

    public static void setPreference126(boolean value) {
        preferences().edit().putBoolean("preference126", value).apply();
    }

    public static void setPreference127(int value) {
        preferences().edit().putInt("preference127", value).apply();
    }

    public static void setPreference128(String value) {
        preferences().edit().putString("preference128", value).apply();
    }

    public static void setPreference129(int value) {
        preferences().edit().putInt("preference129", value).apply();
    }

    /**
     * Removing differs from writing a value: getAll no longer lists the key, so
     * PreferenceCache.get returns null for it and any typed read gets its default.
     */
    public static void resetPreference13() {
        preferences().edit().remove("preference13").apply();
    }

    public static void setPreference130(String value) {
        preferences().edit().putString("preference130", value).apply();
    }

    public static void setPreference131(boolean value) {
        preferences().edit().putBoolean("preference131", value).apply();
    }

    public static void setPreference132(boolean value) {
        preferences().edit().putBoolean("preference132", value).apply();
    }

    public static void setPreference133(boolean value) {
        preferences().edit().putBoolean("preference133", value).apply();
    }

    public static void setPreference134(int value) {
        preferences().edit().putInt("preference134", value).apply();
    }

    public static void setPreference135(String value) {
        preferences().edit().putString("preference135", value).apply();
    }

    public static void setPreference136(boolean value) {
        preferences().edit().putBoolean("preference136", value).apply();
    }

    /**
     * Removes the key the same way resetPreference13 does; a value of any type stored there before
     * is dropped.
     */
    public static void resetPreference137() {
        preferences().edit().remove("preference137").apply();
    }

    public static void setPreference138(boolean value) {
        preferences().edit().putBoolean("preference138", value).apply();
    }

    public static void setPreference139(boolean value) {
        preferences().edit().putBoolean("preference139", value).apply();
    }

    public static void setPreference14(boolean value) {
        preferences().edit().putBoolean("preference14", value).apply();
    }

    public static void setPreference140(boolean value) {
        preferences().edit().putBoolean("preference140", value).apply();
    }

    public static void setPreference141(int value) {
        preferences().edit().putInt("preference141", value).apply();
    }

    public static void setPreference142(int value) {
        preferences().edit().putInt("preference142", value).apply();
    }

    public static void setPreference143(boolean value) {
        preferences().edit().putBoolean("preference143", value).apply();
    }

    public static void setPreference144(int value) {
        preferences().edit().putInt("preference144", value).apply();
    }

    public static void setPreference145(boolean value) {
        preferences().edit().putBoolean("preference145", value).apply();
    }

    public static void setPreference146(boolean value) {
        preferences().edit().putBoolean("preference146", value).apply();
    }

    public static void setPreference147(boolean value) {
        preferences().edit().putBoolean("preference147", value).apply();
    }

    public static void setPreference148(boolean value) {
        preferences().edit().putBoolean("preference148", value).apply();
    }

    public static void setPreference149(boolean value) {
        preferences().edit().putBoolean("preference149", value).apply();
    }

    public static void setPreference15(int value) {
        preferences().edit().putInt("preference15", value).apply();
    }

    public static void setPreference150(boolean value) {
        preferences().edit().putBoolean("preference150", value).apply();
    }

    public static void setPreference151(int value) {
        preferences().edit().putInt("preference151", value).apply();
    }

    public static void setPreference152(boolean value) {
        preferences().edit().putBoolean("preference152", value).apply();
    }

    public static void setPreference153(int value) {
        preferences().edit().putInt("preference153", value).apply();
    }

    public static void setPreference154(boolean value) {
        preferences().edit().putBoolean("preference154", value).apply();
    }

    public static void setPreference155(boolean value) {
        preferences().edit().putBoolean("preference155", value).apply();
    }

    public static void setPreference156(boolean value) {
        preferences().edit().putBoolean("preference156", value).apply();
    }

    public static void setPreference157(String value) {
        preferences().edit().putString("preference157", value).apply();
    }

    public static void setPreference158(boolean value) {
        preferences().edit().putBoolean("preference158", value).apply();
    }

    public static void setPreference159(boolean value) {
        preferences().edit().putBoolean("preference159", value).apply();
    }

    public static void setPreference16(String value) {
        preferences().edit().putString("preference16", value).apply();
    }

    public static void setPreference160(boolean value) {
        preferences().edit().putBoolean("preference160", value).apply();
    }

    public static void setPreference161(String value) {
        preferences().edit().putString("preference161", value).apply();
    }

    public static void setPreference162(boolean value) {
        preferences().edit().putBoolean("preference162", value).apply();
    }

    public static void setPreference163(boolean value) {
        preferences().edit().putBoolean("preference163", value).apply();
    }

    public static void setPreference164(String value) {
        preferences().edit().putString("preference164", value).apply();
    }

    public static void setPreference165(String value) {
        preferences().edit().putString("preference165", value).apply();
    }

    public static void setPreference166(boolean value) {
        preferences().edit().putBoolean("preference166", value).apply();
    }

    public static void setPreference167(boolean value) {
        preferences().edit().putBoolean("preference167", value).apply();
    }

    public static void setPreference168(boolean value) {
        preferences().edit().putBoolean("preference168", value).apply();
    }

    public static void setPreference169(int value) {
        preferences().edit().putInt("preference169", value).apply();
    }

    public static void setPreference17(String value) {
        preferences().edit().putString("preference17", value).apply();
    }

    public static void setPreference170(String value) {
        preferences().edit().putString("preference170", value).apply();
    }

    public static void setPreference171(String value) {
        preferences().edit().putString("preference171", value).apply();
    }

    public static void setPreference172(String value) {
        preferences().edit().putString("preference172", value).apply();
    }

    public static void setPreference173(boolean value) {
        preferences().edit().putBoolean("preference173", value).apply();
    }

    public static void setPreference175(boolean value) {
        preferences().edit().putBoolean("preference175", value).apply();
    }

    public static void setPreference176(boolean value) {
        preferences().edit().putBoolean("preference176", value).apply();
    }

    public static void setPreference177(String value) {
        preferences().edit().putString("preference177", value).apply();
    }

    public static void setPreference178(boolean value) {
        preferences().edit().putBoolean("preference178", value).apply();
    }

    public static void setPreference179(String value) {
        preferences().edit().putString("preference179", value).apply();
    }

    public static void setPreference18(String value) {
        preferences().edit().putString("preference18", value).apply();
    }

    public static void setPreference180(String value) {
        preferences().edit().putString("preference180", value).apply();
    }

    public static void setPreference181(boolean value) {
        preferences().edit().putBoolean("preference181", value).apply();
    }

    public static void setPreference182(boolean value) {
        preferences().edit().putBoolean("preference182", value).apply();
    }

    public static void setPreference183(String value) {
        preferences().edit().putString("preference183", value).apply();
    }

    public static void setPreference184(String value) {
        preferences().edit().putString("preference184", value).apply();
    }

    public static void setPreference185(boolean value) {
        preferences().edit().putBoolean("preference185", value).apply();
    }

    public static void setPreference186(boolean value) {
        preferences().edit().putBoolean("preference186", value).apply();
    }

    public static void setPreference187(boolean value) {
        preferences().edit().putBoolean("preference187", value).apply();
    }

    public static void setPreference188(boolean value) {
        preferences().edit().putBoolean("preference188", value).apply();
    }

    public static void setPreference189(boolean value) {
        preferences().edit().putBoolean("preference189", value).apply();
    }

    public static void setPreference19(String value) {
        preferences().edit().putString("preference19", value).apply();
    }

    public static void setPreference190(boolean value) {
        preferences().edit().putBoolean("preference190", value).apply();
    }

    public static void setPreference191(boolean value) {
        preferences().edit().putBoolean("preference191", value).apply();
    }

    public static void setPreference192(boolean value) {
        preferences().edit().putBoolean("preference192", value).apply();
    }

    public static void setPreference193(boolean value) {
        preferences().edit().putBoolean("preference193", value).apply();
    }

    public static void setPreference194(String value) {
        preferences().edit().putString("preference194", value).apply();
    }

    public static void setPreference195(int value) {
        preferences().edit().putInt("preference195", value).apply();
    }

    public static void setPreference196(int value) {
        preferences().edit().putInt("preference196", value).apply();
    }

    /**
     * Removes preference197 entirely rather than writing false, 0 or text.
     */
    public static void resetPreference197() {
        preferences().edit().remove("preference197").apply();
    }

    public static void setPreference198(int value) {
        preferences().edit().putInt("preference198", value).apply();
    }

    public static void setPreference199(int value) {
        preferences().edit().putInt("preference199", value).apply();
    }

    /**
     * Removes preference2; the setters around it leave this key alone.
     */
    public static void resetPreference2() {
        preferences().edit().remove("preference2").apply();
    }

    public static void setPreference20(String value) {
        preferences().edit().putString("preference20", value).apply();
    }

    public static void setPreference200(int value) {
        preferences().edit().putInt("preference200", value).apply();
    }

    public static void setPreference201(int value) {
        preferences().edit().putInt("preference201", value).apply();
    }

    public static void setPreference202(String value) {
        preferences().edit().putString("preference202", value).apply();
    }

    public static void setPreference203(boolean value) {
        preferences().edit().putBoolean("preference203", value).apply();
    }

    public static void setPreference204(boolean value) {
        preferences().edit().putBoolean("preference204", value).apply();
    }

    public static void setPreference205(int value) {
        preferences().edit().putInt("preference205", value).apply();
    }

    public static void setPreference206(int value) {
        preferences().edit().putInt("preference206", value).apply();
    }

    public static void setPreference207(String value) {
        preferences().edit().putString("preference207", value).apply();
    }

    public static void setPreference208(String value) {
        preferences().edit().putString("preference208", value).apply();
    }

    public static void setPreference209(int value) {
        preferences().edit().putInt("preference209", value).apply();
    }

    public static void setPreference21(boolean value) {
        preferences().edit().putBoolean("preference21", value).apply();
    }

    /**
     * A null value throws NullPointerException at toPlainString before the editor is opened. new
     * BigDecimal("2.5E1") is saved as "25", so new BigDecimal can parse the text back.
     */
    public static void setPreference210(BigDecimal value) {
        preferences().edit().putString("preference210", value.toPlainString()).apply();
    }

    /**
     * Stored exactly like preference210, as plain text, so it can be read back through getValue
     * and new BigDecimal.
     */
    public static void setPreference211(BigDecimal value) {
        preferences().edit().putString("preference211", value.toPlainString()).apply();
    }

    public static void setPreference212(boolean value) {
        preferences().edit().putBoolean("preference212", value).apply();
    }

    public static void setPreference213(int value) {
        preferences().edit().putInt("preference213", value).apply();
    }

    public static void setPreference214(int value) {
        preferences().edit().putInt("preference214", value).apply();
    }

    public static void setPreference215(int value) {
        preferences().edit().putInt("preference215", value).apply();
    }

    public static void setPreference216(boolean value) {
        preferences().edit().putBoolean("preference216", value).apply();
    }

    public static void setPreference217(String value) {
        preferences().edit().putString("preference217", value).apply();
    }

    public static void setPreference218(String value) {
        preferences().edit().putString("preference218", value).apply();
    }

    public static void setPreference219(String value) {
        preferences().edit().putString("preference219", value).apply();
    }

    public static void setPreference22(String value) {
        preferences().edit().putString("preference22", value).apply();
    }

    public static void setPreference220(String value) {
        preferences().edit().putString("preference220", value).apply();
    }

    public static void setPreference221(String value) {
        preferences().edit().putString("preference221", value).apply();
    }

    public static void setPreference222(String value) {
        preferences().edit().putString("preference222", value).apply();
    }

    public static void setPreference223(int value) {
        preferences().edit().putInt("preference223", value).apply();
    }

    public static void setPreference224(int value) {
        preferences().edit().putInt("preference224", value).apply();
    }

    public static void setPreference225(int value) {
        preferences().edit().putInt("preference225", value).apply();
    }

    public static void setPreference226(int value) {
        preferences().edit().putInt("preference226", value).apply();
    }

    public static void setPreference227(int value) {
        preferences().edit().putInt("preference227", value).apply();
    }

    /**
     * Removes preference228, so a later read through getValue returns null.
     */
    public static void resetPreference228() {
        preferences().edit().remove("preference228").apply();
    }

    public static void setPreference229(int value) {
        preferences().edit().putInt("preference229", value).apply();
    }

    public static void setPreference23(String value) {
        preferences().edit().putString("preference23", value).apply();
    }

    public static void setPreference230(int value) {
        preferences().edit().putInt("preference230", value).apply();
    }

    public static void setPreference231(String value) {
        preferences().edit().putString("preference231", value).apply();
    }

    public static void setPreference232(String value) {
        preferences().edit().putString("preference232", value).apply();
    }

    public static void setPreference233(boolean value) {
        preferences().edit().putBoolean("preference233", value).apply();
    }

    public static void setPreference234(boolean value) {
        preferences().edit().putBoolean("preference234", value).apply();
    }

    public static void setPreference235(boolean value) {
        preferences().edit().putBoolean("preference235", value).apply();
    }

    public static void setPreference236(int value) {
        preferences().edit().putInt("preference236", value).apply();
    }

    public static void setPreference237(boolean value) {
        preferences().edit().putBoolean("preference237", value).apply();
    }

    public static void setPreference238(boolean value) {
        preferences().edit().putBoolean("preference238", value).apply();
    }

    public static void setPreference239(boolean value) {
        preferences().edit().putBoolean("preference239", value).apply();
    }

    public static void setPreference24(String value) {
        preferences().edit().putString("preference24", value).apply();
    }

    public static void setPreference240(boolean value) {
        preferences().edit().putBoolean("preference240", value).apply();
    }

    public static void setPreference241(int value) {
        preferences().edit().putInt("preference241", value).apply();
    }

    public static void setPreference242(boolean value) {
        preferences().edit().putBoolean("preference242", value).apply();
    }

    public static void setPreference243(boolean value) {
        preferences().edit().putBoolean("preference243", value).apply();
    }

    public static void setPreference244(int value) {
        preferences().edit().putInt("preference244", value).apply();
    }

    public static void setPreference245(int value) {
        preferences().edit().putInt("preference245", value).apply();
    }

    public static void setPreference25(boolean value) {
        preferences().edit().putBoolean("preference25", value).apply();
    }

    public static void setPreference26(String value) {
        preferences().edit().putString("preference26", value).apply();
    }

    public static void setPreference27(boolean value) {
        preferences().edit().putBoolean("preference27", value).apply();
    }

    /**
     * Removes preference28 instead of writing a value.
     */
    public static void resetPreference28() {
        preferences().edit().remove("preference28").apply();
    }

    public static void setPreference29(String value) {
        preferences().edit().putString("preference29", value).apply();
    }

    public static void setPreference3(int value) {
        preferences().edit().putInt("preference3", value).apply();
    }

    public static void setPreference30(boolean value) {
        preferences().edit().putBoolean("preference30", value).apply();
    }

    public static void setPreference31(boolean value) {
        preferences().edit().putBoolean("preference31", value).apply();
    }

    public static void setPreference32(boolean value) {
        preferences().edit().putBoolean("preference32", value).apply();
    }

    public static void setPreference33(int value) {
        preferences().edit().putInt("preference33", value).apply();
    }

    public static void setPreference34(int value) {
        preferences().edit().putInt("preference34", value).apply();
    }

    public static void setPreference35(int value) {
        preferences().edit().putInt("preference35", value).apply();
    }

    /**
     * Written with putLong, so reading it through getValue would throw ClassCastException; getLong
     * is the matching reader.
     */
    public static void setPreference36(long value) {
        preferences().edit().putLong("preference36", value).apply();
    }

    public static void setPreference37(int value) {
        preferences().edit().putInt("preference37", value).apply();
    }

    public static void setPreference38(boolean value) {
        preferences().edit().putBoolean("preference38", value).apply();
    }

    public static void setPreference39(boolean value) {
        preferences().edit().putBoolean("preference39", value).apply();
    }

    public static void setPreference4(int value) {
        preferences().edit().putInt("preference4", value).apply();
    }

    public static void setPreference40(boolean value) {
        preferences().edit().putBoolean("preference40", value).apply();
    }

    public static void setPreference41(boolean value) {
        preferences().edit().putBoolean("preference41", value).apply();
    }

    public static void setPreference42(boolean value) {
        preferences().edit().putBoolean("preference42", value).apply();
    }

    public static void setPreference43(int value) {
        preferences().edit().putInt("preference43", value).apply();
    }

    public static void setPreference44(boolean value) {
        preferences().edit().putBoolean("preference44", value).apply();
    }

    public static void setPreference45(int value) {
        preferences().edit().putInt("preference45", value).apply();
    }

    public static void setPreference46(int value) {
        preferences().edit().putInt("preference46", value).apply();
    }

    public static void setPreference47(int value) {
        preferences().edit().putInt("preference47", value).apply();
    }

    public static void setPreference48(int value) {
        preferences().edit().putInt("preference48", value).apply();
    }

    /**
     * Removes preference49, so readers see their default again.
     */
    public static void resetPreference49() {
        preferences().edit().remove("preference49").apply();
    }

    public static void setPreference5(String value) {
        preferences().edit().putString("preference5", value).apply();
    }

    public static void setPreference50(boolean value) {
        preferences().edit().putBoolean("preference50", value).apply();
    }

    public static void setPreference51(boolean value) {
        preferences().edit().putBoolean("preference51", value).apply();
    }

    public static void setPreference52(boolean value) {
        preferences().edit().putBoolean("preference52", value).apply();
    }

    public static void setPreference53(boolean value) {
        preferences().edit().putBoolean("preference53", value).apply();
    }

    public static void setPreference54(boolean value) {
        preferences().edit().putBoolean("preference54", value).apply();
    }

    public static void setPreference55(boolean value) {
        preferences().edit().putBoolean("preference55", value).apply();
    }

    /**
     * Removes preference56 instead of writing a value.
     */
    public static void resetPreference56() {
        preferences().edit().remove("preference56").apply();
    }

    public static void setPreference57(String value) {
        preferences().edit().putString("preference57", value).apply();
    }

    public static void setPreference58(int value) {
        preferences().edit().putInt("preference58", value).apply();
    }

    public static void setPreference59(int value) {
        preferences().edit().putInt("preference59", value).apply();
    }

    public static void setPreference6(String value) {
        preferences().edit().putString("preference6", value).apply();
    }

    public static void setPreference60(boolean value) {
        preferences().edit().putBoolean("preference60", value).apply();
    }

    public static void setPreference61(boolean value) {
        preferences().edit().putBoolean("preference61", value).apply();
    }

    public static void setPreference62(boolean value) {
        preferences().edit().putBoolean("preference62", value).apply();
    }

    public static void setPreference63(boolean value) {
        preferences().edit().putBoolean("preference63", value).apply();
    }

    /**
     * Removes preference64; like every reset here it acts on one key only.
     */
    public static void resetPreference64() {
        preferences().edit().remove("preference64").apply();
    }

    public static void setPreference65(String value) {
        preferences().edit().putString("preference65", value).apply();
    }

    public static void setPreference66(boolean value) {
        preferences().edit().putBoolean("preference66", value).apply();
    }

    public static void setPreference67(boolean value) {
        preferences().edit().putBoolean("preference67", value).apply();
    }

    public static void setPreference68(boolean value) {
        preferences().edit().putBoolean("preference68", value).apply();
    }

    public static void setPreference69(boolean value) {
        preferences().edit().putBoolean("preference69", value).apply();
    }

    public static void setPreference7(String value) {
        preferences().edit().putString("preference7", value).apply();
    }

    public static void setPreference70(boolean value) {
        preferences().edit().putBoolean("preference70", value).apply();
    }

    public static void setPreference71(boolean value) {
        preferences().edit().putBoolean("preference71", value).apply();
    }

    public static void setPreference72(boolean value) {
        preferences().edit().putBoolean("preference72", value).apply();
    }

    public static void setPreference73(boolean value) {
        preferences().edit().putBoolean("preference73", value).apply();
    }

    public static void setPreference74(boolean value) {
        preferences().edit().putBoolean("preference74", value).apply();
    }

    public static void setPreference75(boolean value) {
        preferences().edit().putBoolean("preference75", value).apply();
    }

    public static void setPreference76(boolean value) {
        preferences().edit().putBoolean("preference76", value).apply();
    }

    public static void setPreference77(boolean value) {
        preferences().edit().putBoolean("preference77", value).apply();
    }

    public static void setPreference78(boolean value) {
        preferences().edit().putBoolean("preference78", value).apply();
    }

    public static void setPreference79(int value) {
        preferences().edit().putInt("preference79", value).apply();
    }

    public static void setPreference8(String value) {
        preferences().edit().putString("preference8", value).apply();
    }

    public static void setPreference80(boolean value) {
        preferences().edit().putBoolean("preference80", value).apply();
    }

    public static void setPreference81(int value) {
        preferences().edit().putInt("preference81", value).apply();
    }

    public static void setPreference82(boolean value) {
        preferences().edit().putBoolean("preference82", value).apply();
    }

    public static void setPreference83(String value) {
        preferences().edit().putString("preference83", value).apply();
    }

    public static void setPreference84(int value) {
        preferences().edit().putInt("preference84", value).apply();
    }

    public static void setPreference85(boolean value) {
        preferences().edit().putBoolean("preference85", value).apply();
    }

    public static void setPreference86(int value) {
        preferences().edit().putInt("preference86", value).apply();
    }

    public static void setPreference87(boolean value) {
        preferences().edit().putBoolean("preference87", value).apply();
    }

    public static void setPreference88(boolean value) {
        preferences().edit().putBoolean("preference88", value).apply();
    }

    public static void setPreference89(boolean value) {
        preferences().edit().putBoolean("preference89", value).apply();
    }

    public static void setPreference9(String value) {
        preferences().edit().putString("preference9", value).apply();
    }

    public static void setPreference90(boolean value) {
        preferences().edit().putBoolean("preference90", value).apply();
    }

    public static void setPreference91(String value) {
        preferences().edit().putString("preference91", value).apply();
    }

    public static void setPreference92(int value) {
        preferences().edit().putInt("preference92", value).apply();
    }

    public static void setPreference93(boolean value) {
        preferences().edit().putBoolean("preference93", value).apply();
    }

    public static void setPreference94(boolean value) {
        preferences().edit().putBoolean("preference94", value).apply();
    }

    public static void setPreference95(boolean value) {
        preferences().edit().putBoolean("preference95", value).apply();
    }

    public static void setPreference96(boolean value) {
        preferences().edit().putBoolean("preference96", value).apply();
    }

    public static void setPreference97(boolean value) {
        preferences().edit().putBoolean("preference97", value).apply();
    }

    public static void setPreference98(boolean value) {
        preferences().edit().putBoolean("preference98", value).apply();
    }

    public static void setPreference99(boolean value) {
        preferences().edit().putBoolean("preference99", value).apply();
    }

    public static String getPreviewCropRect() {
        return preferences().getString("previewCropRect", "");
    }

    public static int getPriceLabelUnitIndex() {
        return preferences().getInt("priceLabelUnitIndex", 0);
    }

    public static String getPrimaryHost() {
        return preferences().getString("primaryHost", "");
    }

    public static boolean isPrintAll() {
        return preferences().getBoolean("printAll", false);
    }

    public static int getPrintDensity() {
        return preferences().getInt("printDensity", 0);
    }

    public static boolean isPrintReceiveReceipts() {
        return preferences().getBoolean("printReceiveReceipts", false);
    }

    public static String getPrinterAddress() {
        return preferences().getString("printerAddress", "");
    }

    public static String getPrinterName() {
        return preferences().getString("printerName", "");
    }

    /**
     * printerPort is a different key from serialPrinterPort, which setSerialPrinterPort writes.
     */
    public static void setPrinterPort(String value) {
        preferences().edit().putString("printerPort", value).apply();
    }

    public static int getPrinterSpeedIndex() {
        return preferences().getInt("printerSpeedIndex", 0);
    }

    public static void setPrinterText(String value) {
        preferences().edit().putString("printerText", value).apply();
    }

    public static String getQueueFooter() {
        return preferences().getString("queueFooter", "");
    }

    public static String getQueueTitle() {
        return preferences().getString("queueTitle", "");
    }

    public static boolean isQuickCashSearch() {
        return preferences().getBoolean("quickCashSearch", false);
    }

    public static int getReceiptPrintMode() {
        return preferences().getInt("receiptPrintMode", 0);
    }

    /**
     * Defaults to true, so the receipt printer counts as on after a fresh install or clear() until
     * false is saved.
     */
    public static boolean getReceiptPrinterEnabled() {
        return preferences().getBoolean("receiptPrinterEnabled", true);
    }

    public static int getReceivePrintTimes() {
        return preferences().getInt("receivePrintTimes", 0);
    }

    public static String getReceiveReceiptIp() {
        return preferences().getString("receiveReceiptIp", "");
    }

    /**
     * Pairs with getReceiveReceiptIp, which reads the same receiveReceiptIp key.
     */
    public static void setReceiveReceiptIp(String value) {
        preferences().edit().putString("receiveReceiptIp", value).apply();
    }

    /**
     * Each recognition reset removes only its own key. The flag, level, mode, option and threshold
     * keys written below stay as they are.
     */
    public static void resetRecognitionData() {
        preferences().edit().remove("recognitionData").apply();
    }

    public static void resetRecognitionExtras() {
        preferences().edit().remove("recognitionExtras").apply();
    }

    public static void setRecognitionFlag(boolean value) {
        preferences().edit().putBoolean("recognitionFlag", value).apply();
    }

    public static void setRecognitionLevel(int value) {
        preferences().edit().putInt("recognitionLevel", value).apply();
    }

    public static void setRecognitionMode(String value) {
        preferences().edit().putString("recognitionMode", value).apply();
    }

    public static void setRecognitionOption(boolean value) {
        preferences().edit().putBoolean("recognitionOption", value).apply();
    }

    /**
     * Kept as text, so whoever reads it must parse it.
     */
    public static void setRecognitionThreshold(String value) {
        preferences().edit().putString("recognitionThreshold", value).apply();
    }

    public static int getRefreshIntervalOption() {
        return preferences().getInt("refreshIntervalOption", 0);
    }

    /**
     * Pairs with setRemainingRecognitionTimes near the end of the class; reads 0 until that setter
     * first runs.
     */
    public static int getRemainingRecognitionTimes() {
        return preferences().getInt("remainingRecognitionTimes", 0);
    }

    public static int getRemindOption() {
        return preferences().getInt("remindOption", 0);
    }

    public static boolean getReversePrint() {
        return preferences().getBoolean("reversePrint", false);
    }

    /**
     * Pairs with getReversePrint under the reversePrint key.
     */
    public static void setReversePrint(boolean value) {
        preferences().edit().putBoolean("reversePrint", value).apply();
    }

    public static boolean isRfidEnabled() {
        return preferences().getBoolean("rfidEnabled", false);
    }

    /**
     * Pairs with isRfidEnabled; both use the boolean type.
     */
    public static void setRfidEnabled(boolean value) {
        preferences().edit().putBoolean("rfidEnabled", value).apply();
    }

    /**
     * savedAccount is a different key from savedAccountInfo, the JSON that getAccount parses.
     */
    public static String getSavedAccount() {
        return preferences().getString("savedAccount", "");
    }

    public static void setSavedAccount(String value) {
        preferences().edit().putString("savedAccount", value).apply();
    }

    /**
     * Expects the JSON form of the account that getAccount parses back. Writing empty text makes
     * getAccount return null.
     */
    public static void setSavedAccountInfo(String value) {
        preferences().edit().putString("savedAccountInfo", value).apply();
    }

    public static String getScaleBaudRate() {
        return preferences().getString("scaleBaudRate", "");
    }

    public static String getScaleBrand() {
        return preferences().getString("scaleBrand", "");
    }

    public static void setScaleEnabled(boolean value) {
        preferences().edit().putBoolean("scaleEnabled", value).apply();
    }

    public static String getScalePort() {
        return preferences().getString("scalePort", "");
    }

    /**
     * Pairs with getScalePort. It is a separate key from serialScalePort, which setSerialScalePort
     * writes.
     */
    public static void setScalePort(String value) {
        preferences().edit().putString("scalePort", value).apply();
    }

    public static String getScaleProtocol() {
        return preferences().getString("scaleProtocol", "");
    }

    public static boolean isScanEnabled() {
        return preferences().getBoolean("scanEnabled", false);
    }

    /**
     * Pairs with isScanEnabled under the scanEnabled key.
     */
    public static void setScanEnabled(boolean value) {
        preferences().edit().putBoolean("scanEnabled", value).apply();
    }

    public static int getScanType() {
        return preferences().getInt("scanType", 0);
    }

    public static String getSecondPrinterPath() {
        return preferences().getString("secondPrinterPath", "");
    }

    public static int getSecondaryBarcodeFormatIndex() {
        return preferences().getInt("secondaryBarcodeFormatIndex", 0);
    }

    public static String getSecondaryHost() {
        return preferences().getString("secondaryHost", "");
    }

    public static void setSerialLabelPrinterPort(String value) {
        preferences().edit().putString("serialLabelPrinterPort", value).apply();
    }

    public static boolean getSerialPortFlowControl() {
        return preferences().getBoolean("serialPortFlowControl", false);
    }

    /** The receipt's blank header lines and separator are left out (e-invoice proof). */
    public static boolean isHeaderHidden() {
        return preferences().getBoolean("headerHidden", false);
    }

    public static int getSerialPortIndex() {
        return preferences().getInt("serialPortIndex", 0);
    }

    /**
     * A separate key from printerPort, so setPrinterPort and this setter keep two independent
     * values.
     */
    public static void setSerialPrinterPort(String value) {
        preferences().edit().putString("serialPrinterPort", value).apply();
    }

    /**
     * A separate key from scalePort; getScalePort does not see this value.
     */
    public static void setSerialScalePort(String value) {
        preferences().edit().putString("serialScalePort", value).apply();
    }

    public static void setSerialSpeedIndex(int value) {
        preferences().edit().putInt("serialSpeedIndex", value).apply();
    }

    public static String getServerHost() {
        return preferences().getString("serverHost", "");
    }

    public static void resetSessionCache() {
        preferences().edit().remove("sessionCache").apply();
    }

    public static void resetSessionData() {
        preferences().edit().remove("sessionData").apply();
    }

    public static void setSessionExpiry(String value) {
        preferences().edit().putString("sessionExpiry", value).apply();
    }

    public static void setSessionValue(String value) {
        preferences().edit().putString("sessionValue", value).apply();
    }

    /** The shelf-life remind setting; -1 turns the reminder off. */
    public static int getShelfLifeRemindSetting() {
        // A fresh install or clear() also gives -1 here, so the shelf-life reminder starts out
        // off.
        return preferences().getInt("shelfLifeRemindSetting", -1);
    }

    /** The daily shift cut-off (app.shift.ShiftTimeUtil): on or off, and its hour and minute. */
    public static boolean isShiftCutoffEnabled() {
        return preferences().getBoolean("shiftCutoffEnabled", false);
    }

    /**
     * Hour and minute are separate ints that read 0 when unset, so an unset cut-off reads as
     * 00:00. Nothing here checks that they fall within 0–23 and 0–59.
     */
    public static int getShiftCutoffHour() {
        return preferences().getInt("shiftCutoffHour", 0);
    }

    public static int getShiftCutoffMinute() {
        return preferences().getInt("shiftCutoffMinute", 0);
    }

    public static boolean isShowQueuePeople() {
        return preferences().getBoolean("showQueuePeople", false);
    }

    public static boolean isShowQueueQrCode() {
        return preferences().getBoolean("showQueueQrCode", false);
    }

    public static boolean isShowQueueTime() {
        return preferences().getBoolean("showQueueTime", false);
    }

    public static void setShowScaleDialog(boolean value) {
        preferences().edit().putBoolean("showScaleDialog", value).apply();
    }

    public static boolean isShowWaitCount() {
        return preferences().getBoolean("showWaitCount", false);
    }

    public static String getSocketHost() {
        return preferences().getString("socketHost", "");
    }

    /**
     * Pairs with getSocketHost, which reads the same socketHost key.
     */
    public static void setSocketHost(String value) {
        preferences().edit().putString("socketHost", value).apply();
    }

    public static int getSocketPort() {
        return preferences().getInt("socketPort", 0);
    }

    /**
     * Pairs with getSocketPort. Any int is accepted, including values outside the 0 to 65535 port
     * range.
     */
    public static void setSocketPort(int value) {
        preferences().edit().putInt("socketPort", value).apply();
    }

    public static String getStoreTel() {
        return preferences().getString("storeTel", "");
    }

    public static String getStoredCode() {
        return preferences().getString("storedCode", "");
    }

    /**
     * Pairs with getStoredCode under the storedCode key.
     */
    public static void setStoredCode(String value) {
        preferences().edit().putString("storedCode", value).apply();
    }

    /**
     * Read back by getSunmiModelOption, whose caller chooses the fallback for an absent key.
     */
    public static void setSunmiModelOption(boolean value) {
        preferences().edit().putBoolean("sunmiModelOption", value).apply();
    }

    public static String getSyncTimeStamp() {
        return preferences().getString("syncTimeStamp", "");
    }

    /**
     * Pairs with getSyncTimeStamp; the text is stored as given.
     */
    public static void setSyncTimeStamp(String value) {
        preferences().edit().putString("syncTimeStamp", value).apply();
    }

    /**
     * Unlike every other int parameter here, the id is stored as decimal text under sync_userId,
     * so 42 becomes "42". getValue("sync_userId") can read it, but getInt on this key would throw
     * ClassCastException.
     */
    public static void setSyncUserId(int value) {
        preferences().edit().putString("sync_userId", String.valueOf(value)).apply();
    }

    public static String getTableIp() {
        return preferences().getString("tableIp", "");
    }

    public static int getTablePaperSetting() {
        return preferences().getInt("tablePaperSetting", 0);
    }

    public static int getTableTimeIndex() {
        return preferences().getInt("tableTimeIndex", 0);
    }

    /**
     * Pairs with getTableTimeIndex under the tableTimeIndex key.
     */
    public static void setTableTimeIndex(int value) {
        preferences().edit().putInt("tableTimeIndex", value).apply();
    }

    /**
     * An int here, while the kitchen counterpart kitchenUseReceipt is text that
     * getKitchenPrinterMode parses; the two keys are not interchangeable.
     */
    public static int getTableUseReceipt() {
        return preferences().getInt("tableUseReceipt", 0);
    }

    /**
     * Pairs with getTableUseReceipt and is written with putInt to match it.
     */
    public static void setTableUseReceipt(int value) {
        preferences().edit().putInt("tableUseReceipt", value).apply();
    }

    /**
     * Held as one text value; splitting, if any, is left to the caller.
     */
    public static String getTakeoutPlatforms() {
        return preferences().getString("takeoutPlatforms", "");
    }

    public static void setTakeoutPlatforms(String value) {
        preferences().edit().putString("takeoutPlatforms", value).apply();
    }

    public static boolean isTempDishEnabled() {
        return preferences().getBoolean("tempDishEnabled", false);
    }

    public static String getTemplateBarcodeFormat() {
        return preferences().getString("templateBarcodeFormat", "");
    }

    public static int getTerminalMode() {
        return preferences().getInt("terminalMode", 0);
    }

    /**
     * Each getTextN reader returns the text under its own key. getText7, further down, is the one
     * that splits its value into an array.
     */
    public static String getText1() {
        return preferences().getString("text1", "");
    }

    public static String getText11() {
        return preferences().getString("text11", "");
    }

    public static String getText12() {
        return preferences().getString("text12", "");
    }

    public static String getText13() {
        return preferences().getString("text13", "");
    }

    public static String getText17() {
        return preferences().getString("text17", "");
    }

    public static String getText18() {
        return preferences().getString("text18", "");
    }

    public static String getText19() {
        return preferences().getString("text19", "");
    }

    public static String getText20() {
        return preferences().getString("text20", "");
    }

    public static String getText3() {
        return preferences().getString("text3", "");
    }

    public static String getText4() {
        return preferences().getString("text4", "");
    }

    public static String getText5() {
        return preferences().getString("text5", "");
    }

    public static String getText6() {
        return preferences().getString("text6", "");
    }

    public static String getText8() {
        return preferences().getString("text8", "");
    }

    public static void setTextPreference(String value) {
        preferences().edit().putString("textPreference", value).apply();
    }

    public static String getThirdPrinterPath() {
        return preferences().getString("thirdPrinterPath", "");
    }

    public static int getTicketSaveOption() {
        return preferences().getInt("ticketSaveOption", 0);
    }

    public static String getTodayMenuBarcodes() {
        return preferences().getString("todayMenuBarcodes", "");
    }

    public static String getTodayNoteSells() {
        return preferences().getString("todayNoteSells", "");
    }

    public static boolean isTwInvoiceOnly() {
        return preferences().getBoolean("twInvoiceOnly", false);
    }

    public static String getUsbPort() {
        return preferences().getString("usbPort", "");
    }

    /**
     * Pairs with getUsbPort under the usbPort key.
     */
    public static void setUsbPort(String value) {
        preferences().edit().putString("usbPort", value).apply();
    }

    public static boolean getUseEInvoice() {
        return preferences().getBoolean("useEInvoice", false);
    }

    /**
     * The userConfigN methods use the number in the name as part of the key. Only 2801 and 9430
     * have both a getter and a setter here; 2801 is text and the rest are booleans.
     */
    public static void setUserConfig1326(boolean value) {
        preferences().edit().putBoolean("userConfig1326", value).apply();
    }

    public static void setUserConfig1336(boolean value) {
        preferences().edit().putBoolean("userConfig1336", value).apply();
    }

    public static void setUserConfig1341(boolean value) {
        preferences().edit().putBoolean("userConfig1341", value).apply();
    }

    public static String getUserConfig2801() {
        return preferences().getString("userConfig2801", "");
    }

    public static void setUserConfig2801(String value) {
        preferences().edit().putString("userConfig2801", value).apply();
    }

    public static boolean isUserConfig8373() {
        return preferences().getBoolean("userConfig8373", false);
    }

    public static boolean isUserConfig9430() {
        return preferences().getBoolean("userConfig9430", false);
    }

    public static void setUserConfig9430(boolean value) {
        preferences().edit().putBoolean("userConfig9430", value).apply();
    }

    /**
     * Shares the w58Delivery key with setW58Delivery just below.
     */
    public static boolean getW58Delivery() {
        return preferences().getBoolean("w58Delivery", false);
    }

    public static void setW58Delivery(boolean value) {
        preferences().edit().putBoolean("w58Delivery", value).apply();
    }

    /**
     * getW58Kitchen and isW58Kitchen read the same key with the same default, so they always
     * return the same value.
     */
    public static boolean getW58Kitchen() {
        return preferences().getBoolean("w58Kitchen", false);
    }

    public static boolean isW58Kitchen() {
        return preferences().getBoolean("w58Kitchen", false);
    }

    /**
     * Changes what both getW58Kitchen and isW58Kitchen return.
     */
    public static void setW58Kitchen(boolean value) {
        preferences().edit().putBoolean("w58Kitchen", value).apply();
    }

    /**
     * getW58Table and isW58Table read the same key with the same default, so they always agree.
     */
    public static boolean getW58Table() {
        return preferences().getBoolean("w58Table", false);
    }

    public static boolean isW58Table() {
        return preferences().getBoolean("w58Table", false);
    }

    public static void setW58Table(boolean value) {
        preferences().edit().putBoolean("w58Table", value).apply();
    }

    public static boolean isWaitReceiptNeedWake() {
        return preferences().getBoolean("waitReceiptNeedWake", false);
    }

    public static boolean isWakeUpReceiptNeedWake() {
        return preferences().getBoolean("wakeUpReceiptNeedWake", false);
    }

    public static boolean isWholesaleMode() {
        return preferences().getBoolean("wholesaleMode", false);
    }

    /**
     * Pairs with isWholesaleMode under the wholesaleMode key.
     */
    public static void setWholesaleMode(boolean value) {
        preferences().edit().putBoolean("wholesaleMode", value).apply();
    }

    public static int getWidthBaudRateIndex() {
        return preferences().getInt("widthBaudRateIndex", 0);
    }

    public static String getWxQueueQrcodeId() {
        return preferences().getString("wxQueueQrcodeId", "");
    }

    /**
     * Pairs with getRemainingRecognitionTimes. The store does not stop the count from going below
     * 0.
     */
    public static void setRemainingRecognitionTimes(int value) {
        preferences().edit().putInt("remainingRecognitionTimes", value).apply();
    }

    /**
     * Unlike the other fixed-key text getters, this one falls back to null, so callers must handle
     * null.
     */
    public static String getFaceType() {
        return preferences().getString("faceType", null);
    }

    /**
     * The key is built by appending the menu text, so each menu gets its own flag: menu "sale"
     * writes preference174_sale. A null menu is appended as the text null.
     */
    public static void setPreference174(String menu, boolean value) {
        preferences().edit().putBoolean("preference174_" + menu, value).apply();
    }

    public static cn.valririo.www.mo.BelongerResponseModel getBelongerResponse() {
        // The fallback is null here rather than empty text, so an absent key skips parsing.
        String json = preferences().getString("belongerResponse", null);
        // Each call parses the stored JSON again, so a change to the returned model is not saved
        // back.
        return json == null ? null : cn.valririo.www.util.GsonUtil.getInstance().fromJson(json, cn.valririo.www.mo.BelongerResponseModel.class);
    }

    /** The stored comma list, split; empty when never set. */
    public static String[] getText7() {
        String value = preferences().getString("text7", "");
        // The empty check is there because String.split on empty text returns a one-element array
        // holding an empty string. For "a,b," split gives {"a", "b"}, since trailing empty parts
        // are dropped, while "a,,b" keeps the empty middle entry.
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    /**
     * The only boolean reader here whose fallback comes from the caller, so the answer for an
     * unset key depends on each call site.
     */
    public static boolean getSunmiModelOption(boolean defaultValue) {
        return preferences().getBoolean("sunmiModelOption", defaultValue);
    }

    public static java.util.List<String> getAreaDomainConfigs() {
        // Unlike getText7, empty parts are filtered out: "x,,y," gives [x, y], and an unset key
        // gives an empty list.
        String value = preferences().getString("areaDomainConfigs", "");
        java.util.List<String> configs = new java.util.ArrayList<>();
        for (String config : value.split(",")) {
            // The entries are not trimmed, so " y" keeps its leading space.
            if (!config.isEmpty()) {
                configs.add(config);
            }
        }
        return configs;
    }

    /** The ids stored as a comma list for the given group. */
    public static java.util.ArrayList<Integer> getIdList(int group) {
        // The key carries the group number, so group 2 reads idList2 and each group is stored
        // separately.
        String value = preferences().getString("idList" + group, "");
        java.util.ArrayList<Integer> ids = new java.util.ArrayList<>();
        for (String id : value.split(",")) {
            // Empty parts are skipped before parsing and each part is trimmed, so "3, 5,,7" gives
            // [3, 5, 7].
            if (!id.isEmpty()) {
                // Any part that is not an integer makes Integer.parseInt throw
                // NumberFormatException, and then no list is returned at all.
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    public static int parseWidth(String defaultWidth) {
        // The fallback is text too, so a stored value and the default go through the same trim and
        // parse: a stored " 1280" gives 1280. Text that is not an integer throws
        // NumberFormatException.
        return Integer.parseInt(preferences().getString("resolutionWidth", defaultWidth).trim());
    }

    public static int parseHeight(String defaultHeight) {
        // Parses the same way as parseWidth, under resolutionHeight; each dimension has its own
        // key and its own caller-given fallback.
        return Integer.parseInt(preferences().getString("resolutionHeight", defaultHeight).trim());
    }

    /** The print setting chosen for the printer with this uid (the first four printers use uids 0 to 3). */
    public static int getPrinterSetting(long printerUid) {
        // The uid is appended to the key, so uid 2 reads printerSetting2, and a printer never
        // written reads as 0.
        return preferences().getInt("printerSetting" + printerUid, 0);
    }

    /** The scale type chosen in the scale setup; 0 is no scale. The device's one scale type, as AppSettings keeps it. */
    public static int getScaleType() {
        // No key in this file is read; the value comes straight from AppSettings.
        return AppSettings.getScaleType();
    }

    public static void saveScaleType(int value) {
        // Writes through AppSettings.setScaleType, the same store that getScaleType reads, rather
        // than this class's preferences.
        AppSettings.setScaleType(value);
    }

    /** Remembers that a kitchen printer test print was started. */
    public static void markTestStarted() {
        // Only ever stores true; apart from clear(), no method in this class resets the flag.
        preferences().edit().putBoolean("printerTestStarted", true).apply();
    }

    public static boolean shouldPrintMarkedProducts() {
        // Reads 0 as false: the flag is off until printMarkedProducts is stored as true.
        return preferences().getBoolean("printMarkedProducts", false);
    }

    public static boolean printExchangeTableProducts() {
        return preferences().getBoolean("printExchangeTableProducts", false);
    }

    /** The sale chain's settings (AppConfig.loadSettings reads them; no settings page writes them). */
    public static boolean isCheckStoppedProduct() {
        return preferences().getBoolean("checkStoppedProduct", false);
    }

    public static boolean isUseProductBatch() {
        return preferences().getBoolean("useProductBatch", false);
    }

    public static int getBusinessType() {
        // Both type ints below read 0 until written, and the store does not check their range.
        return preferences().getInt("businessType", 0);
    }

    public static int getHysType() {
        return preferences().getInt("hysType", 0);
    }

    public static boolean isPointExchangeEnabled() {
        return preferences().getBoolean("pointExchangeEnabled", false);
    }

    public static boolean isAllowNoStockSale() {
        return preferences().getBoolean("allowNoStockSale", false);
    }
}
