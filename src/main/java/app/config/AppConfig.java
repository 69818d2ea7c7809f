/*
 * Holds the till's process-wide settings as static fields, together with the routines that fill,
 * derive and reset them. loadSettings is the main entry point. It copies local preferences from
 * SettingsStore and loads print and label templates from the synced DAOs. Through
 * reloadUserConfigs it clears the server-driven fields with resetUserConfigFields, then lets
 * applyUserConfig map each synced row's type number onto a field. Several later steps read what
 * earlier steps set, so the order matters: packageLabelMode must be known before
 * loadLabelTemplates, and the user configs before loadBarcodeFormat and the terminalMode override.
 * The reset methods write defaults back to SettingsStore and to some fields without reloading
 * them, and the small predicates answer from appName, terminalMode, fun and the loaded values.
 */
package app.config;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import cn.leapad.valririo.sync.entity.SyncAlipayBPaasNfcMemberSetting;
import cn.leapad.valririo.sync.entity.SyncBarcodeDataFormat;
import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate;
import cn.leapad.valririo.sync.entity.SyncCustomerDepositRule;
import cn.leapad.valririo.sync.entity.SyncTravelToCustomerRule;
import cn.leapad.valririo.sync.entity.SyncUserConfig;
import cn.leapad.valririo.sync.entity.SyncUserLanguage;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.leapad.valririo.sync.entity.SyncUserOptionExt;
import cn.leapad.valririo.sync.entity.SyncUserProductAttributeConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.faceDetect.FaceController;
import cn.valririo.www.mo.BelongerResponseModel;
import cn.valririo.www.mo.CloudBarcodeDataFormat;
import cn.valririo.www.mo.CustomerConsumePwdVerifyConfig;
import cn.valririo.www.mo.CustomerConsumeSmsVerifyConfig;
import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.mo.SdkPieceFormat;
import cn.valririo.www.service.SystemService;
import cn.valririo.www.service.TakeOutPollingService;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.JsonFieldUtil;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.ScreenUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.AlipayTouchConfig;
import cn.valririo.www.vo.DeliverBean;
import cn.valririo.www.vo.DeliverGoodsType;
import cn.valririo.www.vo.PackageLabelMode;
import cn.valririo.www.vo.SdkLabelPrintingTemplate;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.UserLanguageConfig;
import cn.valririo.www.vo.VipUserQuery;
import cn.valririo.www.vo.WanYouConfig;

import app.selling.SellingManager;
import app.selling.OrderNoGenerator;

import api.ApiConfig;
import task.TaskExecutor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.bridge.OrderSourceUtils;
import app.bridge.SecondScreenUtil;
import app.bridge.VipService;

import app.vallador.PreferenceCache;
import app.vallador.SettingsStore;

import einvoice.FallbackConfig;

import app.db.ShopSettingDao;
import app.db.TravelRuleDao;
import app.db.PackageLabelDao;
import app.db.CustomerDepositRuleDao;
import app.db.UserConfigDao;
import app.db.BarcodeFormats;
import app.db.MemberSystemDao;
import app.db.LabelTemplateDao;
import app.db.ClientPrintTemplateDao;
import app.db.UserOptionDao;
import app.db.UserOptionExtDao;
import app.db.TableUserPrinter;
import app.db.PrinterTableDao;
import app.db.ProductAttributeConfigDao;
import app.db.CloudPrinterDao;
import app.db.AlipayNfcDao;

import log.Logger;
import app.trace.ActionLogger;
import app.invoice.InvoiceConfig;
import app.notify.SyncManager;
import app.notify.NotifyStampCache;
import app.takeout.AutoTakeOutManager;
import print.receipt.Printer;

import ai.image.AiImageUtils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Every member is static, so every screen and thread reads and writes the same values with no
 * instance. The only write made off the calling thread is number5, which loadSettings fills from a
 * background task. Field initializers are the values seen before loadSettings runs, and several of
 * them differ from what resetUserConfigFields later assigns.
 */
public class AppConfig {
    /**
     * Set by loadLabelTemplates to the first stored template of label type 8, or null when there
     * is none. resetAllSettings clears it without reloading, so it stays null until
     * loadLabelTemplates runs again.
     */
    public static SdkLabelPrintingTemplate labelTemplate8;
    /**
     * Keeps 2 only until loadSettings replaces it with SettingsStore.getNumber1(); nothing else in
     * this class writes it.
     */
    public static int number1 = 2;
    /**
     * Written by config type 193 (true only for the value "1"). resetUserConfigFields sets it
     * true, not false like this initializer, so a store with no row of type 193 ends up with true
     * after a reload. isCashierOptionAllowed needs it together with hasCashierAuth.
     */
    public static boolean userConfig193;
    /**
     * Read from SettingsStore in loadSettings and then formatted into wxQueueQrcodeUrl through a
     * string resource, so changing the id needs loadSettings to run again to refresh the URL.
     */
    public static String wxQueueQrcodeId;
    public static boolean userConfig822;
    /**
     * Set by config type 127 ("1" gives true); resetUserConfigFields returns it to false.
     */
    public static boolean userConfig127;
    /**
     * The JSON of config type 2601, parsed with Gson into a verification config. An empty value
     * leaves the previous object in place, and resetUserConfigFields sets it back to null before a
     * reload.
     */
    public static CustomerConsumeSmsVerifyConfig smsVerifyConfig2601;
    public static int number2;
    /**
     * The 58 mm pre-ticket template, taken from the first synced user option ext row by
     * loadOptionTemplates; an empty value, or no row at all, gets the built-in template.
     */
    public static String preTicketTemplate;
    public static int number3 = 2;
    /**
     * Set only by loadTravelRule, from the first enabled travel-to-customer rule; false when there
     * is no such rule.
     */
    public static boolean travelToCustomerEnabled;
    /**
     * Derived, not stored: built in loadSettings by formatting the string resource with
     * wxQueueQrcodeId.
     */
    public static String wxQueueQrcodeUrl;
    public static boolean userConfig823;
    /**
     * Starts true and resetUserConfigFields restores true; config type 104 then sets it to whether
     * the value is exactly "1".
     */
    public static boolean userConfig104 = true;
    public static int number4;
    public static String preTicketTemplate80;
    /**
     * Written from a TaskExecutor task started by loadSettings, so it can still hold its previous
     * value for a short while after loadSettings returns.
     */
    public static int number5;
    public static int number6;
    public static boolean option1;
    public static boolean option2;
    public static boolean option3;
    /**
     * Stays null until config type 107 arrives with a non-empty value. Integer.parseInt then
     * throws NumberFormatException for a non-numeric value, and that exception leaves
     * applyUserConfig and stops the loop in reloadUserConfigs. resetUserConfigFields sets it back
     * to null.
     */
    public static Integer userConfig107;
    public static int number7;
    /**
     * The 58 mm delivery template from loadOptionTemplates, with a built-in default when the
     * synced value is empty or there is no row.
     */
    public static String deliveryTemplate;
    public static boolean option4 = true;
    public static int number8;
    public static boolean option5;
    public static int number9;
    /**
     * Parsed from config type 1098 when the value is not empty. The raw value is recorded in the
     * action log either way, even when it is empty. resetUserConfigFields sets it to 0.
     */
    public static int unattendedMode;
    /** How the restaurant tables count their seats; 5 shows counts with the unit_zhi label and hides the state icon. */
    public static int tableUnitType;
    /** Whether a manual discount rate may not go above 100 (no price rise through a discount). */
    public static boolean modifyPriceLimit;
    /** The table service mode of the hang (table) orders; 1 hides the hurry row, 3 and 4 ask for authorization on every item change. */
    public static int tableMode;
    /** The restaurant mode; 1 shows the dishes' hurry and served rows on hang orders. */
    public static int restaurantMode;
    /** Whether only products listed in syncCate get the hurry row on hang orders. */
    public static boolean useProductUidCheck;
    /** How web (online) orders are taken; 0 keeps them in the local takeout list. */
    public static int onlineOrderMode;
    /** Whether transfers out (mode 4) and outbound (mode 14) are checked against stock. */
    public static boolean checkStockOnOut;
    /** Whether case products (a case unpacked into its retail items) are on. */
    public static boolean caseProductEnabled;
    /** Whether the sale screen shows the last ticket (amount and change) with a reprint button. */
    public static boolean lastTicketEnabled;
    /** The connected scale's type (0: none, 13: network label scale). */
    public static int scaleType;
    /** Continue-weigh: each weighed line stays on the scale and the display shows only the added weight. */
    public static boolean continueWeigh;
    /** Whether the scale reading is shown on the customer display too. */
    public static boolean showPresentationWeight;
    /** Scale barcodes are matched on their first seven characters exactly, not on the product-code span. */
    public static boolean matchFirstSevenDigits;
    /** What selecting a weighed product does while the connected scale has no reading: 1 keeps the selection and says so. */
    public static int scaleNoDataAction;
    /**
     * Config type 1316 holds JSON. This flag is true only when its posTicketPrint field reads 1,
     * and JsonFieldUtil's default of 0 makes a missing field false.
     */
    public static boolean posTicketPrint;
    public static String deliveryTemplate80;
    public static boolean option6;
    public static int number10;
    public static int number11;
    /**
     * Filled only by loadUserConfig197, not by applyUserConfig: it is null when there is no row of
     * type 197 or its value is not a number.
     */
    public static Integer userConfig197;
    /**
     * Parsed from config type 5637 when the value is not empty; the raw value is logged either
     * way, and a reset sets it to 0.
     */
    public static int voiceAssistantMode;
    public static boolean userConfig1366;
    /**
     * The 58 mm reserve (booking) template; loadOptionTemplates supplies a built-in default for an
     * empty value.
     */
    public static String reserveTemplate;
    public static boolean option7;
    /**
     * Default serial device path for the receipt printer. resetAllSettings and
     * resetPeripheralSettings write this value back to SettingsStore; the field itself is never
     * changed here.
     */
    public static String serialPrinterPort = "/dev/ttySerialPrinter";
    public static int number12;
    /**
     * true by default and after resetUserConfigFields; config type 1215 sets it to whether the
     * value is "1".
     */
    public static boolean userConfig1215 = true;
    /**
     * Parsed from config type 1601 when the value is not empty; the raw value is written to the
     * action log even when empty.
     */
    public static int selfServicePickingMode;
    public static boolean userConfig1380;
    public static String reserveTemplate80;
    /**
     * Read by loadBasicOptions and read again when config type 1372 is applied, so the two sources
     * stay in step after a server change.
     */
    public static String text1;
    /**
     * Serial path for the label printer, written back to SettingsStore by both resetAllSettings
     * and resetPeripheralSettings.
     */
    public static String serialLabelPrinterPort = "/dev/ttySerialLabelPrinter";
    /**
     * Config type 2401 sets it to DecimalUtil.enabledAmount only for the value "1"; any other
     * value leaves it unchanged. resetUserConfigFields puts DecimalUtil.resetAmount in first, so
     * after a full reload it is one of those two amounts.
     */
    public static BigDecimal userConfig2401;
    public static boolean option8;
    public static boolean option9;
    /**
     * The 58 mm allocation template from the user option ext row; unlike the other option
     * templates it gets no built-in default.
     */
    public static String allocationTemplate;
    public static boolean option10;
    /**
     * Serial path of the LED display, written to SettingsStore by resetAllSettings and
     * resetPeripheralSettings.
     */
    public static String serialLedDisplayPort = "/dev/ttySerialLedDisplay";
    /**
     * Index into the price_label_conversion_units resource array, loaded by loadPriceLabelUnit; -1
     * means no unit chosen, and priceLabelUnit is then null.
     */
    public static int priceLabelUnitIndex = -1;
    /**
     * Set by config type 20002 ("1" gives true) and logged; both resetUserConfigFields and
     * resetAllSettings clear it.
     */
    public static boolean learningPermission;
    public static int number13;
    public static String allocationTemplate80;
    public static boolean option11;
    /**
     * Serial path of the scale, written back to SettingsStore by resetPeripheralSettings.
     */
    public static String serialScalePort = "/dev/ttySerialScale";
    /**
     * The unit text picked from the resource array by priceLabelUnitIndex, or null when the index
     * is -1.
     */
    public static String priceLabelUnit;
    public static boolean option12;
    public static boolean userConfig1001;
    /**
     * loadSettings stores the saved zero-based index plus one, so a saved index of 0 gives 1,
     * which matches this initializer.
     */
    public static int number14 = 1;
    public static boolean option13;
    public static String text2 = "0";
    public static boolean userConfig137;
    public static boolean option14 = true;
    /**
     * Parsed from config type 1083 when the value is not empty; resetUserConfigFields puts 0 back.
     */
    public static int userConfig1083;
    public static boolean option15;
    public static boolean option16;
    /**
     * Default USB serial path, written back to SettingsStore by resetPeripheralSettings; text14 is
     * initialized from it.
     */
    public static String usbPort = "/dev/ttyUSB0";
    public static boolean userConfig250;
    public static boolean option17;
    public static boolean userConfig1142;
    /**
     * The first synced customer deposit rule, set by loadDepositRule; null when the table is
     * empty.
     */
    public static SyncCustomerDepositRule depositRule;
    /**
     * Config type 1235 holds JSON parsed into a piece format, and an empty value clears it to
     * null. resetAllSettings also nulls it without reloading.
     */
    public static SdkPieceFormat pieceFormat;
    /**
     * Set by config type 9430 and persisted to SettingsStore at once. resetUserConfigFields
     * reloads it from SettingsStore rather than from a constant, so the last server value survives
     * a reload even if the row disappears.
     */
    public static boolean userConfig9430;
    public static boolean option18 = true;
    public static int number15;
    /**
     * Read from SettingsStore in loadSettings; the empty initializer only applies before that.
     */
    public static String text3 = "";
    public static boolean option19;
    public static boolean option20;
    public static boolean userConfig1043;
    public static AlipayTouchConfig alipayTouchConfig;
    /**
     * True means table receipts use 58 mm layout. loadSettings derives it from paperWidth when the
     * table paper setting is 0, otherwise it reads its own stored flag; resetAllSettings sets it
     * false.
     */
    public static boolean isW58Table;
    public static boolean option21;
    public static String text4 = "";
    public static boolean option22;
    public static boolean option23;
    public static boolean userConfig1137 = true;
    /**
     * First synced NFC member setting row, set by loadAlipayNfcSetting, or null when there is
     * none.
     */
    public static SyncAlipayBPaasNfcMemberSetting nfcMemberSetting;
    /**
     * loadSettings stores the saved index plus one, so index 0 becomes 1.
     */
    public static int number16 = 1;
    public static boolean option24;
    /**
     * The scale's port, read from SettingsStore in loadSettings and logged there.
     */
    public static String scalePort = "";
    public static boolean option25;
    public static boolean option26;
    /**
     * Replaced by SettingsStore.getNumber17() in loadSettings.
     */
    public static int number17 = 1;
    public static boolean option27;
    public static boolean option28;
    /**
     * The barcode data format in use, set by loadBarcodeFormat either from the cloud format or
     * from AppHelper.categoryNames at the saved index.
     */
    public static String barcodeFormat = "";
    /**
     * Read from SettingsStore in loadSettings and used by hasOnlinePayment: 0 never counts a sale
     * as online, 1 always does, any other value checks each payment.
     */
    public static int onlinePayRule;
    /** A member recharge or card sale needs a guider picked first. */
    public static boolean requireGuiderSelect;
    /** Member recharges may carry gift money typed at the till. */
    public static boolean allowGiftRecharge = true;
    /** Member recharges take only the amounts of the recharge rules (no free amount). */
    public static boolean rechargeByRuleAmount;
    /** This till recharges for the top account: cash, bank card and the account's own pay methods are refused. */
    public static boolean restrictTopUserPayMethod;
    /** Online payments go through the unified pay API (payment/pay) and report their state, not a finished order. */
    public static boolean onlinePayV2;
    public static boolean option29;
    /**
     * Config type 1136 sets it to whether the value is "1"; resetUserConfigFields clears it.
     */
    public static boolean userConfig1136;
    /**
     * Set by config type 1216 and logged; resetUserConfigFields clears it.
     */
    public static boolean singleStocktakeUploadUnit;
    /**
     * True means kitchen receipts use 58 mm layout. It follows paperWidth when the kitchen paper
     * setting is 0, otherwise its own stored flag; resetAllSettings sets it false.
     */
    public static boolean isW58Kitchen;
    /**
     * loadSettings stores the saved index plus two, so index 0 gives the initializer's 2 and index
     * 1 gives 3.
     */
    public static int number18 = 2;
    /**
     * Built by loadBarcodeFormat only when cloud barcodes are on and the current, default and
     * alternate formats all exist; otherwise null.
     */
    public static CloudBarcodeDataFormat cloudBarcodeFormat;
    public static boolean option30 = true;
    public static boolean option31;
    public static boolean option32;
    /**
     * loadSettings falls back to the SettingsStore value only when no synced row of type 8373
     * exists; when one exists, the value applyUserConfig set during reloadUserConfigs is kept.
     */
    public static boolean userConfig8373;
    public static String text5;
    public static boolean option33;
    public static boolean option34;
    /**
     * Name from AppHelper.categoryNames at the saved secondary index; an index outside that array
     * throws ArrayIndexOutOfBoundsException in loadSettings.
     */
    public static String secondaryBarcodeFormat = "";
    public static boolean option35 = true;
    public static boolean option36;
    public static boolean option37;
    public static int number19;
    public static boolean option38 = true;
    public static boolean option39;
    public static String text6 = "";
    public static boolean option40 = true;
    public static boolean option41;
    public static boolean option42 = true;
    public static boolean option43 = true;
    /**
     * Read from SettingsStore in loadSettings and logged.
     */
    public static int scanType;
    public static boolean option44;
    public static boolean option45;
    public static boolean option46;
    public static boolean option47;
    public static boolean option48 = true;
    public static boolean userConfig101;
    /**
     * Read from SettingsStore, then forced to 1 when userConfig1065 is on, which is why
     * loadSettings does that override after reloadUserConfigs. The predicates read it: 7 enables
     * weighing codes and option112, 5 allows the wide screen, and isCheckInEnabled and
     * isKitchenMode test their own sets.
     */
    public static int terminalMode = -1;
    /**
     * Read from SettingsStore in loadSettings.
     */
    public static String[] text7;
    public static boolean option49;
    public static boolean option50;
    public static boolean option51 = true;
    public static boolean userConfig6036;
    public static int number20 = 1;
    /**
     * Chosen in loadSettings as the first package label row whose index_ equals the saved index,
     * or null. It must be set before loadLabelTemplates, because label types 3 and 5 are loaded
     * only while it is null.
     */
    public static PackageLabelMode packageLabelMode;
    public static boolean option52;
    public static boolean option53;
    public static boolean option54;
    public static boolean option55 = true;
    public static boolean userConfig156;
    public static boolean option56;
    public static boolean option57;
    public static boolean option58;
    /**
     * The saved option that updateRefreshInterval turns into refreshIntervalMillis.
     */
    public static int refreshIntervalOption;
    public static boolean option59;
    public static boolean userConfig132;
    /**
     * Copied from SettingsStore in loadSettings; 0 there makes isW58Table follow paperWidth.
     */
    public static int tablePaperSetting;
    public static boolean option60;
    public static boolean option61;
    public static boolean option62;
    public static boolean option63;
    public static boolean option64;
    public static boolean userConfig133;
    public static boolean option65;
    public static boolean option66;
    public static boolean userConfig952;
    public static boolean userConfig1175;
    public static boolean option67;
    /**
     * Mapped from the saved fun index in loadSettings: 0→0, 1→1, 2→3, 3→4, 4→2, and 5→5, or 6 when
     * option77 is on. Any other index leaves the previous value. isRetailMode, hasCashierAuth and
     * updateWideScreenMode all branch on it.
     */
    public static int fun;
    /** The till runs the pro edition (serial-number checks and PosPro kitchen printing of takeout orders). */
    public static boolean proMode;
    /** Takeout automation ships orders of every delivery type, not only delivery and pickup. */
    public static boolean autoShipAllTypes;
    public static boolean userConfig130;
    public static boolean option68;
    public static boolean option69;
    public static DeliverGoodsType deliverGoodsType;
    /**
     * JSON string array from config type 1153, used by isWeightingProductInList; an empty value
     * leaves it unchanged, and resetUserConfigFields sets it to null.
     */
    public static String[] weighingCodes;
    public static boolean option70;
    public static boolean option71;
    /**
     * Several config types (113, 114, 115, 171, 202, 208, 209, 501, 3738, 4274, 5180, 5303, 6981)
     * set it true when their value is "1". applyUserConfig never sets it false, so only
     * resetUserConfigFields or resetAllSettings clear it, and it must be reset before configs are
     * re-applied.
     */
    public static boolean anyExtraConfigEnabled;
    /**
     * Read from SettingsStore in loadSettings, after the user configs are applied.
     */
    public static boolean[] enabledFlags;
    public static boolean option72;
    public static int number21;
    public static boolean userConfig222 = true;
    public static boolean option73;
    /**
     * Compared against fixed build names by the mode predicates (isFoodVersion, isKdsV2ProcessMode
     * and the others); no method here writes it.
     */
    public static String appName = "Valririo";
    public static boolean option74 = true;
    public static boolean userConfig117;
    public static String text8;
    public static boolean option75;
    public static DeliverGoodsType secondDeliverGoodsType;
    public static boolean userConfig1094;
    public static boolean option76;
    public static boolean option77 = true;
    public static boolean option78 = true;
    public static boolean userConfig126;
    /**
     * Read from SettingsStore in loadSettings and logged.
     */
    public static int checkMode;
    public static boolean option79;
    /**
     * Read from SettingsStore in loadSettings; -1 applies only before that.
     */
    public static int number22 = -1;
    /**
     * Config type 1179 parses a non-empty value; an empty value puts back the default 3, as
     * resetUserConfigFields does.
     */
    public static int userConfig1179 = 3;
    public static boolean option80;
    public static boolean option81 = true;
    public static boolean option82;
    /**
     * Starts true and is reset to true; config type 102 sets it to whether the value is "1".
     */
    public static boolean userConfig102 = true;
    public static int number23;
    public static boolean option83;
    public static boolean userConfig1069;
    public static boolean userConfig1241;
    /**
     * The QR code format of the first synced product attribute config row, or null when there is
     * none.
     */
    public static String productQrCodeFormat;
    public static boolean userConfig1377;
    /**
     * Replaced from SettingsStore in loadSettings; updateLanguageMatch compares it with the user
     * language's ISO code.
     */
    public static String langCode = "zh_CN";
    public static boolean option84;
    public static boolean userConfig120 = true;
    public static int number24;
    public static int number25;
    public static boolean userConfig1952;
    public static boolean userConfig200011;
    public static String text9;
    public static boolean option85;
    public static boolean userConfig148 = true;
    public static int number26;
    public static boolean userConfig601;
    public static int number27;
    public static int number28;
    public static String text10;
    public static boolean option86;
    public static boolean userConfig128 = true;
    public static boolean option87;
    /**
     * Config type 602 parses the value as an int. A non-numeric value falls back to 500 and prints
     * the stack trace instead of throwing; resetUserConfigFields also restores 500.
     */
    public static long userConfig602 = 500L;
    public static boolean option88;
    public static boolean option89;
    public static boolean userConfig1966;
    public static boolean userConfig7805;
    /**
     * Read by loadDispatchAreas; only when it is true are the saved area domain configs handed to
     * ApiConfig.
     */
    public static boolean isUseDispatch;
    public static boolean option90;
    public static boolean userConfig506;
    public static boolean option91;
    public static boolean option92;
    @ColorInt
    public static int colorValue;
    public static boolean userConfig7560 = true;
    public static boolean option93;
    public static boolean option94 = true;
    public static boolean option95;
    public static boolean userConfig147;
    /**
     * Recomputed and returned by updateWideScreenMode each time it is called.
     */
    public static boolean wideScreenMode;
    public static boolean option96;
    public static boolean option97;
    /**
     * Config type 1956 parses a non-empty value; an empty value returns early and keeps the
     * current number, and resetUserConfigFields restores 4.
     */
    public static int userConfig1956 = 4;
    public static boolean option98;
    public static int number29;
    public static boolean userConfig174;
    public static boolean option99;
    public static boolean option100;
    /**
     * loadSettings reads the saved value, passing isSunmiDeviceModel() as its fallback.
     * resetAllSettings recomputes it from the device model and saves it.
     */
    public static boolean sunmiModelOption;
    public static boolean userConfig200;
    public static boolean option101;
    public static int number30 = 40;
    public static BigDecimal userConfig565;
    public static int number31 = 100;
    public static boolean option102;
    public static boolean userConfig1067;
    public static boolean userConfig1484;
    public static boolean userConfig1250;
    public static int number32 = 30;
    /**
     * Raw value of config type 1004; hasDeviceCode is true when it is set and not "0".
     */
    public static String userConfig1004;
    public static boolean option103;
    public static boolean option104;
    public static boolean userConfig1065;
    public static boolean userConfig1021 = true;
    public static int userConfig1322;
    /**
     * The receipt paper width from SettingsStore; the "58mm" text also decides the kitchen and
     * table 58 mm flags when their own settings are 0.
     */
    public static String paperWidth = "58mm";
    public static int number33 = 2;
    /**
     * Derived from userConfig1004 when that value is "1-" followed by exactly two digits: "1-07"
     * gives "07", while "1-7" or "2-07" give null.
     */
    public static String userConfig1004Suffix;
    public static boolean option105;
    public static String text11;
    public static boolean option106 = true;
    public static boolean userConfig1171;
    public static String ticketTemplate80;
    public static boolean option107;
    /**
     * Config type 1999 gives 4 only for the value "4" and 5 for anything else; getDisplayDecimals
     * applies the same rule to whatever is stored.
     */
    public static int tailDigitCount = 5;
    public static boolean option108 = true;
    public static boolean option109;
    public static boolean option110 = true;
    public static String text12;
    /**
     * The 58 mm ticket template from loadPrinterTemplates, which falls back to a built-in template
     * when the synced one is empty.
     */
    public static String ticketTemplate;
    public static int number34 = 2;
    public static boolean userConfig161;
    /**
     * Raw value of config type 159, reset to "0" by resetUserConfigFields.
     */
    public static String userConfig159 = "0";
    public static boolean userConfig567;
    public static boolean option111;
    public static int number35;
    public static String ticketTemplate110;
    public static int number36 = 2;
    public static int userConfig502;
    public static boolean userConfig151 = true;
    public static boolean userConfig208;
    public static boolean option112;
    public static int userConfig1954;
    /**
     * Every synced client print template with enable=1, reloaded by loadPrintTemplates.
     */
    public static List<SyncClientPrintTemplate> clientPrintTemplates;
    public static boolean option113;
    public static boolean userConfig1044;
    /**
     * Raw value of config type 123, reset to "0".
     */
    public static String priceShowMode = "0";
    public static boolean userConfig5180;
    /**
     * Replaced by SettingsStore.getNumber37() in loadSettings.
     */
    public static int number37 = 6;
    public static boolean userConfig1182;
    /**
     * Pay method numbers parsed from the user option's comma list, e.g. "1,3" gives [1, 3]; an
     * empty list when the option has none or there is no user option row.
     */
    public static List<Integer> balanceWipePayMethods;
    public static String kitchenTemplate80;
    public static boolean option114;
    public static boolean userConfig951;
    public static boolean userConfig150;
    public static boolean userConfig113;
    public static int number38;
    /**
     * Raw value of config type 802, reset to null.
     */
    public static String userConfig802;
    public static String kitchenTemplate;
    public static int number39;
    public static boolean userConfig160;
    /**
     * Config type 169 parses the value only when it sorts after "0" as text. "5" is taken, while
     * "0" and "-2" are skipped and keep the previous value; resetUserConfigFields puts 0 back.
     */
    public static int userConfig169;
    public static boolean userConfig202;
    public static boolean userConfig1027;
    public static int number40 = 5;
    /**
     * The first language of config type 1009 when that config is enabled; resetUserConfigFields
     * clears it to null.
     */
    public static SyncUserLanguage userLanguage;
    public static String chitTemplate80;
    public static int number41;
    public static boolean userConfig131;
    public static boolean option115;
    public static boolean userConfig209;
    /**
     * Config type 4001 is parsed with Gson even when the value is empty, so an empty value gives
     * null.
     */
    public static WanYouConfig wanYouConfig;
    /**
     * Recomputed by updateLanguageMatch whenever the language config is applied; reset to false.
     */
    public static boolean userLanguageMatched;
    public static String chitTemplate;
    public static int number42;
    public static boolean userConfig140;
    public static boolean userConfig139;
    public static boolean userConfig115;
    /**
     * loadSettings uses 8 when the saved value is 0, otherwise the saved value.
     */
    public static int number43 = 8;
    public static String text13;
    /**
     * Chosen by loadLabelTemplates from label type 1: the saved uid, then the default row, then
     * any row.
     */
    public static SdkLabelPrintingTemplate labelTemplate1;
    public static boolean option116;
    public static boolean userConfig1957;
    public static boolean userConfig163 = true;
    public static boolean userConfig5303;
    /**
     * loadSettings looks up the speed text at the saved index; the "no speed limit" entry becomes
     * Integer.MAX_VALUE and any other entry is parsed as an int.
     */
    public static int printerSpeed = 70;
    public static boolean option117;
    /**
     * Chosen by loadLabelTemplates from label type 0 with the same saved uid, default, any-row
     * fallback.
     */
    public static SdkLabelPrintingTemplate labelTemplate0;
    public static boolean option118;
    public static boolean userConfig6092;
    public static boolean userConfig181 = true;
    public static boolean userConfig4274;
    public static int number44;
    public static boolean option119;
    /**
     * Chosen by loadLabelTemplates from label type 2 with the same fallback chain.
     */
    public static SdkLabelPrintingTemplate labelTemplate2;
    public static boolean option120 = true;
    public static boolean userConfig6094;
    public static boolean option121;
    public static boolean userConfig6981;
    public static boolean userConfig1121;
    public static boolean option122;
    /**
     * Chosen by loadLabelTemplates from label type 3, and only while packageLabelMode is null.
     */
    public static SdkLabelPrintingTemplate labelTemplate3;
    public static boolean option123;
    public static String userConfig192;
    public static boolean userConfig106;
    public static boolean userConfig3738;
    public static boolean userConfig1120;
    /**
     * Config type 1164 parsed from JSON; an empty value keeps the previous object, and
     * resetUserConfigFields clears it.
     */
    public static CustomerConsumePwdVerifyConfig pwdVerifyConfig;
    /**
     * JSON string array from config type 6739; an empty value keeps the previous array.
     */
    public static String[] userConfig6739;
    public static int number45;
    /**
     * Chosen by loadLabelTemplates from label type 5 while packageLabelMode is null.
     */
    public static SdkLabelPrintingTemplate labelTemplate5;
    public static int number46 = 2;
    public static boolean userConfig1085 = true;
    public static boolean userConfig185;
    public static boolean option124;
    public static boolean userConfig195 = true;
    /**
     * Config type 1205 parsed from JSON; an empty value keeps the previous object, and a reset
     * sets it to null.
     */
    public static CustomerConsumeSmsVerifyConfig smsVerifyConfig1205;
    /**
     * Set only from the saved type-6 uid; it stays null when no uid is saved or no row matches.
     */
    public static SdkLabelPrintingTemplate labelTemplate6;
    public static boolean option125;
    public static boolean userConfig1725;
    public static boolean userConfig122;
    public static boolean userConfig820;
    public static int userConfig1087;
    public static boolean userConfig1413;
    /**
     * loadSettings moves the saved integer text three places left, so a saved "1500" becomes
     * 1.500. Non-numeric text makes the BigDecimal constructor throw.
     */
    public static BigDecimal amount1 = DecimalUtil.defaultAmount;
    public static int number47 = 1;
    /**
     * Raw value of config type 2801, which applyUserConfig also saves to SettingsStore;
     * loadSettings later reloads it from there.
     */
    public static String userConfig2801 = "";
    public static boolean option126 = false;
    public static boolean option127 = true;
    public static boolean option128 = true;
    public static boolean userConfig980 = false;
    public static boolean userConfig5385 = false;
    public static boolean option129 = false;
    public static boolean option130 = false;
    public static boolean userConfig1334 = true;
    public static boolean userConfig2003 = false;
    public static int number48 = 0;
    public static boolean option131 = true;
    public static boolean option132 = true;
    public static float number49 = 0.7f;
    public static float number50 = 0.7f;
    public static boolean userConfig2700 = false;
    public static boolean userConfig60100 = false;
    public static boolean userConfig6090 = false;
    public static boolean userConfig2063 = true;
    public static boolean userConfig7396 = true;
    public static boolean userConfig451 = false;
    public static boolean option133 = false;
    public static int number51 = 1;
    public static int number52 = 0;
    /**
     * Starts as the USB path, then loadSettings replaces it with the saved USB port.
     */
    public static String text14 = AppConfig.usbPort;
    public static int userConfig8100 = 0;
    public static boolean option134 = true;
    public static boolean option135 = true;
    public static boolean userConfig3612 = true;
    public static String text15 = null;
    public static boolean option136 = false;
    public static boolean userConfig6482 = false;
    public static int userConfig2957 = 0;
    public static boolean userConfig2503 = false;
    /**
     * Config type 4233 builds a BigDecimal straight from the text, so an empty or non-numeric
     * value throws NumberFormatException. resetUserConfigFields restores 5.
     */
    public static BigDecimal userConfig4233 = new BigDecimal(5);
    /**
     * Serial path written back to SettingsStore by resetPeripheralSettings.
     */
    public static String defaultSerialPort = "/dev/ttyS4";
    public static int number53 = 1;
    public static String text17 = "/dev/ttyS4";
    public static boolean option137 = false;
    public static boolean option138 = false;
    public static int number54 = 0;
    public static boolean userConfig4788 = true;
    public static BigDecimal userConfig1285 = null;
    public static int number55 = 0;
    /**
     * Replaced by loadOrderTypeIds with the list SettingsStore returns for number55.
     */
    public static ArrayList<Integer> idList = new ArrayList<>(8);
    public static int number56 = 30;
    public static String text18 = null;
    public static String text19 = "";
    public static boolean option139 = false;
    public static String text20 = "";
    public static boolean userConfig7048 = false;
    public static String userConfig1938 = "";
    public static int userConfig1059 = 0;
    public static boolean userConfig4614 = true;
    public static String userConfig9798 = "";
    public static boolean option140 = false;
    public static boolean userConfig1295 = false;
    public static boolean userConfig1296 = false;
    public static boolean userConfig1289 = false;
    public static boolean userConfig3965 = false;
    /**
     * Set by config type 1302; loadBarcodeFormat only tries the cloud formats when it is true.
     */
    public static boolean cloudBarcodeEnabled = false;
    /**
     * Config type 1303 gives the alternate code type for "1" and the default code type for any
     * other number or an empty value; loadBarcodeFormat matches synced formats against it.
     */
    public static int barcodeCodeType = 1;
    public static boolean option141 = false;
    public static boolean userConfig6767 = false;
    public static int userConfig1012 = 0;
    public static boolean userConfig1953 = true;
    public static boolean userConfig1298 = false;
    public static boolean userConfig9404 = false;
    public static boolean userConfig9081 = false;
    public static boolean userConfig5256 = false;
    public static boolean userConfig4803 = true;
    public static int number57 = 0;
    public static boolean userConfig5731 = false;
    public static boolean userConfig2137 = false;
    public static boolean userConfig5050 = false;
    public static boolean userConfig1340 = false;
    /**
     * Both stock flow flags are cleared and then set by config type 1314, according to whether its
     * text contains the lowercase words checked there.
     */
    public static boolean stockFlowInEnabled = false;
    public static boolean stockFlowOutEnabled = false;
    public static float number58 = 0.935f;
    public static float number59 = 1.7143f;
    public static boolean userConfig1470 = false;
    /**
     * Initial value comes from DeviceUtil, and resetUserConfigFields asks DeviceUtil again rather
     * than using a constant; config type 1375 overrides it.
     */
    public static boolean userConfig1375 = DeviceUtil.isUserConfig1375Default();
    public static boolean userConfig1376 = false;
    public static boolean userConfig2370 = false;
    /**
     * Reset to null by resetUserConfigFields; nothing here fills it.
     */
    public static VipUserQuery vipUserQuery = null;
    public static boolean userConfig1347 = false;
    public static boolean userConfig1369 = false;
    public static boolean userConfig1372 = false;
    public static boolean userConfig8656 = false;
    public static int userConfig8161 = 1;
    public static int userConfig5871 = 1;
    public static boolean userConfig1409 = false;
    public static boolean userConfig1410 = false;
    public static String userConfig165 = "";
    public static int number60 = 0;
    public static boolean userConfig4047 = false;
    public static boolean userConfig1168 = false;
    public static boolean userConfig1382 = true;
    public static boolean option142 = false;
    public static boolean option143 = false;
    public static boolean option144 = false;
    public static boolean userConfig1367 = false;
    public static boolean userConfig2564 = false;
    public static boolean userConfig1129 = false;
    public static boolean userConfig1299 = false;
    public static boolean userConfig8911 = false;
    public static boolean userConfig8622 = false;
    public static boolean userConfig1420 = false;
    public static boolean option145 = false;
    public static boolean option146 = false;
    public static boolean userConfig5142 = false;
    public static boolean userConfig7406 = false;
    public static boolean userConfig1950 = false;
    public static boolean userConfig3181 = false;
    public static boolean userConfig1093 = true;
    public static boolean userConfig1411 = false;
    public static boolean userConfig1412 = false;
    public static boolean userConfig1515 = true;
    public static int number61 = 0;
    public static boolean userConfig1588 = true;
    public static boolean option147 = false;
    public static boolean userConfig1454 = false;
    public static boolean userConfig1131 = true;
    public static boolean userConfig1351 = false;
    public static int userConfig7407 = 0;
    public static boolean userConfig111 = false;
    public static boolean userConfig1395 = false;
    public static boolean option148 = false;
    public static boolean userConfig1449 = false;
    public static boolean userConfig3266 = false;
    public static boolean userConfig1474 = false;
    public static boolean userConfig1311 = false;
    /**
     * Read from SettingsStore in loadSettings; when it is 2, hasCashierAuth is false.
     */
    public static Integer number62 = null;
    public static boolean userConfig1403 = false;
    public static boolean option149 = false;
    public static boolean userConfig1477 = false;
    /**
     * Config type 1337 turns this on only for a positive whole number and puts that number into
     * userConfig1337Value. Zero, negatives or text turn it off and leave the value as it was, 7
     * after a reset.
     */
    public static boolean userConfig1337Enabled = false;
    public static int userConfig1337Value = 7;
    public static boolean userConfig2074 = false;
    public static boolean userConfig5611 = false;
    public static boolean userConfig1469 = false;
    public static int number63 = 0;
    public static int number64 = 0;
    /**
     * Period kind from config type 1483, parsed by parseTimeLimit: 1 days, 2 weeks, 3 months, 0
     * for no limit.
     */
    public static int timeLimitType = 0;
    /**
     * Number of periods for the time limit; hasValidTimeLimit needs it above 0.
     */
    public static int timeLimitMaxValue = 0;
    public static boolean userConfig4427 = false;
    public static boolean option150 = false;
    /**
     * Milliseconds set by updateRefreshInterval from the saved option; 0 when the option is not 1
     * to 6.
     */
    public static int refreshIntervalMillis = 0;

    /** 1: the kitchen takes each product's own process settings (plate, cook). */
    public static int processCustomProductEnabled = 0;

    public static boolean isJd618Mode() {
        return "jd618".equals(appName);
    }

    public static boolean isKdsV2ValririoFoodMode() {
        return "kdsV2PospalFood".equals(appName);
    }
    /**
     * Also true for the build name isKdsV2ValririoFoodMode checks, so the food KDS build passes
     * both predicates.
     */
    public static boolean isKdsV2ValririoMode() {
        return "kdsV2Valririo".equals(appName) || "kdsV2PospalFood".equals(appName);
    }
    public static boolean isKdsV2ProcessMode() {
        return "kdsV2Process".equals(appName);
    }
    /**
     * True for the process KDS build and for the baking build, so code guarded by it covers both.
     */
    public static boolean isProcessKdsMode() {
        return "kdsV2Process".equals(appName) || "bakingKds".equals(appName);
    }

    public static boolean isCakeDecoratingMode() {
        return "kdsV2CakeDecorating".equals(appName);
    }

    public static boolean isCakeFinishingMode() {
        return "kdsV2CakeFinishing".equals(appName);
    }

    public static boolean isKdsV2StoreProcessMode() {
        return "kdsV2StoreProcess".equals(appName);
    }

    /**
     * True only when terminalMode is 7, weighingCodes is loaded, and the product exists and is
     * weighed; the given code must then equal one of weighingCodes exactly, with case counting.
     * Every other case returns false, including a null str.
     */
    public static boolean isWeightingProductInList(SdkProduct product, String str) {
        if (AppConfig.terminalMode == 7 && AppConfig.weighingCodes != null && product != null && product.isWeighting()) {
            for (String code : AppConfig.weighingCodes) {
                if (code.equals(str)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * True for any of the five food build names; loadSettings uses it to set option137 and
     * updateWideScreenMode uses it to rule out the wide screen.
     */
    public static boolean isFoodVersion() {
        return "valririoFood".equals(appName)
                || "valririoYiminFood".equals(appName)
                || "foodsunmi".equals(appName)
                || "honeyMiFood".equals(appName)
                || "valririoSunmiFood".equals(appName);
    }

    /**
     * Tells whether the given date-time string falls before the start of the configured time
     * window. It is false when no valid limit is set, the string does not parse, or the type is
     * not 1 to 3.
     */
    public static boolean isDateBeforePeriod(String str) {
        if (!AppConfig.hasValidTimeLimit()) {
            return false;
        }
        Date date = DateUtil.parseDateTime(str);
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // The window covers the current period plus maxValue-1 earlier ones, so a maxValue of 3
        // steps back by 2.
        int offset = -(AppConfig.timeLimitMaxValue - 1);
        int type = AppConfig.timeLimitType;
        // Type 1: midnight today moved back by offset days. On a Wednesday with maxValue 3, the
        // start is Monday 00:00, and a time on Sunday 23:59 returns true.
        if (type == 1) {
            clearTimeOfDay(calendar);
            calendar.add(Calendar.DAY_OF_YEAR, offset);
        } else if (type == 2) {
            // Type 2: Monday 00:00 of this week, moved back by offset weeks; maxValue 2 starts at
            // Monday of last week.
            setToWeekStart(calendar);
            calendar.add(Calendar.WEEK_OF_YEAR, offset);
        } else {
            // Only type 3 is left as a valid kind; anything else here counts as not before the
            // window.
            if (type != 3) {
                return false;
            }
            // Type 3: the first of this month at midnight, moved back by offset months.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            clearTimeOfDay(calendar);
            calendar.add(Calendar.MONTH, offset);
        }
        // The boundary itself is inside the window: a date exactly at the start returns false.
        return date.getTime() < calendar.getTimeInMillis();
    }

    public static boolean isWebOrderSorting() {
        return "webOrderSorting".equals(appName);
    }

    /**
     * Keeps only the first row, and clears the setting when the table is empty, so a removed
     * setting does not linger.
     */
    public static void loadAlipayNfcSetting() {
        List<SyncAlipayBPaasNfcMemberSetting> settings = AlipayNfcDao.INSTANCE.query(null, null);
        if (CollectionUtil.isNotEmpty(settings)) {
            AppConfig.nfcMemberSetting = settings.get(0);
        } else {
            AppConfig.nfcMemberSetting = null;
        }
    }

    /**
     * Runs only while SettingsStore reports the first entry. It then pushes six config types
     * (1323, 1324, 1325, 1326, 1336, 1341) through applyFeatureConfig, which saves them as local
     * settings.
     */
    public static void loadUserConfigsOnFirstIn() {
        boolean isFirstIn = SettingsStore.isFirstIn();
        Logger.debug("xyzzzzzzz isFirstIn=", Boolean.valueOf(isFirstIn));
        if (!isFirstIn) {
            return;
        }
        List<SyncUserConfig> configs = UserConfigDao.getInstance().query("configTypeNumber IN ('1323','1324','1325','1326','1341','1336')", null);
        if (CollectionUtil.isNotEmpty(configs)) {
            Iterator<SyncUserConfig> it = configs.iterator();
            while (it.hasNext()) {
                applyFeatureConfig(it.next());
            }
        }
    }

    /**
     * Maps one synced config row onto its static field by its type number. A null value returns at
     * once and changes nothing, and unknown types fall to the default branch. It does not clear
     * anything first, so a full reload must go through reloadUserConfigs.
     */
    public static void applyUserConfig(SyncUserConfig syncUserConfig) {
        String configValue = syncUserConfig.getConfigValue();
        if (configValue == null) {
            return;
        }
        // Both are exact matches. Any value other than "1" makes the usual boolean cases false,
        // and types that use disabled are true only for "0". A value of "2" is therefore false for
        // both.
        boolean enabled = configValue.equals("1");
        boolean disabled = configValue.equals("0");
        Logger.log("ccc", "userConfig.getConfigTypeNumber() = " + syncUserConfig.getConfigTypeNumber());
        int configTypeNumber = syncUserConfig.getConfigTypeNumber();
        // Numeric cases use Integer.parseInt, which throws NumberFormatException on bad text; only
        // types 602 and 1337 catch it. A few cases return instead of break, which has the same
        // effect because nothing follows the switch.
        switch (configTypeNumber) {
            case 101:
                userConfig101 = enabled;
                break;
            case 102:
                userConfig102 = enabled;
                break;
            case 104:
                userConfig104 = enabled;
                break;
            case 106:
                userConfig106 = enabled;
                break;
            case 107:
                // An empty value keeps the earlier number; resetUserConfigFields is what clears
                // it.
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig107 = Integer.parseInt(configValue);
                }
                break;
            case 111:
                userConfig111 = enabled;
                break;
            case 113:
                // Only the value "1" writes here, so a "0" row cannot turn the flag off; the reset
                // before a reload is what clears it.
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig113 = true;
                }
                break;
            case 114:
            // These three types affect only the shared flag and have no field of their own.
            case 171:
            case 501:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                }
                break;
            case 115:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig115 = true;
                }
                break;
            case 117:
                userConfig117 = enabled;
                break;
            case 120:
                userConfig120 = enabled;
                break;
            case 122:
                userConfig122 = enabled;
                break;
            case 123:
                // Stored as the raw text, so any value, not just 0 or 1, is kept.
                priceShowMode = configValue;
                break;
            case 126:
                userConfig126 = enabled;
                break;
            case 127:
                userConfig127 = enabled;
                break;
            case 128:
                // Inverted: "0" gives true and "1" gives false; types 151, 1044 and 1067 work the
                // same way.
                userConfig128 = disabled;
                break;
            case 130:
                userConfig130 = enabled;
                break;
            case 131:
                userConfig131 = enabled;
                break;
            case 132:
                userConfig132 = enabled;
                break;
            case 133:
                userConfig133 = enabled;
                break;
            case 137:
                userConfig137 = enabled;
                break;
            case 139:
                userConfig139 = enabled;
                break;
            case 140:
                userConfig140 = enabled;
                break;
            case 146:
                if (StringUtil2.isNotEmpty(configValue)) {
                    // Each comma-separated number is parsed, and 0 is skipped because
                    // resetUserConfigFields already adds the type 0 entry. "1,0,3" appends types 1
                    // and 3, and a non-numeric item throws.
                    for (String str : configValue.split(",")) {
                        int type = Integer.parseInt(str);
                        if (type != 0) {
                            // Appends to the shared list; applying this type twice without a reset
                            // would list types twice.
                            RamStatic.deliverBeans.add(new DeliverBean(OrderSourceUtils.getDeliverTypeName(type), type));
                        }
                    }
                }
                break;
            case 147:
                userConfig147 = enabled;
                break;
            case 148:
                userConfig148 = enabled;
                break;
            case 150:
                userConfig150 = enabled;
                break;
            case 151:
                userConfig151 = disabled;
                break;
            case 156:
                userConfig156 = enabled;
                break;
            case 159:
                userConfig159 = configValue;
                break;
            case 160:
                userConfig160 = enabled;
                break;
            case 161:
                userConfig161 = enabled;
                break;
            case 163:
                userConfig163 = enabled;
                break;
            case 165:
                userConfig165 = configValue;
                break;
            case 169:
                // Compares as text, not as numbers: "5" and "12" pass, while "0" and "-1" do not.
                if (StringUtil2.isNotEmpty(configValue) && configValue.compareTo("0") > 0) {
                    userConfig169 = Integer.parseInt(configValue);
                }
                break;
            case 174:
                // Only the last character counts, so "1", "01" and "11" all give true.
                userConfig174 = configValue.endsWith("1");
                break;
            case 175:
                if (StringUtil2.isNotEmpty(configValue)) {
                    // An empty value keeps the previous codes in RamStatic.
                    RamStatic.userConfig175Codes = configValue.split(",");
                }
                break;
            case 181:
                userConfig181 = enabled;
                break;
            case 185:
                userConfig185 = enabled;
                break;
            case 192:
                userConfig192 = configValue;
                break;
            case 193:
                userConfig193 = enabled;
                break;
            case 195:
                userConfig195 = configValue.equals("1");
                break;
            case 200:
                userConfig200 = enabled;
                break;
            case 202:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig202 = true;
                }
                break;
            case 208:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig208 = true;
                }
                break;
            case 209:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig209 = true;
                }
                break;
            case 222:
                userConfig222 = enabled;
                break;
            case 250:
                // The values "1" and "2" both switch it on; anything else switches it off.
                userConfig250 = "1".equals(configValue) || "2".equals(configValue);
                break;
            case 451:
                userConfig451 = enabled;
                break;
            case 502:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig502 = Integer.parseInt(configValue);
                }
                break;
            case 506:
                userConfig506 = enabled;
                break;
            case 565:
                // Converted with DecimalUtil.toBigDecimal rather than the BigDecimal constructor
                // used for type 4233.
                userConfig565 = DecimalUtil.toBigDecimal(configValue);
                break;
            case 567:
                userConfig567 = enabled;
                break;
            case 601:
                userConfig601 = enabled;
                break;
            case 602:
                // Reads the value again from the row; it is the same text as configValue.
                try {
                    userConfig602 = Integer.parseInt(syncUserConfig.getConfigValue());
                } catch (NumberFormatException e) {
                    userConfig602 = 500L;
                    e.printStackTrace();
                }
                break;
            case 802:
                userConfig802 = configValue;
                break;
            case 820:
                userConfig820 = enabled;
                break;
            case 822:
                userConfig822 = enabled;
                break;
            case 823:
                userConfig823 = enabled;
                break;
            case 951:
                userConfig951 = enabled;
                break;
            case 952:
                userConfig952 = enabled;
                break;
            case 980:
                // An empty value leaves the flag untouched instead of turning it off.
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig980 = enabled;
                }
                break;
            case 1001:
                userConfig1001 = enabled;
                break;
            case 1004:
                userConfig1004 = configValue;
                // String.matches needs the whole value to match, so only "1-" plus two digits
                // yields a suffix, e.g. "1-42" gives "42".
                if (configValue.matches("1-\\d\\d$")) {
                    userConfig1004Suffix = userConfig1004.substring(2);
                    break;
                }
                userConfig1004Suffix = null;
                break;
            case 1009:
                if (StringUtil2.isNotEmpty(configValue)) {
                    // An empty value does nothing, so the previous user language remains.
                    applyUserLanguage(configValue);
                }
                break;
            case 1012:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig1012 = Integer.parseInt(configValue);
                }
                break;
            case 1021:
                userConfig1021 = enabled;
                break;
            case 1027:
                userConfig1027 = enabled;
                break;
            case 1043:
                userConfig1043 = enabled;
                break;
            case 1044:
                // Inverted: true only for "0".
                userConfig1044 = disabled;
                break;
            case 1059:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig1059 = Integer.parseInt(configValue);
                }
                break;
            case 1065:
                userConfig1065 = enabled;
                break;
            case 1067:
                // Inverted: true only for "0".
                userConfig1067 = disabled;
                break;
            case 1069:
                userConfig1069 = enabled;
                break;
            case 1083:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig1083 = Integer.parseInt(configValue);
                }
                break;
            case 1085:
                userConfig1085 = enabled;
                break;
            case 1087:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig1087 = Integer.parseInt(configValue);
                }
                break;
            case 1093:
                userConfig1093 = enabled;
                break;
            case 1094:
                userConfig1094 = enabled;
                break;
            case 1098:
                if (StringUtil2.isNotEmpty(configValue)) {
                    unattendedMode = Integer.parseInt(configValue);
                }
                // Logs the raw value even when it is empty and the mode was not changed.
                ActionLogger.getInstance().record("无人值守模式：", configValue);
                break;
            case 1120:
                userConfig1120 = enabled;
                break;
            case 1121:
                userConfig1121 = enabled;
                break;
            case 1129:
                userConfig1129 = enabled;
                break;
            case 1131:
                userConfig1131 = enabled;
                break;
            case 1136:
                userConfig1136 = enabled;
                break;
            case 1137:
                userConfig1137 = enabled;
                break;
            case 1142:
                userConfig1142 = enabled;
                break;
            case 1153:
                if (StringUtil2.isNotEmpty(configValue)) {
                    // Gson turns a JSON string array into the codes; an empty value keeps the old
                    // array.
                    weighingCodes = GsonUtil.getGson().fromJson(configValue, String[].class);
                }
                break;
            case 1164:
                if (StringUtil2.isNotEmpty(configValue)) {
                    pwdVerifyConfig = GsonUtil.getGson().fromJson(configValue, CustomerConsumePwdVerifyConfig.class);
                }
                break;
            case 1168:
                userConfig1168 = enabled;
                break;
            case 1171:
                userConfig1171 = enabled;
                break;
            case 1175:
                userConfig1175 = enabled;
                break;
            case 1179:
                // A value is parsed when present; otherwise the default 3 is put back.
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig1179 = Integer.parseInt(configValue);
                    break;
                }
                userConfig1179 = 3;
                break;
            case 1182:
                userConfig1182 = enabled;
                break;
            case 1205:
                if (StringUtil2.isNotEmpty(configValue)) {
                    smsVerifyConfig1205 = GsonUtil.getGson().fromJson(configValue, CustomerConsumeSmsVerifyConfig.class);
                }
                break;
            case 1215:
                userConfig1215 = enabled;
                break;
            case 1216:
                // The setting is also logged so the chosen unit can be seen in the log.
                singleStocktakeUploadUnit = enabled;
                Logger.info("单人盘点上传盘点时单位：" + singleStocktakeUploadUnit);
                break;
            case 1235:
                // A non-empty value is parsed; an empty one clears the format to null.
                if (StringUtil2.isNotEmpty(configValue)) {
                    pieceFormat = GsonUtil.getGson().fromJson(configValue, SdkPieceFormat.class);
                    break;
                }
                pieceFormat = null;
                break;
            case 1241:
                userConfig1241 = enabled;
                break;
            case 1250:
                userConfig1250 = enabled;
                break;
            case 1285:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig1285 = DecimalUtil.toBigDecimal(configValue);
                }
                break;
            case 1289:
                userConfig1289 = enabled;
                break;
            case 1295:
                userConfig1295 = enabled;
                break;
            case 1296:
                userConfig1296 = enabled;
                break;
            case 1298:
                userConfig1298 = enabled;
                break;
            case 1299:
                userConfig1299 = enabled;
                break;
            case 1302:
                cloudBarcodeEnabled = enabled;
                break;
            case 1303:
                if (StringUtil2.isNotEmpty(configValue)) {
                    // Only "1" selects the alternate code type; any other number selects the
                    // default.
                    if (Integer.parseInt(configValue) == 1) {
                        barcodeCodeType = BarcodeFormats.INSTANCE.getAlternateCodeType();
                        break;
                    }
                    barcodeCodeType = BarcodeFormats.INSTANCE.getDefaultCodeType();
                    break;
                }
                // An empty value also means the default code type.
                barcodeCodeType = BarcodeFormats.INSTANCE.getDefaultCodeType();
                break;
            case 1311:
                userConfig1311 = enabled;
                break;
            case 1314:
                // Both flags are cleared first, so a value missing either word turns that one off.
                stockFlowInEnabled = false;
                stockFlowOutEnabled = false;
                if (StringUtil2.isNotEmpty(configValue)) {
                    // A plain substring test, so the case of the text matters; a value listing
                    // both words sets both.
                    if (configValue.contains("stockflowin")) {
                        stockFlowInEnabled = true;
                    }
                    if (configValue.contains("stockflowout")) {
                        stockFlowOutEnabled = true;
                    }
                }
                break;
            case 1316:
                // A missing field reads as 0, so the flag is false.
                posTicketPrint = JsonFieldUtil.getInt(configValue, "posTicketPrint", 0) == 1;
                break;
            case 1322:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig1322 = Integer.parseInt(configValue);
                }
                break;
            case 1334:
                userConfig1334 = enabled;
                break;
            case 1337:
                // Catches every exception, so an unparsable value simply turns the feature off.
                try {
                    int days = Integer.parseInt(configValue);
                    if (days > 0) {
                        userConfig1337Enabled = true;
                        userConfig1337Value = days;
                        break;
                    }
                    // Zero or negative disables the feature but leaves the day count as it was.
                    userConfig1337Enabled = false;
                } catch (Exception e) {
                    userConfig1337Enabled = false;
                }
                break;
            case 1340:
                userConfig1340 = enabled;
                break;
            case 1347:
                userConfig1347 = enabled;
                break;
            case 1351:
                userConfig1351 = enabled;
                break;
            case 1366:
                userConfig1366 = enabled;
                break;
            case 1367:
                userConfig1367 = enabled;
                break;
            case 1369:
                userConfig1369 = enabled;
                break;
            case 1372:
                if (StringUtil2.isNotEmpty(configValue)) {
                    // Only 1 turns it on; text1 is refreshed from SettingsStore in the same step.
                    userConfig1372 = Integer.parseInt(configValue) == 1;
                    text1 = SettingsStore.getText1();
                }
                break;
            case 1375:
                userConfig1375 = enabled;
                break;
            case 1376:
                userConfig1376 = enabled;
                break;
            case 1377:
                userConfig1377 = enabled;
                break;
            case 1380:
                userConfig1380 = enabled;
                break;
            case 1382:
                userConfig1382 = enabled;
                break;
            case 1395:
                userConfig1395 = enabled;
                break;
            case 1403:
                userConfig1403 = enabled;
                break;
            case 1409:
                userConfig1409 = enabled;
                break;
            case 1410:
                userConfig1410 = enabled;
                break;
            case 1411:
                userConfig1411 = enabled;
                break;
            case 1412:
                userConfig1412 = enabled;
                break;
            case 1413:
                userConfig1413 = enabled;
                break;
            case 1420:
                userConfig1420 = enabled;
                break;
            case 1449:
                userConfig1449 = enabled;
                break;
            case 1454:
                userConfig1454 = enabled;
                break;
            case 1469:
                userConfig1469 = enabled;
                break;
            case 1470:
                userConfig1470 = enabled;
                break;
            case 1474:
                userConfig1474 = enabled;
                break;
            case 1477:
                userConfig1477 = enabled;
                break;
            case 1483:
                // parseTimeLimit clears the limit first, so an invalid value removes any earlier
                // limit.
                parseTimeLimit(configValue);
                break;
            case 1484:
                userConfig1484 = enabled;
                break;
            case 1515:
                userConfig1515 = enabled;
                break;
            case 1588:
                userConfig1588 = enabled;
                break;
            case 1601:
                if (StringUtil2.isNotEmpty(configValue)) {
                    selfServicePickingMode = Integer.parseInt(configValue);
                }
                // The raw value is logged even when it is empty and nothing was parsed.
                ActionLogger.getInstance().record("自助机拣货：", configValue);
                break;
            case 1725:
                userConfig1725 = enabled;
                break;
            case 1938:
                userConfig1938 = configValue;
                break;
            case 1950:
                userConfig1950 = enabled;
                break;
            case 1952:
                userConfig1952 = enabled;
                break;
            case 1953:
                userConfig1953 = enabled;
                break;
            case 1954:
                // An empty value returns early and keeps the previous number; types 1956, 5871 and
                // 8161 do the same.
                if (!StringUtil2.isNotEmpty(configValue)) {
                    return;
                }
                userConfig1954 = Integer.parseInt(configValue);
                break;
            case 1956:
                if (!StringUtil2.isNotEmpty(configValue)) {
                    return;
                }
                userConfig1956 = Integer.parseInt(configValue);
                break;
            case 1957:
                userConfig1957 = enabled;
                break;
            case 1966:
                userConfig1966 = enabled;
                break;
            case 1999:
                // Any value other than "4", including empty, gives 5 digits.
                tailDigitCount = "4".equals(configValue) ? 4 : 5;
                break;
            case 2003:
                userConfig2003 = enabled;
                break;
            case 2063:
                userConfig2063 = enabled;
                break;
            case 2074:
                userConfig2074 = enabled;
                break;
            case 2137:
                userConfig2137 = enabled;
                break;
            case 2370:
            // Two type numbers share one field, so whichever row is applied last decides it.
            case 8712:
                userConfig2370 = enabled;
                break;
            case 2401:
                // Only "1" writes; "0" leaves the value from the reset.
                if (configValue.equals("1")) {
                    userConfig2401 = DecimalUtil.enabledAmount;
                }
                break;
            case 2503:
                userConfig2503 = enabled;
                break;
            case 2564:
                userConfig2564 = enabled;
                break;
            case 2601:
                if (StringUtil2.isNotEmpty(configValue)) {
                    smsVerifyConfig2601 = GsonUtil.getGson().fromJson(configValue, CustomerConsumeSmsVerifyConfig.class);
                }
                break;
            case 2700:
                userConfig2700 = enabled;
                break;
            case 2801:
                userConfig2801 = configValue;
                // Also saved to SettingsStore, which loadSettings uses to rebuild a missing row of
                // this type.
                SettingsStore.setUserConfig2801(configValue);
                break;
            case 2957:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig2957 = Integer.parseInt(configValue);
                }
                break;
            case 3181:
                userConfig3181 = enabled;
                break;
            case 3266:
                userConfig3266 = enabled;
                break;
            case 3612:
                userConfig3612 = enabled;
                break;
            case 3738:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig3738 = true;
                }
                break;
            case 3965:
                userConfig3965 = enabled;
                break;
            case 4001:
                // Parsed without an empty check, so an empty value gives null.
                wanYouConfig = GsonUtil.getGson().fromJson(configValue, WanYouConfig.class);
                break;
            case 4047:
                userConfig4047 = enabled;
                break;
            case 4233:
                // new BigDecimal throws on empty or non-numeric text, which stops the surrounding
                // reload loop.
                userConfig4233 = new BigDecimal(configValue);
                break;
            case 4274:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig4274 = true;
                }
                break;
            case 4427:
                userConfig4427 = enabled;
                break;
            case 4614:
                userConfig4614 = enabled;
                break;
            case 4788:
                userConfig4788 = enabled;
                break;
            case 4803:
                userConfig4803 = enabled;
                break;
            case 5050:
                userConfig5050 = enabled;
                break;
            case 5142:
                userConfig5142 = enabled;
                break;
            case 5180:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig5180 = true;
                }
                break;
            case 5256:
                userConfig5256 = enabled;
                break;
            case 5303:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig5303 = true;
                }
                break;
            case 5385:
                userConfig5385 = enabled;
                break;
            case 5611:
                userConfig5611 = enabled;
                break;
            case 5637:
                if (StringUtil2.isNotEmpty(configValue)) {
                    voiceAssistantMode = Integer.parseInt(configValue);
                }
                ActionLogger.getInstance().record("语音助手-模式：", configValue);
                break;
            case 5731:
                userConfig5731 = enabled;
                break;
            case 5871:
                if (!StringUtil2.isNotEmpty(configValue)) {
                    return;
                }
                userConfig5871 = Integer.parseInt(configValue);
                break;
            case 6036:
                userConfig6036 = enabled;
                break;
            case 6090:
                userConfig6090 = enabled;
                break;
            case 6092:
                userConfig6092 = enabled;
                break;
            case 6094:
                userConfig6094 = enabled;
                break;
            case 6482:
                userConfig6482 = enabled;
                break;
            case 6739:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig6739 = GsonUtil.getGson().fromJson(configValue, String[].class);
                }
                break;
            case 6767:
                userConfig6767 = enabled;
                break;
            case 6981:
                if (enabled) {
                    anyExtraConfigEnabled = true;
                    userConfig6981 = true;
                }
                break;
            case 7048:
                userConfig7048 = enabled;
                break;
            case 7396:
                userConfig7396 = enabled;
                break;
            case 7406:
                userConfig7406 = enabled;
                break;
            case 7407:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig7407 = Integer.parseInt(configValue);
                }
                break;
            case 7560:
                userConfig7560 = enabled;
                break;
            case 7805:
                userConfig7805 = enabled;
                break;
            case 8100:
                if (StringUtil2.isNotEmpty(configValue)) {
                    userConfig8100 = Integer.parseInt(configValue);
                }
                break;
            case 8161:
                if (!StringUtil2.isNotEmpty(configValue)) {
                    return;
                }
                userConfig8161 = Integer.parseInt(configValue);
                break;
            case 8373:
                userConfig8373 = enabled;
                break;
            case 8622:
                userConfig8622 = enabled;
                break;
            case 8656:
                userConfig8656 = enabled;
                break;
            case 8911:
                userConfig8911 = enabled;
                break;
            case 9081:
                userConfig9081 = enabled;
                break;
            case 9404:
                userConfig9404 = enabled;
                break;
            case 9430:
                userConfig9430 = enabled;
                // Saved to SettingsStore as well; resetUserConfigFields reads it back from there.
                SettingsStore.setUserConfig9430(enabled);
                break;
            case 9798:
                userConfig9798 = configValue;
                break;
            case 20002:
                learningPermission = enabled;
                Logger.info("学习权限：" + learningPermission);
                break;
            case 60100:
                userConfig60100 = enabled;
                break;
            case 200011:
                userConfig200011 = enabled;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only the first row; an empty table clears the rule.
     */
    public static void loadDepositRule() {
        List<SyncCustomerDepositRule> rules = CustomerDepositRuleDao.getInstance().query(null, null);
        if (CollectionUtil.isEmpty(rules)) {
            AppConfig.depositRule = null;
        } else {
            AppConfig.depositRule = rules.get(0);
        }
    }

    /**
     * Resolves the saved index to a unit name; an index past the end of the resource array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void loadPriceLabelUnit() {
        AppConfig.priceLabelUnitIndex = SettingsStore.getPriceLabelUnitIndex();
        if (AppConfig.priceLabelUnitIndex > -1) {
            AppConfig.priceLabelUnit = ManagerApp.getInstance().getResources().getStringArray(R.array.price_label_conversion_units)[AppConfig.priceLabelUnitIndex];
        } else {
            AppConfig.priceLabelUnit = null;
        }
    }

    /**
     * Reads timeType and maxValue from the JSON. A limit is kept only for types 1 to 3 with a
     * positive count, e.g. {"timeType":"2","maxValue":"4"} gives four weeks. Anything else leaves
     * both at 0, so hasValidTimeLimit turns false.
     */
    private static void parseTimeLimit(String str) {
        AppConfig.timeLimitType = 0;
        AppConfig.timeLimitMaxValue = 0;
        if (!StringUtil2.isNotEmpty(str)) {
            return;
        }
        int type = DecimalUtil.toInt(JsonFieldUtil.getString(str, "timeType", "0"));
        int maxValue = DecimalUtil.toInt(JsonFieldUtil.getString(str, "maxValue", ""));
        // The three-part test reduces to 1 ≤ type ≤ 3.
        if (type >= 0 && type <= 3 && type != 0 && maxValue > 0) {
            AppConfig.timeLimitType = type;
            AppConfig.timeLimitMaxValue = maxValue;
        }
    }

    /**
     * With cloud barcodes on, it needs three synced formats: the one matching barcodeCodeType, the
     * default and the alternate. If all three exist, the current one's code format is used. If any
     * is missing, or cloud barcodes are off, the local format name at the saved index is used and
     * cloudBarcodeFormat is null.
     */
    public static void loadBarcodeFormat() {
        if (AppConfig.cloudBarcodeEnabled) {
            List<SyncBarcodeDataFormat> formats = BarcodeFormats.INSTANCE.queryAll();
            CloudBarcodeDataFormat cloudFormat;
            if (CollectionUtil.isNotEmpty(formats)) {
                SyncBarcodeDataFormat currentFormat = null;
                SyncBarcodeDataFormat defaultFormat = null;
                SyncBarcodeDataFormat alternateFormat = null;
                // When several rows share a code type, the last one in the list wins.
                for (SyncBarcodeDataFormat format : formats) {
                    if (format.getCodeType() == AppConfig.barcodeCodeType) {
                        currentFormat = format;
                    }
                    // A row can be both the current and the default or alternate format, since the
                    // checks are separate.
                    if (format.getCodeType() == BarcodeFormats.INSTANCE.getDefaultCodeType()) {
                        defaultFormat = format;
                    } else if (format.getCodeType() == BarcodeFormats.INSTANCE.getAlternateCodeType()) {
                        alternateFormat = format;
                    }
                }
                if (currentFormat != null && defaultFormat != null && alternateFormat != null) {
                    cloudFormat = new CloudBarcodeDataFormat(currentFormat, defaultFormat, alternateFormat);
                } else {
                    cloudFormat = null;
                }
            } else {
                cloudFormat = null;
            }
            if (cloudFormat != null) {
                AppConfig.cloudBarcodeFormat = cloudFormat;
                AppConfig.barcodeFormat = cloudFormat.getCurrentBarcodeDataFormat().getCodeFormat();
            } else {
                AppConfig.cloudBarcodeFormat = null;
                // The same local fallback as when cloud barcodes are off.
                AppConfig.barcodeFormat = AppHelper.categoryNames[SettingsStore.getBarcodeFormatIndex()];
            }
        } else {
            AppConfig.cloudBarcodeFormat = null;
            AppConfig.barcodeFormat = AppHelper.categoryNames[SettingsStore.getBarcodeFormatIndex()];
        }
    }

    /**
     * The query already asks for enabled=1 rows, and the first row's flag is checked again before
     * the feature is turned on.
     */
    public static void loadTravelRule() {
        List<SyncTravelToCustomerRule> rules = TravelRuleDao.INSTANCE.query("enabled=?", new String[]{"1"});
        if (CollectionUtil.isNotEmpty(rules)) {
            if (rules.get(0).getEnabled().intValue() == 1) {
                AppConfig.travelToCustomerEnabled = true;
                return;
            } else {
                AppConfig.travelToCustomerEnabled = false;
                return;
            }
        }
        AppConfig.travelToCustomerEnabled = false;
    }

    /**
     * Clears the session data and cache, then stores a far-future fixed expiry and a null session
     * value.
     */
    public static void resetSessionDefaults() {
        SettingsStore.resetSessionData();
        SettingsStore.resetSessionCache();
        SettingsStore.setSessionExpiry("3099-01-01 00:00:00");
        SettingsStore.setSessionValue(null);
    }

    /**
     * Sets the calendar to midnight of the same day, keeping the date.
     */
    private static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Clears the three cached main bar menu entries so they are built again next time.
     */
    public static void clearMainBarMenus() {
        PreferenceCache.put("mainBarMenuStyle", null);
        PreferenceCache.put("mainBarMenus", null);
        PreferenceCache.put("mainBarMenus_sell", null);
    }

    /**
     * Moves the calendar back to Monday 00:00, since Calendar counts Sunday as 1. Wednesday (4)
     * moves by -2, Monday (2) by 0, and Sunday (1) by -6.
     */
    private static void setToWeekStart(Calendar calendar) {
        clearTimeOfDay(calendar);
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, i == 1 ? -6 : 2 - i);
    }

    /**
     * Checks the model only when appName contains the build marker, and then compares it
     * case-insensitively with three model names; other builds always get false.
     */
    private static boolean isSunmiDeviceModel() {
        String model = ClickUtil.getDeviceModel();
        if (StringUtil2.contains(appName, "sunmi")) {
            return "L2".equalsIgnoreCase(model) || "P2lite".equalsIgnoreCase(model) || "V2PRO".equalsIgnoreCase(model);
        }
        return false;
    }

    /**
     * Returns the last getDisplayDecimals() characters. "ABC123456" gives "23456" with 5 and
     * "3456" with 4; a null or shorter string gives "".
     */
    public static String getLastDigits(String str) {
        int displayDecimals = getDisplayDecimals();
        String strSubstring = "";
        if (str != null && str.length() >= displayDecimals) {
            strSubstring = str.substring(str.length() - displayDecimals);
        }
        return strSubstring;
    }

    /**
     * False unless the device supports online pay and the session mode is not 2. Rule 0 is always
     * false and rule 1 always true. Any other rule scans the list for an online payment, so the
     * list must not be null in that case.
     */
    public static boolean hasOnlinePayment(List<SdkTicketPayment> list) {
        if (ClickUtil.isOnlinePayDevice() && RamStatic.PosSession.mode != 2) {
            int rule = AppConfig.onlinePayRule;
            if (rule == 0) {
                return false;
            }
            if (rule == 1) {
                return true;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isOnlinePay()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Whether the message center always shows its service-expiry row: when verification is
     * required, the pets due for it count in that row, so it is shown even while the count is 0.
     */
    public static boolean showServiceExpire() {
        return isVerificationRequired();
    }

    /**
     * Agent users never need verification, and neither does a store with no shop settings. When
     * option91 is on, text15 must be exactly "1". Otherwise a null text15 also counts as required.
     */
    public static boolean isVerificationRequired() {
        BelongerResponseModel response = SettingsStore.getBelongerResponse();
        if (response == null || !SettingsStore.getBelongerResponse().isAgentUser()) {
            if (ShopSettingDao.getInstance().queryAll().size() <= 0) {
                return false;
            }
            if (AppConfig.option91) {
                return AppConfig.text15 != null && AppConfig.text15.equals("1");
            }
            return AppConfig.text15 == null || AppConfig.text15.equals("1");
        }
        return false;
    }

    /**
     * Builds a new list each time: 0, 1, 5, then 2 when selling is enabled or 9 when it is not.
     */
    public static ArrayList<Integer> buildUserMenuList(int finalType) {
        ArrayList<Integer> list = new ArrayList<>(8);
        list.add(Integer.valueOf(0));
        list.add(Integer.valueOf(1));
        list.add(Integer.valueOf(5));
        if (SellingManager.isEnabled()) {
            list.add(Integer.valueOf(2));
        } else {
            list.add(Integer.valueOf(9));
        }
        return list;
    }

    /**
     * Writes the default code only when none is stored, so a user's code is never overwritten
     * here.
     */
    private static void ensureDefaultPin() {
        if (StringUtil2.isEmpty(SettingsStore.getStoredCode())) {
            SettingsStore.setStoredCode("9315");
        }
    }

    /**
     * A fresh list of eight fixed menu ids on every call; callers may change it freely.
     */
    public static ArrayList<Integer> buildMenuIds() {
        ArrayList<Integer> list = new ArrayList<>(8);
        list.add(0);
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(6);
        list.add(7);
        list.add(9);
        return list;
    }

    /**
     * Applies only the first matching row, through applyUserConfig. Nothing is reset first, so
     * flags such as anyExtraConfigEnabled keep any true value they already have.
     */
    public static void applyConfigByType(int typeNum) {
        List<SyncUserConfig> configs = UserConfigDao.getInstance().query("configTypeNumber=?", new String[]{typeNum + ""});
        if (CollectionUtil.isNotEmpty(configs)) {
            applyUserConfig(configs.get(0));
        }
    }

    /**
     * Options 1 to 6 map to 1, 2, 5, 10, 15 and 30 minutes in milliseconds; any other option gives
     * 0.
     */
    private static void updateRefreshInterval() {
        int option = SettingsStore.getRefreshIntervalOption();
        if (option == 1) {
            AppConfig.refreshIntervalMillis = 60000;
            return;
        }
        if (option == 2) {
            AppConfig.refreshIntervalMillis = 120000;
            return;
        }
        if (option == 3) {
            AppConfig.refreshIntervalMillis = 300000;
            return;
        }
        if (option == 4) {
            AppConfig.refreshIntervalMillis = 600000;
            return;
        }
        if (option == 5) {
            AppConfig.refreshIntervalMillis = 900000;
        } else if (option != 6) {
            AppConfig.refreshIntervalMillis = 0;
        } else {
            AppConfig.refreshIntervalMillis = 1800000;
        }
    }

    /**
     * Picks the local recognition mode when AppHelper reports local support, otherwise the off
     * mode, and then writes the fixed recognition defaults.
     */
    public static void initRecognitionMode() {
        SettingsStore.setRecognitionMode(ManagerApp.getInstance().getString(AppHelper.supportsLocalRecognition() ? R.string.recognition_mode_local_android : R.string.recognition_mode_close));
        SettingsStore.resetRecognitionData();
        SettingsStore.setRecognitionFlag(false);
        SettingsStore.setRecognitionOption(false);
        SettingsStore.setRecognitionLevel(1);
        SettingsStore.setRecognitionThreshold("0.7");
        SettingsStore.resetRecognitionExtras();
    }

    /**
     * Resets every server-driven field first, so a config removed from the table goes back to its
     * default. Then each stored row is applied in the order the DAO returns them.
     */
    public static void reloadUserConfigs() {
        resetUserConfigFields();
        List<SyncUserConfig> configs = UserConfigDao.getInstance().query(null, null);
        if (CollectionUtil.isNotEmpty(configs)) {
            Iterator<SyncUserConfig> it = configs.iterator();
            while (it.hasNext()) {
                applyUserConfig(it.next());
            }
        }
    }

    /**
     * Stops takeout polling first, then the system service; a failure while stopping the service
     * is logged, not thrown.
     */
    public static void stopTakeOutService() {
        stopTakeOutPolling();
        try {
            if (SystemService.getInstance() != null) {
                SystemService.getInstance().stopSelf();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Writes factory defaults into SettingsStore and clears several in-memory fields and caches.
     * It does not call loadSettings, so most fields keep their old values until the next load.
     */
    public static void resetAllSettings() {
        SettingsStore.setPreference1(true);
        SettingsStore.resetPreference2();
        SettingsStore.setPreference3(0);
        SettingsStore.setPreference4(0);
        SettingsStore.setPreference5("");
        SettingsStore.setPreference6("");
        SettingsStore.setPreference7("");
        SettingsStore.setPreference8("");
        SettingsStore.setPreference9("");
        SettingsStore.setPreference10("");
        SettingsStore.setPreference11("");
        SettingsStore.setPreference12(true);
        SettingsStore.resetPreference13();
        SettingsStore.setPreference14(false);
        SettingsStore.setPreference15(0);
        SettingsStore.setPreference16("");
        SettingsStore.setPreference17("");
        // Both fixed codes are written here, overwriting whatever the user had set.
        SettingsStore.setPreference18("9315");
        SettingsStore.setStoredCode("9315");
        SettingsStore.setPreference19("");
        SettingsStore.setPreference20("9602");
        SettingsStore.setPreference21(false);
        SettingsStore.setPreference22("");
        SettingsStore.setPreference23("8899");
        SettingsStore.setPreference24("");
        SettingsStore.setPreference25(false);
        SettingsStore.setPreference26("");
        SettingsStore.setPreference27(false);
        AppConfig.option94 = true;
        AppConfig.isW58Kitchen = false;
        AppConfig.isW58Table = false;
        SettingsStore.resetPreference28();
        OrderNoGenerator.reset();
        // Restarts the clerk serial counter at "0" and clears the last clerk.
        PreferenceCache.put("clerk_serial", "0");
        PreferenceCache.put("clerk_last", "");
        SettingsStore.setPreference29(null);
        SettingsStore.setPreference30(false);
        SettingsStore.setPreference31(false);
        SettingsStore.setPreference32(true);
        SettingsStore.setPreference33(2);
        SettingsStore.setPreference34(40);
        SettingsStore.setPreference35(30);
        SettingsStore.setLabelTemplate1Uid(0L);
        SettingsStore.setLabelTemplate0Uid(0L);
        SettingsStore.setLabelTemplate2Uid(0L);
        SettingsStore.setLabelTemplate3Uid(0L);
        SettingsStore.setLabelTemplate5Uid(0L);
        SettingsStore.setPreference36(0L);
        SettingsStore.setPreference37(2);
        SettingsStore.setPreference38(true);
        SettingsStore.setTextPreference("");
        SettingsStore.setPreference39(true);
        SettingsStore.setPreference40(true);
        SettingsStore.setPreference41(true);
        SettingsStore.setPreference42(false);
        SettingsStore.setPreference43(0);
        SettingsStore.setPreference44(true);
        SettingsStore.setPreference45(0);
        SettingsStore.setPreference46(0);
        SettingsStore.setPreference47(0);
        SettingsStore.setPreference48(28);
        SettingsStore.resetPreference49();
        SettingsStore.setPreference50(true);
        SettingsStore.setPreference51(false);
        SettingsStore.setPreference52(false);
        SettingsStore.setPreference53(false);
        SettingsStore.setPreference54(false);
        SettingsStore.setSerialPrinterPort(AppConfig.serialPrinterPort);
        SettingsStore.setSerialLabelPrinterPort(AppConfig.serialLabelPrinterPort);
        SettingsStore.setDisplayPort(AppConfig.serialLedDisplayPort);
        SettingsStore.setPreference55(false);
        SettingsStore.resetPreference56();
        SettingsStore.setPreference57("");
        SettingsStore.setPreference58(1);
        SettingsStore.setPreference59(1);
        SettingsStore.setPreference60(false);
        SettingsStore.setPreference61(false);
        SettingsStore.setFeatureFlag(false);
        SettingsStore.setFeatureLimit(100);
        SettingsStore.setPreference62(false);
        SettingsStore.setPreference63(false);
        SettingsStore.resetPreference64();
        SettingsStore.setPreference65("");
        SettingsStore.setPreference66(false);
        SettingsStore.setPreference67(false);
        SettingsStore.setPreference68(false);
        SettingsStore.setPreference69(false);
        SettingsStore.setPreference70(false);
        SettingsStore.setPreference71(true);
        SettingsStore.setPreference72(true);
        SettingsStore.setPreference73(true);
        SettingsStore.setPreference74(true);
        SettingsStore.setPreference75(true);
        SettingsStore.setPreference76(true);
        SettingsStore.setPreference77(false);
        AppConfig.anyExtraConfigEnabled = false;
        AppConfig.userConfig117 = false;
        AppConfig.userConfig126 = false;
        SettingsStore.setPreference78(false);
        SettingsStore.setPreference79(0);
        SettingsStore.setPreference80(false);
        SettingsStore.setPreference81(0);
        SettingsStore.setPreference82(false);
        AppConfig.userConfig506 = false;
        SettingsStore.setPreference83("");
        SettingsStore.setPreference84(1);
        SettingsStore.setPreference85(true);
        SettingsStore.setBarcodeSerialOption(true);
        SettingsStore.setPreference86(0);
        SettingsStore.setPreference87(false);
        SettingsStore.setPeripheralFlag(false);
        SettingsStore.setPeripheralType(0);
        SettingsStore.setPeripheralIndex(0);
        Integer defaultValue = -1;
        SettingsStore.setPeripheralSelection(-1);
        SettingsStore.setPreference88(false);
        SettingsStore.setPreference89(true);
        SettingsStore.setPreference90(false);
        SettingsStore.setPreference91(null);
        SettingsStore.setPreference92(-1);
        SettingsStore.setPreference93(false);
        SettingsStore.setPreference94(true);
        SettingsStore.setPreference95(false);
        SettingsStore.setPreference96(false);
        SettingsStore.setPreference97(false);
        SettingsStore.setPreference98(false);
        SettingsStore.setPreference99(false);
        SettingsStore.setPreference100(false);
        SettingsStore.setPreference101(0);
        SettingsStore.setPreference102(true);
        FaceController.faceConfigModel = null;
        FaceController.group_ids = new ArrayList<>();
        // This block of device defaults is written only when option81 is on.
        if (AppConfig.option81) {
            SettingsStore.setPreference103(2);
            SettingsStore.setPreference104(null);
            SettingsStore.setPreference105(null);
            SettingsStore.setPreference106(null);
            SettingsStore.setPreference107(null);
            SettingsStore.setPreference108(true);
            SettingsStore.setPreference109(true);
            SettingsStore.setPreference110(true);
            SettingsStore.setPreference111(-1);
            SettingsStore.setPreference112(null);
            SettingsStore.setPreference113(false);
        }
        SettingsStore.setPreference114(false);
        AppConfig.labelTemplate0 = null;
        AppConfig.labelTemplate2 = null;
        AppConfig.labelTemplate3 = null;
        AppConfig.labelTemplate5 = null;
        AppConfig.labelTemplate6 = null;
        AppConfig.labelTemplate8 = null;
        AppConfig.userConfig137 = false;
        SettingsStore.setPreference115("3099-01-01 00:00:00");
        SettingsStore.setPreference116(false);
        SettingsStore.setPreference117(false);
        SettingsStore.setPreference118(0);
        SettingsStore.setPreference119(false);
        SettingsStore.setPreference120(defaultValue);
        SettingsStore.setPreference121(defaultValue);
        SettingsStore.setPreference122(defaultValue);
        SettingsStore.setPreference123("");
        SettingsStore.setPreference124("");
        SettingsStore.setPreference125("");
        SettingsStore.setPreference126(false);
        SettingsStore.setPreference127(0);
        SettingsStore.setPreference128("382460");
        SettingsStore.setPreference129(0);
        AppConfig.number9 = 0;
        PreferenceCache.get("ThemeColor");
        SettingsStore.setMenuFlag(false);
        SettingsStore.setPreference130("");
        InvoiceConfig.reset();
        FallbackConfig.reset();
        SettingsStore.setPreference131(true);
        SettingsStore.setPreference132(true);
        AppConfig.userConfig1065 = false;
        AppConfig.userConfig1027 = false;
        SettingsStore.setPreference133(false);
        // Recomputed from the device model and saved, so the saved flag matches the current device
        // again.
        AppConfig.sunmiModelOption = isSunmiDeviceModel();
        SettingsStore.setSunmiModelOption(AppConfig.sunmiModelOption);
        AppConfig.userConfig1067 = false;
        SettingsStore.setPreference134(0);
        AppConfig.number44 = 0;
        // Clears the cached server URLs and notify stamps, so the next sync starts over.
        SyncManager.serverUrls.clear();
        NotifyStampCache.clearCache();
        AppConfig.userConfig1069 = false;
        AppConfig.userConfig1952 = false;
        SettingsStore.setPreference135(null);
        SettingsStore.setPreference136(false);
        SettingsStore.resetPreference137();
        // Same choice as initRecognitionMode: local mode when supported, otherwise off.
        SettingsStore.setRecognitionMode(ManagerApp.getInstance().getString(AppHelper.supportsLocalRecognition() ? R.string.recognition_mode_local_android : R.string.recognition_mode_close));
        SettingsStore.setPreference138(false);
        AppConfig.option111 = false;
        SettingsStore.setPreference139(false);
        AppConfig.option112 = false;
        SettingsStore.setPreference140(false);
        SettingsStore.setPreference141(4);
        SettingsStore.setPreference142(4);
        SettingsStore.setPreference143(false);
        SettingsStore.setPreference144(0);
        SettingsStore.setPreference145(true);
        SettingsStore.setPreference146(false);
        SettingsStore.setPreference147(false);
        SettingsStore.setPreference148(false);
        SettingsStore.setPreference149(false);
        AppConfig.option128 = true;
        SettingsStore.setPreference150(true);
        SettingsStore.setPreference151(0);
        SettingsStore.setOption129(false);
        SettingsStore.setPreference152(false);
        SettingsStore.setTakeoutPlatforms("");
        AppConfig.number48 = 0;
        SettingsStore.setPreference153(0);
        SettingsStore.setPreference154(true);
        SettingsStore.setPreference155(true);
        SettingsStore.setPreference156(false);
        SettingsStore.setPreference157(null);
        AppConfig.option54 = false;
        SettingsStore.setPreference158(false);
        SettingsStore.setPreference159(true);
        AppConfig.userConfig156 = false;
        AppConfig.option8 = false;
        AppConfig.learningPermission = false;
        SettingsStore.setPreference160(false);
        SettingsStore.setPreference161(null);
        SettingsStore.setPreference162(true);
        SettingsStore.setPreference163(true);
        SettingsStore.setPreference164(null);
        SettingsStore.setPreference165(null);
        AppConfig.option37 = false;
        SettingsStore.setPreference166(false);
        SettingsStore.setPreference167(false);
        AppConfig.option136 = false;
        SettingsStore.setPreference168(false);
        SettingsStore.setPreference169(1);
        SettingsStore.setPreference170("2");
        SettingsStore.setPreference171("");
        SettingsStore.setPreference172("");
        SettingsStore.setNumber54(0);
        SettingsStore.setOption68(true);
        SettingsStore.setOption129(false);
        SettingsStore.setUserConfig1326(true);
        SettingsStore.setPreference173(false);
        SettingsStore.setPreference174("menu", true);
        SettingsStore.setPreference174("set", true);
        SettingsStore.setPreference174("gen", true);
        AppConfig.pieceFormat = null;
        SettingsStore.setPreference175(false);
        SecondScreenUtil.setData(null);
        SettingsStore.setPreference176(false);
        SettingsStore.setPreference177("");
        AppConfig.cloudBarcodeFormat = null;
        AppConfig.userConfig1298 = false;
        SettingsStore.setPreference178(true);
        AppConfig.userConfig9404 = false;
        AppConfig.userConfig5731 = false;
        AppConfig.userConfig2137 = false;
        SettingsStore.setPreference179("");
        SettingsStore.setPreference180("");
        SettingsStore.setPreference181(false);
        RamStatic.lastTimestamp = 0L;
        SettingsStore.setPreference182(false);
        SettingsStore.setPrinterText("");
        SettingsStore.setTextPreference("");
        SettingsStore.setPreference183("");
        SettingsStore.setPreference184("");
        SettingsStore.setPreference185(false);
        SettingsStore.setPreference186(true);
        SettingsStore.setPreference187(true);
        SettingsStore.setPreference188(true);
        RamStatic.lastTimestamp = 0L;
        SettingsStore.setPreference189(false);
        SettingsStore.setPreference190(false);
        // Empties both shared cached lists in RamStatic.
        RamStatic.cachedList.clear();
        RamStatic.cachedListExtra.clear();
        SettingsStore.setPreference191(false);
        SettingsStore.setPreference192(false);
        SettingsStore.setPreference193(false);
    }

    /**
     * Puts every server-driven field back to the value a store with no such config should have.
     * Most values match the declarations, but some differ, e.g. userConfig193 becomes true.
     * reloadUserConfigs calls it before re-applying rows.
     */
    private static void resetUserConfigFields() {
        AppConfig.userConfig102 = true;
        AppConfig.userConfig101 = false;
        AppConfig.userConfig117 = false;
        AppConfig.userConfig1069 = false;
        AppConfig.cloudBarcodeEnabled = false;
        AppConfig.stockFlowInEnabled = false;
        AppConfig.stockFlowOutEnabled = false;
        AppConfig.userConfig120 = true;
        AppConfig.userConfig148 = true;
        AppConfig.userConfig128 = true;
        AppConfig.userConfig159 = "0";
        AppConfig.userConfig151 = true;
        AppConfig.priceShowMode = "0";
        AppConfig.userConfig150 = false;
        AppConfig.userConfig169 = 0;
        AppConfig.userConfig139 = false;
        AppConfig.userConfig163 = true;
        AppConfig.anyExtraConfigEnabled = false;
        AppConfig.userConfig106 = false;
        AppConfig.userConfig185 = false;
        AppConfig.userConfig181 = true;
        AppConfig.userConfig122 = false;
        AppConfig.userConfig137 = false;
        AppConfig.userConfig147 = false;
        AppConfig.userConfig601 = false;
        AppConfig.userConfig602 = 500L;
        AppConfig.userConfig174 = false;
        AppConfig.userConfig208 = false;
        AppConfig.userConfig5180 = false;
        AppConfig.userConfig113 = false;
        AppConfig.userConfig115 = false;
        AppConfig.userConfig202 = false;
        AppConfig.userConfig209 = false;
        AppConfig.userConfig4274 = false;
        AppConfig.userConfig6981 = false;
        AppConfig.userConfig3738 = false;
        AppConfig.userConfig161 = false;
        AppConfig.userConfig952 = false;
        AppConfig.userConfig1044 = false;
        AppConfig.userConfig1067 = false;
        AppConfig.userConfig951 = false;
        AppConfig.userConfig1065 = false;
        AppConfig.userConfig1027 = false;
        AppConfig.userConfig1004 = null;
        AppConfig.userConfig1004Suffix = null;
        AppConfig.tailDigitCount = 5;
        AppConfig.userConfig1120 = false;
        AppConfig.userConfig195 = true;
        AppConfig.unattendedMode = 0;
        AppConfig.voiceAssistantMode = 0;
        AppConfig.userConfig160 = false;
        AppConfig.userConfig131 = false;
        AppConfig.userConfig140 = false;
        AppConfig.userConfig1087 = 0;
        AppConfig.userConfig127 = false;
        AppConfig.userConfig104 = true;
        AppConfig.userConfig1001 = false;
        AppConfig.userConfig1083 = 0;
        AppConfig.userConfig1043 = false;
        AppConfig.userConfig1137 = true;
        AppConfig.userConfig1957 = false;
        AppConfig.userConfig6092 = false;
        AppConfig.userConfig6094 = false;
        AppConfig.userConfig1175 = false;
        AppConfig.weighingCodes = null;
        AppConfig.userConfig192 = null;
        AppConfig.userConfig1094 = false;
        AppConfig.userConfig222 = true;
        AppConfig.userConfig1136 = false;
        AppConfig.userConfig1179 = 3;
        AppConfig.userConfig1241 = false;
        AppConfig.userConfig200011 = false;
        AppConfig.userConfig1956 = 4;
        AppConfig.userConfig200 = false;
        AppConfig.userConfig1484 = false;
        AppConfig.userConfig1021 = true;
        AppConfig.userConfig1171 = false;
        AppConfig.userConfig1954 = 0;
        AppConfig.userConfig1182 = false;
        AppConfig.userConfig802 = null;
        AppConfig.option126 = false;
        AppConfig.userConfig980 = false;
        AppConfig.userConfig5385 = false;
        AppConfig.pwdVerifyConfig = null;
        AppConfig.smsVerifyConfig1205 = null;
        AppConfig.userConfig1413 = false;
        AppConfig.userConfig1215 = true;
        AppConfig.userConfig1469 = false;
        AppConfig.number63 = 0;
        AppConfig.number64 = 0;
        AppConfig.smsVerifyConfig2601 = null;
        AppConfig.userConfig2700 = false;
        AppConfig.userConfig60100 = false;
        AppConfig.userConfig6090 = false;
        AppConfig.userConfig2401 = DecimalUtil.resetAmount;
        AppConfig.userConfig1966 = false;
        AppConfig.userConfig451 = false;
        AppConfig.userConfig1085 = true;
        AppConfig.userConfig1725 = false;
        AppConfig.userConfig193 = true;
        // The delivery list always starts with the type 0 entry, which is why type 146 skips 0.
        RamStatic.deliverBeans.clear();
        RamStatic.deliverBeans.add(new DeliverBean(OrderSourceUtils.getDeliverTypeName(0), 0));
        AppConfig.singleStocktakeUploadUnit = false;
        AppConfig.learningPermission = false;
        AppConfig.userConfig2063 = true;
        AppConfig.userConfig7396 = true;
        AppConfig.option134 = true;
        AppConfig.option135 = true;
        AppConfig.userConfig3612 = true;
        AppConfig.text15 = null;
        AppConfig.userConfig6482 = false;
        AppConfig.userConfig2957 = 0;
        AppConfig.userConfig2503 = false;
        AppConfig.userConfig4233 = new BigDecimal(5);
        AppConfig.userConfig4788 = true;
        AppConfig.userConfig820 = false;
        AppConfig.userConfig822 = false;
        AppConfig.userConfig823 = false;
        AppConfig.userConfig1289 = false;
        AppConfig.userConfig107 = null;
        AppConfig.userConfig1285 = null;
        AppConfig.userConfig1295 = false;
        AppConfig.userConfig1296 = false;
        AppConfig.userConfig4614 = true;
        AppConfig.userConfig6767 = false;
        AppConfig.userConfig1012 = 0;
        AppConfig.userConfig1298 = false;
        AppConfig.userConfig7805 = true;
        AppConfig.userConfig5256 = false;
        AppConfig.userConfig9081 = false;
        AppConfig.userConfig9404 = false;
        AppConfig.userConfig4803 = false;
        AppConfig.userConfig1334 = true;
        AppConfig.userLanguage = null;
        AppConfig.userLanguageMatched = false;
        AppConfig.text13 = null;
        AppConfig.userConfig7560 = true;
        AppConfig.userConfig5050 = false;
        AppConfig.posTicketPrint = false;
        AppConfig.userConfig1375 = DeviceUtil.isUserConfig1375Default();
        AppConfig.userConfig1376 = false;
        AppConfig.userConfig4803 = true;
        // Read back from SettingsStore instead of a constant, because type 9430 saves its value
        // there.
        AppConfig.userConfig9430 = SettingsStore.isUserConfig9430();
        AppConfig.vipUserQuery = null;
        AppConfig.userConfig1377 = false;
        AppConfig.option142 = false;
        AppConfig.option143 = false;
        AppConfig.option144 = false;
        AppConfig.userConfig1347 = false;
        AppConfig.userConfig1369 = false;
        AppConfig.userConfig1372 = false;
        AppConfig.userConfig8656 = false;
        AppConfig.userConfig8161 = 1;
        AppConfig.userConfig5871 = 1;
        AppConfig.userConfig1409 = false;
        AppConfig.userConfig1410 = false;
        AppConfig.userConfig1382 = true;
        AppConfig.userConfig1366 = false;
        AppConfig.userConfig1142 = false;
        AppConfig.userConfig165 = "";
        AppConfig.number60 = 0;
        AppConfig.userConfig1168 = false;
        AppConfig.userConfig1367 = false;
        AppConfig.userConfig2564 = false;
        AppConfig.userConfig5142 = false;
        AppConfig.userConfig1129 = false;
        AppConfig.userConfig8622 = false;
        AppConfig.userConfig1299 = false;
        AppConfig.userConfig1420 = false;
        AppConfig.userConfig4047 = false;
        AppConfig.userConfig7406 = false;
        AppConfig.userConfig1093 = true;
        AppConfig.userConfig1411 = false;
        AppConfig.userConfig1412 = false;
        AppConfig.userConfig1380 = false;
        AppConfig.userConfig1588 = true;
        AppConfig.userConfig1454 = false;
        AppConfig.userConfig1950 = false;
        AppConfig.userConfig3181 = false;
        AppConfig.number38 = 0;
        AppConfig.userConfig1131 = true;
        AppConfig.userConfig1515 = true;
        AppConfig.userConfig1351 = false;
        AppConfig.userConfig7407 = 0;
        AppConfig.userConfig1395 = false;
        AppConfig.userConfig111 = false;
        AppConfig.option148 = false;
        AppConfig.userConfig1449 = false;
        AppConfig.userConfig3266 = false;
        AppConfig.userConfig1474 = false;
        AppConfig.userConfig1311 = false;
        AppConfig.userConfig6036 = false;
        AppConfig.number62 = null;
        AppConfig.userConfig1477 = false;
        AppConfig.userConfig1403 = false;
        AppConfig.userConfig1337Enabled = false;
        AppConfig.userConfig1337Value = 7;
        AppConfig.userConfig1470 = false;
        AppConfig.userConfig2074 = false;
        AppConfig.userConfig5611 = false;
        AppConfig.timeLimitType = 0;
        AppConfig.timeLimitMaxValue = 0;
    }

    /**
     * Clears the saved value and the cloud printers, then resets cash, peripheral, recognition,
     * feature and menu settings in that order.
     */
    public static void resetDeviceSettings() {
        SettingsStore.setPreference194("");
        CloudPrinterDao.getInstance().clear();
        resetCashSettings();
        resetPeripheralSettings();
        initRecognitionMode();
        resetFeatureSettings();
        resetMenuSettings();
    }

    /**
     * Writes the default serial and USB paths and peripheral choices, then resets the screen,
     * printer and address settings.
     */
    public static void resetPeripheralSettings() {
        SettingsStore.setPreference195(0);
        SettingsStore.setPreference196(0);
        SettingsStore.resetPreference197();
        SettingsStore.setPreference198(0);
        SettingsStore.setSerialPrinterPort(AppConfig.serialPrinterPort);
        SettingsStore.setUsbPort(AppConfig.usbPort);
        SettingsStore.setDisplayPort(AppConfig.serialLedDisplayPort);
        SettingsStore.setSerialScalePort(AppConfig.serialScalePort);
        SettingsStore.setPreference199(1);
        SettingsStore.setPreference200(2);
        SettingsStore.setPeripheralFlag(false);
        SettingsStore.setPeripheralType(0);
        SettingsStore.setPeripheralIndex(0);
        SettingsStore.setPeripheralSelection(-1);
        SettingsStore.setSerialLabelPrinterPort(AppConfig.serialLabelPrinterPort);
        SettingsStore.setPreference201(2);
        SettingsStore.setPreference202("");
        SettingsStore.setPreference203(true);
        ScreenUtil.reset(true);
        resetPrinterSettings();
        resetAddressSettings();
        SettingsStore.setPreference204(false);
        SettingsStore.setPreference205(1);
        SettingsStore.setPreference206(1);
        SettingsStore.setDefaultSerialPort(AppConfig.defaultSerialPort);
        SettingsStore.setPreference207(null);
        SettingsStore.setPreference208("");
    }

    /**
     * Rebuilds every field from SettingsStore and the synced tables. Later steps depend on earlier
     * ones: user configs come before the terminalMode override and the barcode format, and
     * packageLabelMode before the label templates. A non-numeric saved text for number40, amount1
     * or number50 throws and stops the load.
     */
    public static void loadSettings() {
        ensureDefaultPin();

        Context context = ManagerApp.getInstance();

        langCode = SettingsStore.getLangCode();

        int currencyIndex = SettingsStore.getCurrencyIndex();
        // Index 0 takes the locale symbol from ClickUtil; other indexes take the entry from the
        // currency_symbol resource array.
        if (currencyIndex == 0) {
            AppHelper.currencySymbol = ClickUtil.getCurrencySymbol(context);
        } else {
            AppHelper.currencySymbol = context.getResources().getStringArray(R.array.currency_symbol)[currencyIndex];
        }
        // The saved index does not equal the fun value: indexes 2 and 3 give 3 and 4, and index 4
        // gives 2.
        int funIndex = SettingsStore.getFunIndex();
        if (funIndex == 0) {
            fun = 0;
        } else if (funIndex == 1) {
            fun = 1;
        } else if (funIndex == 2) {
            fun = 3;
        } else if (funIndex == 3) {
            fun = 4;
        } else if (funIndex == 4) {
            fun = 2;
        } else if (funIndex == 5) {
            fun = 5;
            // Index 5 becomes 6 instead of 5 when option77 is on.
            if (AppConfig.option77) {
                fun = 6;
            }
        }

        option71 = SettingsStore.isOption71();
        RamStatic.PosSession.sellingData.hangEnabled = SettingsStore.isHangEnabled();
        lastTicketEnabled = SettingsStore.isLastTicketEnabled();
        industryType = SettingsStore.getIndustryType();
        orderMode = SettingsStore.getOrderMode();

        shiftCutoffEnabled = SettingsStore.isShiftCutoffEnabled();
        shiftCutoffHour = SettingsStore.getShiftCutoffHour();
        shiftCutoffMinute = SettingsStore.getShiftCutoffMinute();

        loadPrinterTemplates();

        loadOptionTemplates();

        option94 = SettingsStore.isOption94();

        paperWidth = SettingsStore.getPaperWidth();

        // A kitchen paper setting of 0 means "same as the receipt paper", so the 58 mm flag
        // follows paperWidth.
        if (SettingsStore.getKitchenPaperSetting() == 0) {
            isW58Kitchen = paperWidth.equals("58mm");
        } else {
            isW58Kitchen = SettingsStore.isW58Kitchen();
        }

        Logger.info("XXXX isW58Kichen = " + isW58Kitchen);

        // Same rule for table receipts: setting 0 follows paperWidth.
        if (SettingsStore.getTablePaperSetting() == 0) {
            isW58Table = paperWidth.equals("58mm");
        } else {
            isW58Table = SettingsStore.isW58Table();
        }

        option96 = SettingsStore.isOption96();

        Logger.info("XXXX isW58Table = " + isW58Table);

        option48 = SettingsStore.isOption48();
        option51 = SettingsStore.isOption51();
        // The store keeps a zero-based index, and the field is one-based.
        number14 = SettingsStore.getNumber14Index() + 1;
        option59 = SettingsStore.isOption59();

        option64 = SettingsStore.isOption64();

        number16 = SettingsStore.getNumber16Index() + 1;

        option78 = SettingsStore.isOption78();
        option82 = SettingsStore.isOption82();
        number30 = SettingsStore.getNumber30();
        number32 = SettingsStore.getNumber32();
        number33 = SettingsStore.getNumber33();
        option113 = SettingsStore.isOption113();
        option114 = SettingsStore.isOption114();
        option116 = SettingsStore.isOption116();
        option118 = SettingsStore.isOption118();
        option120 = SettingsStore.isOption120();
        option123 = SettingsStore.isOption123();
        number46 = SettingsStore.getNumber46();
        option125 = SettingsStore.isOption125();
        number1 = SettingsStore.getNumber1();
        number3 = SettingsStore.getNumber3();

        Logger.info("ManagerComm.fun = " + fun);

        option7 = SettingsStore.isOption7();

        // Runs off the calling thread; code that reads number5 right after loadSettings may still
        // see the old value.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppConfig.number5 = (SettingsStore.getNumber5());
            }
        });

        option38 = SettingsStore.isOption38();

        number8 = SettingsStore.getNumber8();

        text3 = SettingsStore.getText3();
        text6 = SettingsStore.getText6();
        text4 = SettingsStore.getText4();
        scalePort = SettingsStore.getScalePort();
        scaleType = SettingsStore.getScaleType();
        continueWeigh = SettingsStore.getContinueWeigh();
        matchFirstSevenDigits = SettingsStore.isMatchFirstSevenDigits();
        scaleNoDataAction = SettingsStore.getScaleNoDataAction();
        showPresentationWeight = DeviceUtil.isEnabled("showPresentationWeight");
        secondaryBarcodeFormat = AppHelper.categoryNames[SettingsStore.getSecondaryBarcodeFormatIndex()];
        Logger.info("XXXXXX scalePort = " + scalePort);
        AppConfig.option98 = SettingsStore.isOption98();
        option101 = SettingsStore.isOption101();
        option33 = SettingsStore.isOption33();
        option27 = SettingsStore.isOption27();
        option24 = SettingsStore.isOption24();
        option11 = SettingsStore.isOption11();
        number6 = SettingsStore.getNumber6();
        option13 = SettingsStore.isOption13();
        option16 = SettingsStore.isOption16();
        number15 = SettingsStore.getNumber15();
        option21 = SettingsStore.isOption21();
        option28 = SettingsStore.isOption28();
        number29 = SettingsStore.getNumber29();
        number39 = SettingsStore.getNumber39();
        number41 = SettingsStore.getNumber41();
        number42 = SettingsStore.getNumber42();
        option15 = SettingsStore.isOption15();
        option10 = SettingsStore.isOption10();

        loadBasicOptions();

        option44 = SettingsStore.isOption44();

        terminalMode = SettingsStore.getTerminalMode();

        // The store keeps an index, and the field is that index plus 2.
        number18 = SettingsStore.getNumber18Index() + 2;

        number20 = SettingsStore.getNumber20();
        tablePaperSetting = SettingsStore.getTablePaperSetting();
        option65 = SettingsStore.isOption65();

        // 配置 2801 不存在时按本地值补一条
        if (CollectionUtil.isEmpty(UserConfigDao.getInstance().query("configTypeNumber=?", new String[]{"2801"}))) {
            // Builds a row from the locally saved value, so reloadUserConfigs still applies type
            // 2801. It needs RamStatic.loginAccount to be set.
            SyncUserConfig syncUserConfig = new SyncUserConfig();
            syncUserConfig.setConfigTypeNumber(2801);
            syncUserConfig.setUserId(RamStatic.loginAccount.getUserId());
            syncUserConfig.setConfigValue(SettingsStore.getUserConfig2801());

            UserConfigDao.getInstance().insert(syncUserConfig);
        }

        // Must run before the userConfig1065 check below, which reads what it applied.
        reloadUserConfigs();

        // Applies the first-entry configs after the general reload, so their saved values are
        // current.
        loadUserConfigsOnFirstIn();

        enabledFlags = SettingsStore.getEnabledFlags();

        text8 = SettingsStore.getText8();

        checkMode = SettingsStore.getCheckMode();
        number23 = SettingsStore.getNumber23();

        Logger.info("checkMode = " + checkMode);

        option87 = SettingsStore.isOption87();
        option91 = SettingsStore.isOption91();
        option99 = SettingsStore.isOption99();
        number31 = SettingsStore.getNumber31();
        option103 = SettingsStore.isOption103();

        option105 = SettingsStore.isOption105();
        option108 = SettingsStore.isOption108();
        option115 = SettingsStore.isOption115();

        wxQueueQrcodeId = SettingsStore.getWxQueueQrcodeId();
        // Built from the id just read, so the two stay in step.
        wxQueueQrcodeUrl = ManagerApp.getInstance().getString(R.string.wx_queue_qrcode_url, wxQueueQrcodeId);

        option121 = SettingsStore.isOption121();

        option1 = SettingsStore.isOption1();

        option5 = SettingsStore.isOption5();
        number11 = SettingsStore.getNumber11();
        number12 = SettingsStore.getNumber12();
        loadPriceLabelUnit();
        option19 = SettingsStore.isOption19();
        option30 = SettingsStore.isOption30();
        option35 = SettingsStore.isOption35();
        option40 = SettingsStore.isOption40();
        option45 = SettingsStore.isOption45();
        text7 = SettingsStore.getText7();
        packageLabelMode = null;
        int packageLabelIndex = SettingsStore.getPackageLabelIndex();
        // A saved index of -1 or less means no package label mode, and loadLabelTemplates then
        // loads label types 3 and 5.
        if (packageLabelIndex > -1) {
            ArrayList<PackageLabelMode> packageLabels = PackageLabelDao.getInstance().query("index_=?", new String[]{String.valueOf(packageLabelIndex)});
            if (CollectionUtil.isNotEmpty(packageLabels)) {
                packageLabelMode = packageLabels.get(0);
            }
        }

        loadDispatchAreas();

        scanType = SettingsStore.getScanType();
        Logger.info("scanType = " + scanType);
        option68 = SettingsStore.isOption68();

        // Writes a default access code only when none is stored.
        if (StringUtil2.isEmpty(SettingsStore.getAccessCode())) {
            SettingsStore.setAccessCode("1001");
        }

        // Runs after packageLabelMode is set, which decides whether label types 3 and 5 load.
        loadLabelTemplates();
        labelWidth = SettingsStore.getLabelWidth();
        labelHeight = SettingsStore.getLabelHeight();
        labelGap = SettingsStore.getLabelGap();
        labelTopOffset = SettingsStore.getLabelTopOffset();
        labelLeftOffset = SettingsStore.getLabelLeftOffset();
        labelLineHeight = SettingsStore.getLabelLineHeight();

        option22 = SettingsStore.isOption22();
        // Without the auth the saved feature flag is switched off, so it cannot stay on.
        if (!RamStatic.hasAuth(1356752375023624497L)) {
            SettingsStore.setAuthorizedFeature(false);
        }

        option25 = SettingsStore.isOption25();

        onlinePayRule = SettingsStore.getOnlinePayRule();
        initPayOnMain();

        option66 = SettingsStore.isOption66();
        option69 = SettingsStore.isOption69();

        option72 = SettingsStore.isOption72();
        option75 = SettingsStore.isOption75();

        // Needs both device support and the saved option.
        option79 = DeviceUtil.isOption79Supported() && SettingsStore.isOption79Base();

        option83 = SettingsStore.isOption83();

        number25 = SettingsStore.getNumber25();

        option92 = SettingsStore.isOption92();
        option109 = SettingsStore.isOption109();

        updateFaceDetectCount();

        option104 = SettingsStore.isOption104();

        text11 = SettingsStore.getText11();

        number9 = SettingsStore.getNumber9();

        loadFeatureOptions();
        option61 = SettingsStore.isOption61();

        number21 = SettingsStore.getNumber21();
        number22 = SettingsStore.getNumber22();

        number27 = SettingsStore.getNumber27();
        option88 = SettingsStore.isOption88();

        // Overrides the saved terminal mode, so this check has to stay after reloadUserConfigs.
        if (AppConfig.userConfig1065) {
            terminalMode = 1;
        }

        option97 = SettingsStore.isOption97();

        sunmiModelOption = SettingsStore.getSunmiModelOption(isSunmiDeviceModel());
        option106 = SettingsStore.isOption106();
        number37 = SettingsStore.getNumber37();
        number38 = SettingsStore.getNumber38();

        int printLevel = SettingsStore.getNumber43();
        if (printLevel == 0) {
            number43 = 8;
        } else {
            number43 = printLevel;
        }

        // The saved index selects an entry of the printer_speeds array; the "no limit" text is
        // matched before parsing, because it is not a number.
        String speedText = ManagerApp.getInstance().getResources().getStringArray(R.array.printer_speeds)[SettingsStore.getPrinterSpeedIndex()];

        if (ManagerApp.getInstance().getString(R.string.no_speed_limit).equals(speedText)) {
            printerSpeed = Integer.MAX_VALUE;
        } else {
            printerSpeed = Integer.parseInt(speedText);

        }
        Logger.info("qrs----->printerSpeed = " + printerSpeed);

        number44 = SettingsStore.getNumber44();

        Printer.loadSettings();
        kitchenDeliveryMode = SettingsStore.isKitchenDeliveryMode();
        kitchenPrintMode = SettingsStore.getKitchenPrintMode();
        receiptTemplate = SettingsStore.getReceiptTemplate();
        printTakeawayLabel = SettingsStore.isPrintTakeawayLabel();
        openDrawerEnabled = SettingsStore.isOpenDrawerEnabled();

        option3 = SettingsStore.isOption3();
        option9 = SettingsStore.isOption9();
        number13 = SettingsStore.getNumber13();
        option110 = SettingsStore.isOption110();
        boolean isOption111 = SettingsStore.isOption111();
        option111 = isOption111;
        // Only terminal mode 7 can have it, and never together with option111.
        option112 = AppConfig.terminalMode == 7 && !isOption111 && SettingsStore.isOption112Base();
        option42 = SettingsStore.isOption42();
        option47 = SettingsStore.isOption47();
        option50 = SettingsStore.isOption50();
        option53 = SettingsStore.isOption53();
        number17 = SettingsStore.getNumber17();
        option32 = SettingsStore.isOption32();
        option37 = SettingsStore.isOption37();
        ScreenUtil.reset(true);
        refreshIntervalOption = SettingsStore.getRefreshIntervalOption();
        updateRefreshInterval();
        option62 = SettingsStore.isOption62();
        number28 = SettingsStore.getNumber28();
        option89 = SettingsStore.isOption89();
        text12 = SettingsStore.getText12();
        number35 = SettingsStore.getNumber35();
        // The saved text is parsed as an int; non-numeric text throws here.
        number40 = Integer.parseInt(SettingsStore.getNumber40Text());
        amount1 = new BigDecimal(SettingsStore.getAmount1Value()).movePointLeft(3);
        number47 = SettingsStore.getNumber47();

        userConfig2801 = SettingsStore.getUserConfig2801();
        option126 = SettingsStore.isOption126();
        option127 = SettingsStore.isOption127();
        option128 = SettingsStore.isOption128();
        option129 = SettingsStore.isOption129();
        option130 = SettingsStore.isOption130();
        number48 = SettingsStore.getNumber48();
        option131 = SettingsStore.isOption131();
        number10 = SettingsStore.getNumber10();

        option132 = SettingsStore.isOption132();
        number49 = SettingsStore.getNumber49();
        // Parsed as a float; non-numeric text throws NumberFormatException.
        number50 = Float.parseFloat(SettingsStore.getNumber50Text());

        // Only when the server has no row of this type is the locally saved value used.
        SyncUserConfig config8373 = UserConfigDao.getInstance().findByType(8373);
        if (config8373 == null) {
            userConfig8373 = SettingsStore.isUserConfig8373();
        }
        number19 = SettingsStore.getNumber19();

        option8 = SettingsStore.isOption8();
        option63 = SettingsStore.isOption63();
        option67 = SettingsStore.isOption67();
        option73 = SettingsStore.isOption73();
        option76 = SettingsStore.isOption76();
        option80 = SettingsStore.isOption80();

        loadDepositRule();

        option54 = SettingsStore.isOption54();
        option134 = SettingsStore.isOption134();
        option135 = SettingsStore.isOption135();

        option133 = SettingsStore.isOption133();
        number51 = SettingsStore.getNumber51();

        option93 = SettingsStore.isOption93();

        number52 = SettingsStore.getNumber52();
        text14 = SettingsStore.getUsbPort();
        text19 = SettingsStore.getText19();

        option136 = SettingsStore.isOption136();

        number53 = SettingsStore.getNumber53();
        text17 = SettingsStore.getText17();
        text20 = SettingsStore.getText20();

        recognitionMode = SettingsStore.getValueOrDefault("recognitionMode", ManagerApp.getInstance().getString(R.string.recognition_mode_close));
        AiImageUtils.loadTodayMenuBarcodes();

        // Only food builds read the VIP service state; other builds keep the previous option137.
        if (isFoodVersion()) {
            option137 = VipService.isEnabled();
        }

        number54 = SettingsStore.getNumber54();
        text18 = SettingsStore.getText18();

        option140 = SettingsStore.isOption140();
        option139 = SettingsStore.isOption139();

        OrderSourceUtils.init();

        option141 = SettingsStore.isOption141();

        String takeoutPlatforms = SettingsStore.getTakeoutPlatforms();
        // When the option is on and no platforms are saved, it stores a fixed default list of
        // takeout platform codes.
        if (option130 && TextUtils.isEmpty(takeoutPlatforms)) {
            SettingsStore.setTakeoutPlatforms("ELEME_WAIMAI,MEITUAN_WAIMAI,KOUBEI_WAIMAI,BAIDU_WAIMAI,DOUYIN_WAIMAI,ELEBE_WAIMAI,JDDJ_MIAOSONG,DOUYIN_HOUR,UBER_EATS,FOOD_PANDA,GRAB_FOOD,AOXIANG");
        }
        RamStatic.takeoutRemindEnabled = SettingsStore.isTakeoutRemindEnabled();

        // Only the first attribute config row's QR format is used.
        List<SyncUserProductAttributeConfig> userproductAttributeConfig = ProductAttributeConfigDao.INSTANCE.query(null, null);
        if (!userproductAttributeConfig.isEmpty()) {
            productQrCodeFormat = userproductAttributeConfig.get(0).getQrCodeFormat();
        } else {
            productQrCodeFormat = null;
        }

        // Runs after the user configs, because it reads cloudBarcodeEnabled and barcodeCodeType.
        loadBarcodeFormat();

        loadTravelRule();

        text13 = SettingsStore.getText13();
        option117 = SettingsStore.isOption117();
        option119 = SettingsStore.isOption119();
        option122 = SettingsStore.isOption122();

        number45 = SettingsStore.getNumber45();

        number2 = SettingsStore.getNumber2();

        number4 = SettingsStore.getNumber4();

        number7 = SettingsStore.getNumber7();

        // Face setup comes after the face detect count was set earlier in this method.
        FaceController.initFaceConfig();
        FaceController.initConfig();

        AiImageUtils.loadTodayNoteSells();
        option70 = SettingsStore.isOption70();
        number60 = SettingsStore.getNumber60();

        option145 = SettingsStore.isOption145();
        option146 = SettingsStore.isOption146();

        number57 = SettingsStore.getNumber57();

        number61 = SettingsStore.getNumber61();

        option142 = SettingsStore.isOption142();
        option143 = SettingsStore.isOption143();

        option144 = SettingsStore.isOption144();

        number62 = SettingsStore.getNumber62();
        text5 = SettingsStore.getText5();

        loadAlipayNfcSetting();
        option149 = SettingsStore.isOption149();

        checkStoppedProduct = SettingsStore.isCheckStoppedProduct();
        useProductBatch = SettingsStore.isUseProductBatch();
        businessType = SettingsStore.getBusinessType();
        hysType = SettingsStore.getHysType();
        pointExchangeEnabled = SettingsStore.isPointExchangeEnabled();
        allowNoStockSale = SettingsStore.isAllowNoStockSale();
        prepaidCardEnabled = SettingsStore.isPrepaidCardEnabled();
        customerSearchMode = SettingsStore.getCustomerSearchMode();
        isUhfMode = SettingsStore.isUhfMode();
    }

    /**
     * Writes fixed cash defaults, among them the amounts 200 and 20, to SettingsStore.
     */
    public static void resetCashSettings() {
        SettingsStore.setPreference209(1);
        SettingsStore.setPreference210(DecimalUtil.toBigDecimal("200"));
        SettingsStore.setPreference211(DecimalUtil.toBigDecimal("20"));
        SettingsStore.setPreference212(false);
        SettingsStore.setPreference213(0);
        SettingsStore.setPreference214(3);
        SettingsStore.setPreference215(0);
        SettingsStore.setPreference216(false);
        SettingsStore.setPreference217(null);
    }

    /**
     * Re-reads just these two saved options without a full loadSettings.
     */
    public static void reloadModeOptions() {
        option78 = SettingsStore.isOption78();
        option82 = SettingsStore.isOption82();
    }

    /**
     * Writes fixed address defaults to SettingsStore.
     */
    private static void resetAddressSettings() {
        SettingsStore.setPreference218("FFFFFFFFFFFF");
        SettingsStore.setPreference219("");
        SettingsStore.setPreference220("");
        SettingsStore.setPreference221("0");
        SettingsStore.setPreference222("0");
        SettingsStore.setPreference223(0);
        SettingsStore.setPreference224(0);
        SettingsStore.setPreference225(0);
        SettingsStore.setPreference226(0);
        SettingsStore.setPreference227(0);
    }

    /**
     * Copies this group of saved options into fields; loadSettings calls it, and it can be called
     * alone after they change.
     */
    public static void loadBasicOptions() {
        option84 = SettingsStore.isOption84();
        option85 = SettingsStore.isOption85();
        option86 = SettingsStore.isOption86();
        option90 = SettingsStore.isOption90();
        option95 = SettingsStore.isOption95();
        option56 = SettingsStore.isOption56();
        option34 = SettingsStore.isOption34();
        option39 = SettingsStore.isOption39();
        option74 = SettingsStore.isOption74();
        text1 = SettingsStore.getText1();
        option57 = SettingsStore.isOption57();
        option60 = SettingsStore.isOption60();
        option100 = SettingsStore.isOption100();
        option102 = SettingsStore.isOption102();
    }

    /**
     * Clears the stored printer tables and the table-to-printer links along with the printer
     * settings.
     */
    private static void resetPrinterSettings() {
        SettingsStore.resetPreference228();
        SettingsStore.setPreference229(0);
        SettingsStore.setPreference230(0);
        SettingsStore.setPreference231("");
        SettingsStore.setPreference232("");
        SettingsStore.setPreference233(false);
        PrinterTableDao.getInstance().clear();
        TableUserPrinter.getInstance().clear();
        SettingsStore.setPreference234(false);
        SettingsStore.setPreference235(false);
        SettingsStore.setPreference236(0);
        SettingsStore.setPrinterText("");
    }

    /**
     * Level 0 gives 0 photos and level 2 gives 5; any other level, 1 included, gives 3.
     */
    private static void updateFaceDetectCount() {
        int level = SettingsStore.getFaceDetectLevel();
        if (level == 0) {
            FaceController.DETECT_PHOTO_CNT = 0;
        } else if (level == 2) {
            FaceController.DETECT_PHOTO_CNT = 5;
        } else {
            FaceController.DETECT_PHOTO_CNT = 3;
        }
    }

    /**
     * Writes the feature defaults, including the limit of 100.
     */
    public static void resetFeatureSettings() {
        SettingsStore.setPreference237(false);
        SettingsStore.setPreference238(false);
        SettingsStore.setPreference239(false);
        SettingsStore.setPreference240(false);
        SettingsStore.setPreference241(0);
        SettingsStore.setFeatureFlag(false);
        SettingsStore.setFeatureLimit(100);
        SettingsStore.setPreference242(false);
        SettingsStore.setPreference243(true);
    }

    /**
     * Copies this group of saved options into fields; it can be called alone after they change.
     */
    public static void loadFeatureOptions() {
        option12 = SettingsStore.isOption12();
        option14 = SettingsStore.isOption14();
        option17 = SettingsStore.isOption17();
        option20 = SettingsStore.isOption20();
        option23 = SettingsStore.isOption23();
        option26 = SettingsStore.isOption26();
        option29 = SettingsStore.isOption29();
        option31 = SettingsStore.isOption31();
        option36 = SettingsStore.isOption36();
        option41 = SettingsStore.isOption41();
        option46 = SettingsStore.isOption46();
        option49 = SettingsStore.isOption49();
        option52 = SettingsStore.isOption52();
        option58 = SettingsStore.isOption58();
    }

    /**
     * Resets the menu settings and clears both cached bar menu lists.
     */
    public static void resetMenuSettings() {
        SettingsStore.setPreference244(0);
        SettingsStore.setMenuFlag(false);
        SettingsStore.setPreference245(0);
        PreferenceCache.put("mainBarMenus", null);
        PreferenceCache.put("mainBarMenus_sell", null);
    }

    /**
     * Sets the field to null first, so a missing row or a non-numeric value leaves it null.
     */
    public static void loadUserConfig197() {
        AppConfig.userConfig197 = null;
        List<SyncUserConfig> configs = UserConfigDao.getInstance().query("configTypeNumber=?", new String[]{"197"});
        if (CollectionUtil.isNotEmpty(configs)) {
            try {
                AppConfig.userConfig197 = Integer.parseInt(configs.get(0).getConfigValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only turns the serial option off when a non-default barcode format is saved; it never turns
     * it on.
     */
    public static void syncBarcodeSerialOption() {
        if (SettingsStore.getBarcodeFormatIndex() != 0) {
            SettingsStore.setBarcodeSerialOption(false);
        }
    }

    /**
     * Clears every label template, then picks each type from the saved uid, then the default row,
     * then any row of that type. When the chosen uid differs from the saved one, it is saved, e.g.
     * a deleted uid 42 is replaced by the default row's uid.
     */
    public static void loadLabelTemplates() {
        List<SdkLabelPrintingTemplate> templates;
        LabelTemplateDao labelTemplateDao = LabelTemplateDao.getInstance();
        AppConfig.labelTemplate1 = null;
        AppConfig.labelTemplate0 = null;
        AppConfig.labelTemplate2 = null;
        AppConfig.labelTemplate3 = null;
        AppConfig.labelTemplate5 = null;
        AppConfig.labelTemplate6 = null;
        AppConfig.labelTemplate8 = null;

        long template1Uid = SettingsStore.getLabelTemplate1Uid();
        long template0Uid = SettingsStore.getLabelTemplate0Uid();
        long template2Uid = SettingsStore.getLabelTemplate2Uid();
        long template3Uid = SettingsStore.getLabelTemplate3Uid();
        if (template1Uid != 0) {
            templates = labelTemplateDao.query("labelType=1 AND uid=?", new String[]{template1Uid + ""});
            if (templates.size() == 0) {
                templates = labelTemplateDao.query("labelType=1 AND isDefault=1", null);
            }
        } else {
            templates = labelTemplateDao.query("labelType=1 AND isDefault=1", null);
        }
        // Last resort: any template of label type 1.
        if (templates.size() == 0) {
            templates = labelTemplateDao.query("labelType=1", null);
        }

        if (templates.size() > 0) {
            AppConfig.labelTemplate1 = templates.get(0);
            if (template1Uid != AppConfig.labelTemplate1.getUid()) {
                SettingsStore.setLabelTemplate1Uid(AppConfig.labelTemplate1.getUid());
            }

        }
        // Label type 0 uses the same chain as type 1.
        if (template0Uid != 0) {
            templates = labelTemplateDao.query("labelType=0 AND uid=?", new String[]{template0Uid + ""});
            if (templates.size() == 0) {
                templates = labelTemplateDao.query("labelType=0 AND isDefault=1", null);
            }
        } else {
            templates = labelTemplateDao.query("labelType=0 AND isDefault=1", null);
        }
        if (templates.size() == 0) {
            templates = labelTemplateDao.query("labelType=0", null);
        }
        if (templates.size() > 0) {
            AppConfig.labelTemplate0 = templates.get(0);

            if (template0Uid != AppConfig.labelTemplate0.getUid()) {
                SettingsStore.setLabelTemplate0Uid(AppConfig.labelTemplate0.getUid());
            }
        }
        // Label type 2 uses the same chain.
        if (template2Uid != 0) {
            templates = labelTemplateDao.query("labelType=2 AND uid=?", new String[]{template2Uid + ""});
            if (templates.size() == 0) {
                templates = labelTemplateDao.query("labelType=2 AND isDefault=1", null);
            }
        } else {
            templates = labelTemplateDao.query("labelType=2 AND isDefault=1", null);
        }
        if (templates.size() == 0) {
            templates = labelTemplateDao.query("labelType=2", null);
        }
        if (templates.size() > 0) {
            AppConfig.labelTemplate2 = templates.get(0);

            if (template2Uid != AppConfig.labelTemplate2.getUid()) {
                SettingsStore.setLabelTemplate2Uid(AppConfig.labelTemplate2.getUid());
            }
        }

        if (isDisabledMode()) {
            template3Uid = SettingsStore.getLabelTemplate3Uid();

            if (template3Uid != 0) {
                templates = labelTemplateDao.query("labelType=4 AND uid=?", new String[]{template3Uid + ""});
                if (templates.size() == 0) {
                    templates = labelTemplateDao.query("labelType=3 AND uid=?", new String[]{template3Uid + ""});
                }
            } else {
                templates = labelTemplateDao.query("labelType=4 AND isDefault=1", null);
            }
            if (templates.size() == 0) {
                templates = labelTemplateDao.query("labelType=4", null);
            }
            if (templates.size() > 0) {
                AppConfig.labelTemplate3 = templates.get(0);

                if (template3Uid != AppConfig.labelTemplate3.getUid()) {
                    SettingsStore.setLabelTemplate3Uid(AppConfig.labelTemplate3.getUid());
                }
            }

        } else {
            // Label type 3 is loaded only without a package label mode.
            if (packageLabelMode == null) {
                if (template3Uid != 0) {
                    templates = labelTemplateDao.query("labelType=3 AND uid=?", new String[]{template3Uid + ""});
                    if (templates.size() == 0) {
                        templates = labelTemplateDao.query("labelType=3 AND isDefault=1", null);
                    }
                } else {
                    templates = labelTemplateDao.query("labelType=3 AND isDefault=1", null);
                }
                if (templates.size() == 0) {
                    templates = labelTemplateDao.query("labelType=3", null);
                }
                if (templates.size() > 0) {
                    AppConfig.labelTemplate3 = templates.get(0);

                    if (template3Uid != AppConfig.labelTemplate3.getUid()) {
                        SettingsStore.setLabelTemplate3Uid(AppConfig.labelTemplate3.getUid());
                    }
                }
            }
        }

        // Label type 5 tries the saved type 5 uid. With none saved, it tries the saved type 3 uid
        // among type 3 rows, and then falls back to any type 5 row.
        if (packageLabelMode == null) {
            long template5Uid = SettingsStore.getLabelTemplate5Uid();
            if (template5Uid != 0) {
                templates = labelTemplateDao.query("labelType=5 AND uid=?", new String[]{template5Uid + ""});
            } else {
                if (template3Uid != 0) {
                    templates = labelTemplateDao.query("labelType=3 AND uid=?", new String[]{template3Uid + ""});
                } else {
                    templates = null;
                }
            }
            if (CollectionUtil.isEmpty(templates)) {
                templates = labelTemplateDao.query("labelType=5", null);
            }

            if (CollectionUtil.isNotEmpty(templates)) {
                AppConfig.labelTemplate5 = templates.get(0);

                if (template3Uid != AppConfig.labelTemplate5.getUid()) {
                    SettingsStore.setLabelTemplate5Uid(AppConfig.labelTemplate5.getUid());
                }
            }
        }

        // Always null at this point, since it was cleared at the top; only a saved uid that
        // matches a row fills it.
        if (AppConfig.labelTemplate6 == null) {
            long template6Uid = SettingsStore.getLabelTemplate6Uid();
            if (template6Uid != 0) {
                templates = labelTemplateDao.query("labelType=6 AND uid=?", new String[]{template6Uid + ""});
                if (CollectionUtil.isNotEmpty(templates)) {
                    AppConfig.labelTemplate6 = templates.get(0);
                }
            }
        }

        // Takes the first template of label type 8, with no saved uid.
        if (AppConfig.labelTemplate8 == null) {
            templates = labelTemplateDao.query("labelType=8", null);
            if (CollectionUtil.isNotEmpty(templates)) {
                AppConfig.labelTemplate8 = templates.get(0);
            }
        }
    }

    /**
     * The screen is wide when width/height is above 1.59 (1920×1080 gives 1.78, 1024×768 gives
     * 1.33) and every other condition holds. The result is stored and returned.
     */
    public static boolean updateWideScreenMode(Point point) {
        // 先判断宽高比大于1.59
        float f = point.x * 1.0f / point.y;

        // Float division never throws, so a height of 0 gives infinity and passes the ratio test.
        wideScreenMode = f > 1.59f && AppConfig.option108 && AiImageUtils.alwaysTrue()
                && (FaceController.isSupportFace() || AppConfig.terminalMode == 5)
                && AppConfig.fun != 3
                && AppConfig.fun != 4
                && !isFoodVersion();

        return wideScreenMode;
    }

    /**
     * Stops the polling service, and also the automatic takeout manager when that feature is saved
     * as on.
     */
    public static void stopTakeOutPolling() {
        TakeOutPollingService.stop(ManagerApp.getInstance());

        if (SettingsStore.isAutoTakeOutEnabled()) {
            AutoTakeOutManager.getInstance().stop();
        }
    }

    /**
     * An empty value clears the language. A config whose enable is not 1 leaves the previous
     * language. Either way the match flag is recomputed.
     */
    private static void applyUserLanguage(@Nullable String str) {
        if (StringUtil2.isEmpty(str)) {
            AppConfig.userLanguage = null;
        } else {
            UserLanguageConfig languageConfig = GsonUtil.getGson().fromJson(str, UserLanguageConfig.class);
            if (languageConfig.getEnable() == 1) {
                AppConfig.userLanguage = languageConfig.getUserLanguages().get(0);
            }
        }
        updateLanguageMatch();
    }

    /**
     * Hyphens are removed from the ISO code before a case-insensitive compare with langCode; it is
     * false when either side is missing.
     */
    public static void updateLanguageMatch() {
        if (AppConfig.userLanguage != null && AppConfig.langCode != null) {
            AppConfig.userLanguageMatched = AppConfig.langCode.equalsIgnoreCase(AppConfig.userLanguage.getIsoCode().replace("-", ""));
            return;
        }
        AppConfig.userLanguageMatched = false;
    }

    /**
     * Unlike applyConfigByType, this goes through applyFeatureConfig, which saves the value to
     * SettingsStore and ignores types other than its six.
     */
    public static void applyConfigByNumber(String number) {
        List<SyncUserConfig> configs = UserConfigDao.getInstance()
                .query("configTypeNumber=?", new String[]{number});
        if (CollectionUtil.isNotEmpty(configs)) {
            applyFeatureConfig(configs.get(0));
        }
    }

    /**
     * Only when dispatch is in use and saved area configs exist are they passed to ApiConfig.
     */
    public static void loadDispatchAreas() {
        Logger.info("isUseDispatch = " + isUseDispatch);
        if (isUseDispatch) {
            List<String> areaDomainConfigs = SettingsStore.getAreaDomainConfigs();
            if (CollectionUtil.isNotEmpty(areaDomainConfigs)) {
                Logger.info("GGGGGG areaDomainConfigs:" + areaDomainConfigs);
                ApiConfig.setAreaDomainConfigs(areaDomainConfigs);
            }
        }
    }

    /**
     * Clears the token on the logged-in account; does nothing without one.
     */
    public static void clearValririoToken() {
        ValririoAccount acc = RamStatic.loginAccount;
        if (acc != null) {
            acc.setValririoTocken(null);
            Logger.debug("xyz", "===========tokenUpdate==============");
        }
    }

    /**
     * Replaces RamStatic.userOption only when a row exists, so an old one stays in use if the
     * table is empty. Empty templates get built-in defaults.
     */
    public static void loadPrinterTemplates() {
        String[] strArrSplit;
        List<SyncUserOption> options = UserOptionDao.getInstance().query(null, null);
        if (!options.isEmpty()) {
            RamStatic.userOption = options.get(0);
        }

        if (RamStatic.userOption != null) {
            ticketTemplate = RamStatic.userOption.getTicketPrinterTemplate();
            ticketTemplate80 = RamStatic.userOption.getTicketPrinterTemplate80();
            ticketTemplate110 = RamStatic.userOption.getTicketPrinterTemplate110();
            kitchenTemplate = RamStatic.userOption.getKitchenPrinterTemplate();
            kitchenTemplate80 = RamStatic.userOption.getKitchenPrinterTemplate80();
            chitTemplate = RamStatic.userOption.getChitPrinterTemplate();
            chitTemplate80 = RamStatic.userOption.getChitPrinterTemplate80();

            if (StringUtil2.isEmpty(ticketTemplate)) {
                ticketTemplate = "[[          #{店名}]]\r\n" +
                        "收银：#{收银员姓名}(#{收银员工号})  导购：#{导购员}\r\n" +
                        "牌号：#{牌号} 点送方式：#{点送方式}\r\n" +
                        "单号：#{单据号}\r\n" +
                        "时间：#{下单时间}\r\n" +
                        "--------------------------------\r\n" +
                        "商品名称      折后价  数量  小计\r\n" +
                        "#item\r\n" +
                        "#{商品名称}  #{折后价} #{数量} #{小计}\r\n" +
                        "#item\r\n" +
                        "--------------------------------\r\n" +
                        "原价：#{总计}      总数：#{总数}\r\n" +
                        "现价：#{应收}      支付：#{支付方式}\r\n" +
                        "实收：#{实收}      找零：#{找零}\r\n" +
                        "--------------------------------\r\n" +
                        "#{会员姓名} #{会员号}\r\n" +
                        "#{余额} #{积分}\r\n" +
                        "[[          欢迎光临]]\r\n";
            }

            if (StringUtil2.isEmpty(ticketTemplate80)) {
                ticketTemplate80 = "[[                #{店名}]]\r\n" +
                        "\r\n" +
                        "收银：#{收银员姓名}(#{收银员工号})  导购：#{导购员}\r\n" +
                        "单号：#{单据号}\r\n" +
                        "牌号：#{牌号}  点送方式：#{点送方式}\r\n" +
                        "时间：#{下单时间}\r\n" +
                        "-----------------------------------------------\r\n" +
                        "商品名称          原价   折后价  数量  小计\r\n" +
                        "#item\r\n" +
                        "#{商品名称}  #{单价} #{折后价}  #{数量} #{小计}\r\n" +
                        "#item\r\n" +
                        "-----------------------------------------------\r\n" +
                        "原价：#{总计}                 总数：#{总数}\r\n" +
                        "现价：#{应收}                 支付：#{支付方式}\r\n" +
                        "实收：#{实收}                 找零：#{找零}\r\n" +
                        "-----------------------------------------------\r\n" +
                        "#{会员姓名} #{会员号}\r\n" +
                        "#{余额}               #{积分}\r\n" +
                        "[[                  欢迎光临]]\r\n";
            }

            if (StringUtil2.isEmpty(ticketTemplate110)) {
                ticketTemplate110 = "[[                       #{店名}]]\r\n" +
                        "单号：#{单据号}      日期：#{下单时间}\r\n" +
                        "开单人：#{收银员姓名}(#{收银员工号})               导购：#{导购员}\r\n" +
                        "#{客户姓名}\r\n" +
                        "#{会员电话}\r\n" +
                        "#{积分}\r\n" +
                        "#{欠款金额}\r\n" +
                        "#{预付款余额}\r\n" +
                        "----------------------------------------------------------------\r\n" +
                        "商品名称        货号        描述      单价      数量      小计\r\n" +
                        "#item\r\n" +
                        "#{商品名称}（#{条码})    #{颜色尺码}     #{折后价}    #{数量}    #{小计}\r\n" +
                        "#item\r\n" +
                        "----------------------------------------------------------------\r\n" +
                        "应收：#{应收}                            总数：#{总数}\r\n" +
                        "实收：#{实收}    找零：#{找零}          支付：#{支付方式}\r\n" +
                        "----------------------------------------------------------------\r\n" +
                        "地址：#{店址}\r\n" +
                        "----------------------------------------------------------------\r\n" +
                        "退换货说明：如有数量或价格有误，请在收到货后三天内与本店联系，\r\n" +
                        "否则概不负责；包装完好，不脏不影响二次销售的，可凭本单在7个日内\r\n调换，感谢您的支持与配合！\r\n" +
                        "----------------------------------------------------------------\r\n" +
                        "全国技术支持：400-000-0000                            示例公司\r\n" +
                        "----------------------------------------------------------------\r\n";
            }

            // Client print templates are refreshed only in this branch, not when there is no user
            // option.
            loadPrintTemplates();

            // "1,3" becomes [1, 3]; an empty item such as in "1,,3" throws NumberFormatException.
            if (!TextUtils.isEmpty(RamStatic.userOption.getBalanceWipeLimitPayMethods())) {
                strArrSplit = RamStatic.userOption.getBalanceWipeLimitPayMethods().split(",");
                ArrayList<Integer> integers = new ArrayList<>(strArrSplit.length);
                for (String s : strArrSplit) {
                    integers.add(Integer.parseInt(s));
                }
                AppConfig.balanceWipePayMethods = integers;
            } else {
                AppConfig.balanceWipePayMethods = new ArrayList<>(0);
            }
        } else {
            // Without a user option only the three ticket templates get defaults; kitchen and chit
            // templates keep their earlier values.
            ticketTemplate = "[[          #{店名}]]\r\n" +
                    "收银：#{收银员姓名}(#{收银员工号})  导购：#{导购员}\r\n" +
                    "牌号：#{牌号} 点送方式：#{点送方式}\r\n" +
                    "单号：#{单据号}\r\n" +
                    "时间：#{下单时间}\r\n" +
                    "--------------------------------\r\n" +
                    "商品名称      折后价  数量  小计\r\n" +
                    "#item\r\n" +
                    "#{商品名称}  #{折后价} #{数量} #{小计}\r\n" +
                    "#item\r\n" +
                    "--------------------------------\r\n" +
                    "原价：#{总计}      总数：#{总数}\r\n" +
                    "现价：#{应收}      支付：#{支付方式}\r\n" +
                    "实收：#{实收}      找零：#{找零}\r\n" +
                    "--------------------------------\r\n" +
                    "#{会员姓名} #{会员号}\r\n" +
                    "#{余额} #{积分}\r\n" +
                    "[[          欢迎光临]]\r\n";

            ticketTemplate80 = "[[                #{店名}]]\r\n" +
                    "\r\n" +
                    "收银：#{收银员姓名}(#{收银员工号})  导购：#{导购员}\r\n" +
                    "单号：#{单据号}\r\n" +
                    "牌号：#{牌号}  点送方式：#{点送方式}\r\n" +
                    "时间：#{下单时间}\r\n" +
                    "-----------------------------------------------\r\n" +
                    "商品名称          原价   折后价  数量  小计\r\n" +
                    "#item\r\n" +
                    "#{商品名称}  #{单价} #{折后价}  #{数量} #{小计}\r\n" +
                    "#item\r\n" +
                    "-----------------------------------------------\r\n" +
                    "原价：#{总计}                 总数：#{总数}\r\n" +
                    "现价：#{应收}                 支付：#{支付方式}\r\n" +
                    "实收：#{实收}                 找零：#{找零}\r\n" +
                    "-----------------------------------------------\r\n" +
                    "#{会员姓名} #{会员号}\r\n" +
                    "#{余额}               #{积分}\r\n" +
                    "[[                  欢迎光临]]\r\n";

            ticketTemplate110 = "[[                       #{店名}]]\r\n" +
                    "单号：#{单据号}      日期：#{下单时间}\r\n" +
                    "开单人：#{收银员姓名}(#{收银员工号})               导购：#{导购员}\r\n" +
                    "#{客户姓名}\r\n" +
                    "#{会员电话}\r\n" +
                    "#{积分}\r\n" +
                    "#{欠款金额}\r\n" +
                    "#{预付款余额}\r\n" +
                    "----------------------------------------------------------------\r\n" +
                    "商品名称        货号        描述      单价      数量      小计\r\n" +
                    "#item\r\n" +
                    "#{商品名称}（#{条码})    #{颜色尺码}     #{折后价}    #{数量}    #{小计}\r\n" +
                    "#item\r\n" +
                    "----------------------------------------------------------------\r\n" +
                    "应收：#{应收}                            总数：#{总数}\r\n" +
                    "实收：#{实收}    找零：#{找零}          支付：#{支付方式}\r\n" +
                    "----------------------------------------------------------------\r\n" +
                    "地址：#{店址}\r\n" +
                    "----------------------------------------------------------------\r\n" +
                    "退换货说明：如有数量或价格有误，请在收到货后三天内与本店联系，\r\n" +
                    "否则概不负责；包装完好，不脏不影响二次销售的，可凭本单在7个日内\r\n调换，感谢您的支持与配合！\r\n" +
                    "----------------------------------------------------------------\r\n" +
                    "全国技术支持：400-000-0000                            示例公司\r\n" +
                    "----------------------------------------------------------------\r\n";

            balanceWipePayMethods = new ArrayList<>(0);

        }
    }

    /**
     * Applies the first-entry configs by saving them to SettingsStore (and to fields for
     * 1323-1325). For types 1323-1326 and 1336 the value "2" changes nothing, while type 1341 has
     * no such case and saves false for "2".
     */
    private static void applyFeatureConfig(SyncUserConfig syncUserConfig) {
        String configValue = syncUserConfig.getConfigValue();
        if (configValue == null) {
            return;
        }
        boolean isOne = configValue.equals("1");
        boolean isTwo = configValue.equals("2");

        int configType = syncUserConfig.getConfigTypeNumber();
        if (configType == 1336) {
            if (!isTwo) {
                SettingsStore.setUserConfig1336(isOne);
            }
            return;
        }
        if (configType == 1341) {
            SettingsStore.setUserConfig1341(isOne);
            return;
        }
        switch (configType) {
            case 1323:
                if (isTwo) {
                    break;
                } else {
                    int val = Integer.parseInt(configValue);
                    // The value 1 is stored as 2; other numbers stay as they are, so "3" gives 3
                    // and "0" gives 0. Non-numeric text throws.
                    AppConfig.number54 = val == 1 ? 2 : val;
                    SettingsStore.setNumber54(AppConfig.number54);
                }
                break;
            case 1324:
                if (isTwo) {
                    break;
                } else {
                    AppConfig.option68 = isOne;
                    SettingsStore.setOption68(isOne);
                }
                break;
            case 1325:
                if (isTwo) {
                    break;
                } else {
                    AppConfig.option129 = isOne;
                    SettingsStore.setOption129(isOne);
                }
                break;
            case 1326:
                if (isTwo) {
                    break;
                } else {
                    SettingsStore.setUserConfig1326(isOne);
                }
                break;

        }
    }

    /**
     * Replaces RamStatic.userOptionExt when a row exists. Empty pre-ticket, delivery and reserve
     * templates get built-in defaults, but allocation templates do not.
     */
    public static void loadOptionTemplates() {
        List<SyncUserOptionExt> optionExts = UserOptionExtDao.getInstance().query(null, null);
        if (!optionExts.isEmpty()) {
            RamStatic.userOptionExt = optionExts.get(0);
            preTicketTemplate = RamStatic.userOptionExt.getPreTicketPrinterTemplate();
            preTicketTemplate80 = RamStatic.userOptionExt.getPreTicketPrinterTemplate80();
            deliveryTemplate = RamStatic.userOptionExt.getDeliveryPrinterTemplate();
            deliveryTemplate80 = RamStatic.userOptionExt.getDeliveryPrinterTemplate80();
            reserveTemplate = RamStatic.userOptionExt.getReservePrinterTemplate();
            reserveTemplate80 = RamStatic.userOptionExt.getReservePrinterTemplate80();
            allocationTemplate = RamStatic.userOptionExt.getAllocationPrinterTemplate();
            allocationTemplate80 = RamStatic.userOptionExt.getAllocationPrinterTemplate80();

            if (StringUtil2.isEmpty(preTicketTemplate)) {
                preTicketTemplate = "   [[ #{店名}]]\r\n" +
                        "牌号：[%#{牌号}%]  人数：#{人数}\r\n" +
                        "--------------------------------\r\n" +
                        "商品名称     单价  数量   小计\r\n" +
                        "#item\r\n" +
                        "#{商品名称} #{单价}  #{数量} #{小计}\r\n" +
                        "#{备注}\r\n" +
                        "#item\r\n" +
                        "--------------------------------\r\n" +
                        "原价：#{总计}      总数：#{总数}\r\n" +
                        "现价：#{应收}      \r\n" +
                        "--------------------------------\r\n" +
                        "打印时间：#{打印时间}";
            }

            if (StringUtil2.isEmpty(preTicketTemplate80)) {
                preTicketTemplate80 = "     [[ #{店名}]]\r\n" +
                        "牌号：[%#{牌号}%]           人数：#{人数}\r\n" +
                        "-----------------------------------------------\r\n" +
                        "商品名称            单价    数量      小计\r\n" +
                        "#item\r\n" +
                        "#{商品名称}        #{单价}    #{数量}     #{小计}\r\n" +
                        "#{备注}\r\n" +
                        "#item\r\n" +
                        "----------------------------------------------\r\n" +
                        "原价：#{总计}      总数：#{总数}\r\n" +
                        "现价：#{应收}                                  \r\n" +
                        "-----------------------------------------------\r\n" +
                        "打印时间：#{打印时间}";
            }

            if (StringUtil2.isEmpty(deliveryTemplate)) {
                deliveryTemplate = "     [[ #{店名}]]\n" +
                        "#{外卖平台}\n" +
                        "#{派单序号}\n" +
                        "收银员：#{收银员}\n" +
                        "流水号：#{流水号}\n" +
                        "#{外卖单号}\n" +
                        "打印时间：#{打印时间}\n" +
                        "#{商品信息}\n" +
                        "#{打包费}\n" +
                        "#{配送费}\n" +
                        "#{商家优惠}\n" +
                        "#{平台优惠}\n" +
                        "#{其他费用}\n" +
                        "#{积分抵扣}\n" +
                        "实付金额：[[#{合计金额=总金额}]]\n" +
                        "总数量：#{总数量}\n" +
                        "付款方式：[[#{付款方式}]]\n" +
                        "#{分割线}\n" +
                        "#{送达时间}\n" +
                        "#{备注}\n" +
                        "收货人：[%#{收货人}%]\n" +
                        "[%#{客户电话}%]\n" +
                        "[%#{客户地址}%]\n";
            }

            if (StringUtil2.isEmpty(deliveryTemplate80)) {
                deliveryTemplate80 = "     [[ #{店名}]]\n" +
                        "#{外卖平台}\n" +
                        "#{派单序号}\n" +
                        "收银员：#{收银员}\n" +
                        "流水号：#{流水号}\n" +
                        "#{外卖单号}\n" +
                        "打印时间：#{打印时间}\n" +
                        "#{商品信息}\n" +
                        "#{打包费}\n" +
                        "#{配送费}\n" +
                        "#{商家优惠}\n" +
                        "#{平台优惠}\n" +
                        "#{其他费用}\n" +
                        "#{积分抵扣}\n" +
                        "实付金额：[[#{合计金额=总金额}]]\n" +
                        "总数量：#{总数量}\n" +
                        "付款方式：[[#{付款方式}]]\n" +
                        "#{分割线}\n" +
                        "#{送达时间}\n" +
                        "#{备注}\n" +
                        "收货人：[%#{收货人}%]\n" +
                        "[%#{客户电话}%]\n" +
                        "[%#{客户地址}%]\n";
            }

            if (StringUtil2.isEmpty(reserveTemplate)) {
                reserveTemplate = "[[          #{店名}]]\n" +
                        "手工单号：#{手工单号}\n" +
                        "预订人：#{预订人}\n" +
                        "预定人电话：#{预订人电话}\n" +
                        "提货方式：#{提货方式}\n" +
                        "下单时间：#{下单时间}\n" +
                        "取货时间：#{取货时间}\n" +
                        "收货地址：#{配送地址}\n" +
                        "-------------------------------\n" +
                        "商品名称     单价  数量   小计\n" +
                        "#item\n" +
                        "#{商品名称} #{单价}  #{数量}   #{小计}\n" +
                        "#{备注}\n" +
                        "#item\n" +
                        "-------------------------------\n" +
                        "原价：#{总计}        总数：#{总数}\n" +
                        "预定金：#{预定金}      支付：#{支付方式}\n" +
                        "待收款：#{本单剩余金额} \n" +
                        "-------------------------------\n" +
                        "#{备注}\n" +
                        "#{会员姓名} #{会员号}\n" +
                        "#{余额}    #{积分}\n";
            }

            if (StringUtil2.isEmpty(reserveTemplate80)) {
                reserveTemplate80 = "[[                #{店名}]]\n" +
                        "手工单号：#{手工单号}\n" +
                        "预订人：#{预订人}\n" +
                        "预定人电话：#{预订人电话}\n" +
                        "提货方式：#{提货方式}\n" +
                        "下单时间：#{下单时间}\n" +
                        "取货时间：#{取货时间}\n" +
                        "收货地址：#{配送地址}\n" +
                        "---------------------------------------------\n" +
                        "商品名称       单价      数量       小计\n" +
                        "#item\n" +
                        "#{商品名称} #{单价}      #{数量}       #{小计}\n" +
                        "#{备注}\n" +
                        "#item\n" +
                        "---------------------------------------------\n" +
                        "原价：#{总计}        总数：#{总数}\n" +
                        "预定金：#{预定金}      支付：#{支付方式}\n" +
                        "待收款：#{本单剩余金额} \n" +
                        "---------------------------------------------\n" +
                        "#{备注}\n" +
                        "#{会员姓名} #{会员号}\n" +
                        "#{余额}    #{积分}\n";
            }
        } else {
            // Without an ext row, the allocation templates keep their earlier values.
            preTicketTemplate = "   [[ #{店名}]]\r\n" +
                    "牌号：[%#{牌号}%]  人数：#{人数}\r\n" +
                    "--------------------------------\r\n" +
                    "商品名称     单价  数量   小计\r\n" +
                    "#item\r\n" +
                    "#{商品名称} #{单价}  #{数量} #{小计}\r\n" +
                    "#{备注}\r\n" +
                    "#item\r\n" +
                    "--------------------------------\r\n" +
                    "原价：#{总计}      总数：#{总数}\r\n" +
                    "现价：#{应收}      \r\n" +
                    "--------------------------------\r\n" +
                    "打印时间：#{打印时间}";

            preTicketTemplate80 = "     [[ #{店名}]]\r\n" +
                    "牌号：[%#{牌号}%]           人数：#{人数}\r\n" +
                    "-----------------------------------------------\r\n" +
                    "商品名称            单价    数量      小计\r\n" +
                    "#item\r\n" +
                    "#{商品名称}        #{单价}    #{数量}     #{小计}\r\n" +
                    "#{备注}\r\n" +
                    "#item\r\n" +
                    "----------------------------------------------\r\n" +
                    "原价：#{总计}      总数：#{总数}\r\n" +
                    "现价：#{应收}                                  \r\n" +
                    "-----------------------------------------------\r\n" +
                    "打印时间：#{打印时间}";

            deliveryTemplate = "     [[ #{店名}]]\n" +
                    "#{外卖平台}\n" +
                    "#{派单序号}\n" +
                    "收银员：#{收银员}\n" +
                    "流水号：#{流水号}\n" +
                    "#{外卖单号}\n" +
                    "打印时间：#{打印时间}\n" +
                    "#{商品信息}\n" +
                    "#{打包费}\n" +
                    "#{配送费}\n" +
                    "#{商家优惠}\n" +
                    "#{平台优惠}\n" +
                    "#{其他费用}\n" +
                    "#{积分抵扣}\n" +
                    "实付金额：[[#{合计金额=总金额}]]\n" +
                    "总数量：#{总数量}\n" +
                    "付款方式：[[#{付款方式}]]\n" +
                    "#{分割线}\n" +
                    "#{送达时间}\n" +
                    "#{备注}\n" +
                    "收货人：[%#{收货人}%]\n" +
                    "[%#{客户电话}%]\n" +
                    "[%#{客户地址}%]\n";

            deliveryTemplate80 = "     [[ #{店名}]]\n" +
                    "#{外卖平台}\n" +
                    "#{派单序号}\n" +
                    "收银员：#{收银员}\n" +
                    "流水号：#{流水号}\n" +
                    "#{外卖单号}\n" +
                    "打印时间：#{打印时间}\n" +
                    "#{商品信息}\n" +
                    "#{打包费}\n" +
                    "#{配送费}\n" +
                    "#{商家优惠}\n" +
                    "#{平台优惠}\n" +
                    "#{其他费用}\n" +
                    "#{积分抵扣}\n" +
                    "实付金额：[[#{合计金额=总金额}]]\n" +
                    "总数量：#{总数量}\n" +
                    "付款方式：[[#{付款方式}]]\n" +
                    "#{分割线}\n" +
                    "#{送达时间}\n" +
                    "#{备注}\n" +
                    "收货人：[%#{收货人}%]\n" +
                    "[%#{客户电话}%]\n" +
                    "[%#{客户地址}%]\n";

            reserveTemplate = "[[          #{店名}]]\n" +
                    "手工单号：#{手工单号}\n" +
                    "预订人：#{预订人}\n" +
                    "预定人电话：#{预订人电话}\n" +
                    "提货方式：#{提货方式}\n" +
                    "下单时间：#{下单时间}\n" +
                    "取货时间：#{取货时间}\n" +
                    "收货地址：#{配送地址}\n" +
                    "-------------------------------\n" +
                    "商品名称     单价  数量   小计\n" +
                    "#item\n" +
                    "#{商品名称} #{单价}  #{数量}   #{小计}\n" +
                    "#{备注}\n" +
                    "#item\n" +
                    "-------------------------------\n" +
                    "原价：#{总计}        总数：#{总数}\n" +
                    "预定金：#{预定金}      支付：#{支付方式}\n" +
                    "待收款：#{本单剩余金额} \n" +
                    "-------------------------------\n" +
                    "#{备注}\n" +
                    "#{会员姓名} #{会员号}\n" +
                    "#{余额}    #{积分}\n";

            reserveTemplate80 = "[[                #{店名}]]\n" +
                    "手工单号：#{手工单号}\n" +
                    "预订人：#{预订人}\n" +
                    "预定人电话：#{预订人电话}\n" +
                    "提货方式：#{提货方式}\n" +
                    "下单时间：#{下单时间}\n" +
                    "取货时间：#{取货时间}\n" +
                    "收货地址：#{配送地址}\n" +
                    "---------------------------------------------\n" +
                    "商品名称       单价      数量       小计\n" +
                    "#item\n" +
                    "#{商品名称} #{单价}      #{数量}       #{小计}\n" +
                    "#{备注}\n" +
                    "#item\n" +
                    "---------------------------------------------\n" +
                    "原价：#{总计}        总数：#{总数}\n" +
                    "预定金：#{预定金}      支付：#{支付方式}\n" +
                    "待收款：#{本单剩余金额} \n" +
                    "---------------------------------------------\n" +
                    "#{备注}\n" +
                    "#{会员姓名} #{会员号}\n" +
                    "#{余额}    #{积分}\n";
        }
    }

    /**
     * Seeds both the pay-on-main flag and its backup from the default, only when the cache has no
     * "payOnMain" entry yet.
     */
    public static void initPayOnMain() {
        String key = "payOnMain";
        if (PreferenceCache.get(key) == null) {
            boolean payOnMain = SettingsStore.isPayOnMainDefault();
            SettingsStore.setPayOnMain(payOnMain);
            SettingsStore.setPayOnMainBackup(payOnMain);
        }
    }

    /**
     * Needs a logged-in cashier with the given auth, session mode 1, fun 0 or 1, and number62 not
     * equal to 2.
     */
    private static boolean hasCashierAuth() {
        if (RamStatic.cashierData.getLoginCashier() != null
                && RamStatic.cashierData.getLoginCashier().hasAuth(1393235727077015344L)) {
            if (RamStatic.PosSession.mode == 1 && (fun == 0 || fun == 1)) {
                if (number62 == null || number62.intValue() != 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Retail means fun 0, 1 or 6.
     */
    public static boolean isRetailMode() {
        return fun == 0 || fun == 1 || fun == 6;
    }

    /**
     * True on face devices, or when the terminal mode allows check-in and option145 is on.
     */
    public static boolean isFaceFeatureEnabled() {
        return DeviceUtil.isFaceFeatureDevice() || (isCheckInEnabled() && option145);
    }

    public static boolean isMemberSystemOn() {
        return MemberSystemDao.INSTANCE.isEnabled();
    }

    /**
     * A limit counts only with a type other than 0 and a positive count.
     */
    public static boolean hasValidTimeLimit() {
        return timeLimitType != 0 && timeLimitMaxValue > 0;
    }

    public static boolean isDisabledMode() {
        return false;
    }

    public static void loadPrintTemplates() {
        clientPrintTemplates = ClientPrintTemplateDao.INSTANCE.query("enable=1", null);
    }

    /**
     * Check-in is allowed for terminal modes 7, 6, 3 and 1.
     */
    public static boolean isCheckInEnabled() {
        return AppConfig.terminalMode == 7
                || AppConfig.terminalMode == 6
                || AppConfig.terminalMode == 3
                || AppConfig.terminalMode == 1;
    }

    /**
     * Any value other than 4 is treated as 5.
     */
    public static int getDisplayDecimals() {
        int digitNum = AppConfig.tailDigitCount;
        if (digitNum != 4) {
            digitNum = 5;
        }
        return digitNum;
    }

    /**
     * Needs both the config flag and the cashier auth that hasCashierAuth checks.
     */
    public static boolean isCashierOptionAllowed() {
        return AppConfig.userConfig193 && AppConfig.hasCashierAuth();
    }

    public static boolean isSecondaryOptionAllowed() {
        return AppConfig.userConfig163 && AppConfig.hasCashierAuth();
    }

    /**
     * "0" and null both mean there is no device code.
     */
    public static boolean hasDeviceCode() {
        return AppConfig.userConfig1004 != null && !"0".equals(AppConfig.userConfig1004);
    }

    /**
     * Kitchen means terminal mode 5, 4 or 8.
     */
    public static boolean isKitchenMode() {
        return AppConfig.terminalMode == 5 || AppConfig.terminalMode == 4 || AppConfig.terminalMode == 8;
    }

    /**
     * Replaces the list with the one SettingsStore gives for number55, so number55 must be set
     * first.
     */
    public static void loadOrderTypeIds() {
        AppConfig.idList = SettingsStore.getIdList(AppConfig.number55);
    }

    /**
     * True for supported models or supported boards.
     */
    public static boolean isPrintSupported() {
        return DeviceUtil.isPrintSupportedModel() || DeviceUtil.isPrintSupportedBoard();
    }

    public static String company = "";
    /** Pay screen: promotions still apply to a sale that serves an appointment. */
    public static boolean isAppointmentPromotionEnabled;
    /** Pay screen: shopping-card money is not worked out again unless cards are picked. */
    public static boolean isSkipShoppingCardCalc;
    /** Pay screen: fixed-price items are given away with a free order too. */
    public static boolean fixedPriceItemEnjoyFreeDiscount;
    /** Pay screen: items marked not discountable still count toward the whole-order discount. */
    public static boolean noDiscountProductCanDiscount;
    /** Pay screen: the service fee and its tax take the whole-order discount. */
    public static boolean serviceFeeCanDiscount;
    /** Pay screen: a free order asks for a reason. */
    public static boolean freeDiscountNeedReason;
    /** Pay screen: payment QR codes come from the newer pre-pay interface. */
    public static boolean isNewPayQrEnabled;
    /** Refund: a web order's payment is refunded before its goods, when the payment still needs one. */
    public static boolean webOrderRefundCheck;
    /** Prices include tax (the tax fee is not added on top, nor refunded on top). */
    public static boolean taxInclusive = true;
    /** A tax fee is charged on the service fee. */
    public static boolean taxFeeEnabled;
    /** Refund: a sale may only be refunded whole. */
    public static boolean wholeTicketRefundOnly;
    /** Refund: the backend checks a refund by its item flow before it is made. */
    public static boolean refundByItemFlow;
    /** The Adyen terminal settings (JSON); empty when Adyen is not set up. */
    public static String adyenSetting = "";
    /** Tips (gratuity) are taken at checkout. */
    public static boolean gratuityEnabled;
    /** History: a sale that has refunds may not be operated on again (reversed or refunded) at this till. */
    public static boolean reverseRestricted;
    /** Milliseconds between two queries of an online payment's status. */
    public static long payStatusDelay = 3000L;
    /** The partner build the app runs as (e.g. "liangpin", "Wanyouhaima"); empty for the plain app. */
    public static String vendor = "";
    /** The till's kind of shop; 7 is weighing retail, whose sale lines show quantities as weights. */
    public static int posType;
    /** A product whose selling was stopped (newly state 3) may not be added to the sale. */
    public static boolean checkStopSelling;
    /** A line's price may not be raised above the sell price (a discount above 100%). */
    public static boolean limitRaisePrice;
    /** Lines are sold in the unit picked for them (the product's units). */
    public static boolean productUnitEnabled;
    /** The sale screen has the face-detection area, which the product detail leaves room for. */
    public static boolean faceDetectLayout;
    /** The quantity of a line may be typed (else only the plus and minus keys change it). */
    public static boolean qtyEditable = true;
    /** In continue-weigh mode, the weight already on the scale is taken off a new reading. */
    public static boolean subtractScaleWeightSum;
    /** The scale till's receipt printer: serial port, speed (index into the speed list), paper and label copies. */
    public static String printerPort = "";
    public static int serialSpeedIndex;
    public static String paperSize = "58mm";
    public static int labelCopies = 1;
    /** The scale till prints each sale at once, and cuts the paper after it. */
    public static boolean autoPrint;
    public static boolean autoCut;
    /** The scale till shows the weighing dialog while a weighed product is put on the scale. */
    public static boolean showScaleDialog;
    /** The columns the flow-in (goods received) list shows; the user hides the ones not wanted. */
    public static boolean showGiftQty = true;
    public static boolean showGoodsNumber = true;
    public static boolean showSupplier = true;
    public static boolean showCategory = true;
    public static boolean showSubtotal = true;
    public static boolean showUnit = true;
    public static boolean showProductionDate = true;
    public static boolean showExpiryDate = true;
    public static boolean showLastBuyPrice = true;
    /** Whether weighed sale lines show the unit name after the weight. */
    public static boolean showUnitName;
    /**
     * The handover may go on, after a warning, while hang orders are still open; off, such a
     * handover is refused.
     */
    public static boolean isVallaDorCheckEnabled;
    /** Keyboard layout of the till: 1 is the function-key layout (F2 cancels, Space confirms in dialogs). */
    public static int keyMode;
    /**
     * Host printing: 0 off, else the chosen host print type plus one (1 kitchen slips, 2 all
     * receipts); stored through SettingsStore.setHostPrintType.
     */
    public static int hostPrintTypeIndex;
    /** The table receipt's print count (1-based); the store keeps it 0-based as the table time index. */
    public static int printTimeIndex;
    /** The app runs on a phone: the message badge leaves out the rows a phone has no screen for. */
    public static boolean phoneMode;
    /** The store's kind of customer record: 4 babies, 5 pets, anything else plain customers. */
    public static int customerType;
    /** Columns shown in the stock-in (flow in) product list; all shown unless the user hides them. */
    public static boolean flowInShowProductNo = true;
    public static boolean flowInShowSupplier = true;
    public static boolean flowInShowCategory = true;
    public static boolean flowInShowSubtotal = true;
    public static boolean flowInShowUnit = true;
    public static boolean flowInShowLastPurchasePrice = true;
    /** Stock flows are checked in by their RFID tags. */
    public static boolean useStockFlowRfid;
    /** The key of the USB (A) and the Bluetooth (B) RFID reader last configured. */
    public static String deviceKeyA = "";
    public static String deviceKeyB = "";
    /** The refuse button of the stock-flow screen is hidden. */
    public static boolean hideRefuse;
    /** Taking in a delivery (type 12) asks for a reason, and requires one when flowInReasonType is set. */
    public static boolean flowInReasonRequired;
    public static boolean flowInReasonType;
    /** The checked quantity of a stock flow may be edited before it is sent. */
    public static boolean allowEditCheckQty;
    public static String appIdentity = "";
    public static String flavor = "";
    public static String productType;
    /** The kind of device; the handover receipt prints on kinds 0, 1, 4 and 6 (HandoverLogout.finishLogout). */
    public static int deviceType;
    public static boolean IS_K2;
    /** 0 for the host terminal, otherwise a client terminal. */
    public static int terminalRole;
    public static boolean verboseLog;
    public static String recognitionMode;
    public static String matchingAlgorithm;
    public static int algorithmType;
    public static boolean useLocalEngine;
    public static Integer aiVersionCode;
    public static boolean aiAdEnabled = true;
    /** The menu codes shown on the sale screen's bar, in order (menucode.MenuCodeUtil names them). */
    public static java.util.List<Integer> mainBarMenus = menucode.MenuCodeUtil.defaultCodes();
    /**
     * The sale screen's style, 1 to 9: 4 to 6 have a dark (night) bar, 5 and 8 compact menus, 6 and 9
     * a tall bar, 7 to 9 a gray bar.
     */
    public static int mainStyle = 1;
    /** The simple style of the sale screen: a gray bar whatever mainStyle says. */
    public static boolean isSimpleStyle;
    /** How this POS runs: "mutiPos" for one of several POS terminals of a store (no logo on the bar); null for a single POS. */
    public static String posMode;
    /** 0 while this POS takes web orders (their messages open the web order screen). */
    public static int webOrderStatus;
    /** The cashier may switch the sale between wholesale and retail. */
    public static boolean allowSwitchWholesale;
    /** Wholesale sales follow the new wholesale flow. */
    public static boolean isNewWholesale;
    public static int customerSearchMode;
    public static boolean pointExchangeEnabled;
    public static int customSaveDays;
    public static boolean customSaveDaysEnabled;
    public static boolean smallQueryLimit;
    public static int businessType;
    /** The daily summary screen offers the history of committed summaries (with businessType 6). */
    public static boolean showSummaryHistory;
    /** A daily summary may span up to 31 days instead of 3. */
    public static boolean allowLongSummaryRange;
    public static boolean packageCheckDisabled;
    public static int amountRoundType;
    public static String barcodePrefix;
    public static int barcodeUnitType;
    public static BigDecimal baseUnitGrams = new BigDecimal(1000);
    public static String defaultScaleBarcodeType;
    public static int scaleBarcodeUnitType;
    public static int scaleModel;
    public static boolean scaleUnitEnabled;
    public static int scaleUnitType;
    public static boolean batchEnabled;
    public static boolean estimateStockEnabled;
    public static boolean minStockEnabled;
    public static boolean minStockManage;
    public static boolean multiSpecEnabled;
    public static int newProductDays;
    public static Integer priceType;
    public static boolean retailMode;

    /** The app build's flavor, as the version service names its editions. */
    public static String AppVersionFlag = "bakingKds";
    /** Copies printed of receipts that give no count of their own. */
    public static int printTimes = 1;
    public static boolean printGuiders;
    public static int businessMode;
    public static int editionType;
    public static int industryType;
    public static boolean showBarcode;
    public static boolean showTicketBarcode;
    public static boolean showProductList;
    public static boolean pointsEnabled;
    public static boolean addChangeLine;
    /** Checkout settings read when a ticket is stored and printed. */
    public static int selfCashiering;
    public static boolean taxIncluded;
    public static boolean customerPayLimited;
    public static boolean limitThirdCouponPay;
    public static boolean mergedTicketPrint;
    public static boolean printTakeawayLabel;
    public static String receiptTemplate = "";
    public static boolean clientDisplayPunchCoupon;
    public static boolean shelfLabelEnabled;
    public static boolean kitchenDeliveryMode;
    /** 0: kitchen orders go to the KDS; above 0 they are printed (2 also prints the receipt in the kitchen). */
    public static int kitchenPrintMode;
    public static boolean kitchenPrintRefund;
    public static boolean nextConsumptionReminder;

    /**
     * Plain accessor of nextConsumptionReminder, which this class never sets.
     */
    public static boolean hasNextConsumptionReminder() {
        return nextConsumptionReminder;
    }

    /** Sale-screen rules checked when a product is added. */
    public static boolean allowNoStockSale;
    public static boolean checkStoppedProduct;
    public static boolean accountCanSale = true;
    public static boolean useProductBatch;
    public static boolean autoPeeling;
    /** The member system's type; 3 and 4 cannot buy current-price products. */
    public static int hysType;

    public static boolean aiManagementCloud;

    /** Whether the bakery AI screen recognizes on its own, on a timer, while the camera is shown. */
    public static boolean autoDetect;
    /** Whether the AI learning screens may be opened; when off, the learned list can be shown instead. */
    public static boolean canLearn = true;
    /** Whether the learned list is shown when learning is turned off. */
    public static boolean showLearnedList;
    /** Type number of the on-device bakery model; 6 when none is configured, as AiFreshPresetImageDao assumes. */
    public static int bakeAiModelType = 6;
    /** How the sale screen lists products: 0 without pictures, 1 small pictures, 2 big pictures sized to the list width. */
    public static int productDisplayMode;
    /** 1: in stock-taking (sale mode 3) with fast mode on, tapping a case product's picture does nothing. */
    public static int caseClickMode;
    /** The terminal's work mode; in modes 3 and 4 product pictures open no detail unless pictureDetailEnabled. */
    public static int workMode;
    /** Whether a product's picture opens its detail in work modes 3 and 4. */
    public static boolean pictureDetailEnabled;
    /** Whether products marked as stopped (state 3) show the stop-selling badge and count as sold out. */
    public static boolean stopSellingEnabled;

    public static boolean skipAiProductValidation;

    public static int scoreFilterLevel;

    /** How product batches are listed: 0 by entry, 1 by expiry date, 2 by production date, 3 by date added. */
    public static int sortOrderType;
    public static int orderMode;
    public static boolean selfServiceEnabled;
    public static boolean selfOrderEnabled;
    public static boolean selfOrderLocalOnly;
    public static boolean printClientTableReceipt;
    public static boolean printByCategory;
    public static boolean showSnAsNumber;
    public static boolean offlineMode;

    /** Whether sales record the cost of each product batch they take stock from. */
    public static boolean batchCostEnabled;
    /** True when the RFID reader works in UHF mode: tags are matched by their bound EPCs, not by barcode. */
    public static boolean isUhfMode;
    /** How many recognition candidates the AI detect view asks for and shows. */
    public static int recommendCount = 5;
    /** Lowest recognition score a candidate needs to be recommended. */
    public static float freshThresholdValue = 0.6f;
    /** Version of the detection model the server last announced; null until known. */
    public static String modelVersion;
    /** Whether the AI camera preview is shown on screen. */
    public static boolean cameraViewVisible = true;
    /** Whether the cashier's product picks are saved as label-to-barcode mappings. */
    public static boolean freshMappingEnabled;
    public static boolean saleGuiderListEnabled;
    public static int rfidType;
    public static boolean epcAsBarcode;

    /** The payment equipment setup in use, e.g. "overseasPayment" or "landiPosLink". */
    public static String paymentType;
    /** Lower-case brand of the device the app runs on. */
    public static String deviceBrand = android.os.Build.BRAND == null ? "" : android.os.Build.BRAND.toLowerCase(java.util.Locale.ROOT);
    /** Pass products (prepaid counts) are costed and printed per use. */
    public static boolean passCostMode;
    /** The receipt prints the customer feedback section. */
    public static boolean feedbackEnabled;
    /** 1 masks the middle digits of phone numbers on receipts. */
    public static int phoneMaskMode;
    /** Fiscal invoice data is printed on receipts. */
    public static boolean fiscalInvoiceEnabled;
    /** The receipt suggests tip amounts when no tip was given. */
    public static boolean tipRecommendEnabled;
    /** Products are printed in reverse order of adding (newest first). */
    public static boolean reverseItemOrder;

    /** Label printing template in use; null when none is configured. */
    public static SdkLabelPrintingTemplate labelTemplate;
    /** How prepaid coupon discounts are counted: 1 face value minus price paid, 2 original price minus price paid. */
    public static int prepareCouponDiscountMode;
    /** Paying by prepaid cards offers the cards bound to the sale's member. */
    public static boolean showCustomerPrepaidCards;
    /** A prepaid card bound to a member pays only while that member is the sale's member. */
    public static boolean checkPrepaidCardCustomer;
    /** Decimal places that product quantities are rounded to on receipts. */
    public static int amountScale = 3;
    /** Whether a shift must be handed over by a daily cutoff time (see app.shift.ShiftTimeUtil). */
    public static boolean shiftCutoffEnabled;
    /** Hour (0-23) of the daily shift cutoff. */
    public static int shiftCutoffHour;
    /** Minute (0-59) of the daily shift cutoff. */
    public static int shiftCutoffMinute;

    /** Label-style receipts (no label template): the label message is printed on each label. */
    public static boolean debugWrap;
    /** Label-style receipts: print the web order's day sequence. */
    public static boolean showDayseq;
    /** Label-style receipts: print the custom remark line. */
    public static boolean showCustomRemark;
    /** Label-style receipts: print the product's shelf life. */
    public static boolean showShelfLife;
    /** Label-style receipts: print the ticket's delivery type. */
    public static boolean showDeliveryType;
    /** Label-style receipts: also print web order items that match no local product. */
    public static boolean showUnmatched;
    /** Template labels: the printed content is written to the file log. */
    public static boolean printLogEnabled;
    /** Template labels: one label per product line instead of one per piece. */
    public static boolean labelPrintOnePerProduct;
    /** Template labels: also print web order items that match no local product. */
    public static boolean labelPrintUnmatchedItems;
    /** Kitchen receipts start with the printer's change-amount command. */
    public static boolean showChangeAmount;
    /** Kitchen receipt style; 6 prints only the products not yet marked, per the print-all setting. */
    public static int receiptStyle;
    /** Model name of the device the app runs on. */
    public static String deviceModel = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;

    // Printer-layer settings that PrinterConfigInit copies into PrinterConfig; their defaults match PrinterConfig's.
    /** Work mode of the terminal (0 and 4 may print through cloud printers, see PrinterConfigInit). */
    public static int appMode;
    public static int cloudPrinterCount;
    public static boolean cloudPrinterEnabled;
    /** The app runs on the vendor's own hardware build. */
    public static boolean hardwareDevice;
    public static boolean useCustomHost;
    /** The UI language in Locale.toString() form, e.g. "zh_CN". */
    public static String languageTag = java.util.Locale.getDefault().toString();
    public static boolean escPosCompatible;
    public static boolean debugEnabled;
    public static boolean traceEnabled;
    public static boolean fileLogEnabled;
    public static boolean autoCutEnabled;
    public static boolean beepEnabled;
    public static boolean openDrawerEnabled;
    public static String labelTemplateName;
    public static int labelTemplateWidth = 40;
    public static int labelTemplateHeight = 30;
    public static int labelTemplateGap = 2;
    public static int labelTemplateDirection;
    public static int labelTemplateOffset;
    public static boolean kitchenPrintEnabled;
    public static boolean labelPrinterEnabled;
    public static boolean tablePrintEnabled;
    public static boolean takeoutPrintEnabled;
    /** Zero-based index of the label copies setting: 0 means one copy. */
    public static int labelCopiesIndex;
    public static boolean labelRotate;
    public static int labelOffsetX;
    public static int labelOffsetY;
    public static int labelMarginLeft;
    public static int labelMarginTop;
    public static int labelOffset;
    public static boolean remotePrintEnabled;
    public static boolean printExtraInfo;
    public static boolean printSerialNumber;
    public static boolean printBarcode;
    public static boolean printQrCode;
    public static boolean printRemark;
    /** Copies of the table order QR slip. */
    public static int qrCodePrintTimes = 1;
    // Price settings the receipt and label jobs read.
    /** Multi-level member (customer) prices are printed. */
    public static boolean customerPriceEnabled;
    /** Category member prices are printed. */
    public static boolean categoryPriceEnabled;
    /** Decimal places of printed unit prices. */
    public static int priceScale = 2;
    /** Decimal places of printed price subtotals. */
    public static int pricePrecision = 2;
    /** Amount-rounding rule of printed amounts: 0 to cents, 1 to tenths, 2 to whole units. */
    public static int amountRounding;
    // Label paper and layout (mm), as the label settings pages edit them.
    public static int labelWidth = 40;
    public static int labelHeight = 30;
    public static int labelGap = 2;
    public static int labelTopOffset;
    public static int labelLeftOffset;
    public static int labelLineHeight;

    /** The take-card (card deposit) recharge setting of the store; null when the store does not take cards. */
    public static String takeCardConfig;
    /** Prepaid cards are in use: the member screen offers moving a prepaid card balance to the member. */
    public static boolean prepaidCardEnabled;
    /** A member may only be recharged in the store that created it. */
    public static boolean rechargeOnlyInCreatedStore;
    /** Choosing a member may go on to checkout by itself when the caller asked for it. */
    public static boolean autoPayEnabled;
    /** Deposits are taken in by the newer deposit screen. */
    public static boolean useNewDeposit;
    /** Changing a member's password is verified by an SMS code. */
    public static boolean passwordSmsVerify;
    /** The member screen offers adding points by hand. */
    public static boolean allowAddPoint = true;
    /** The member screen shows a tip on the member's birthday. */
    public static boolean showBirthdayTip = true;
    /** A member's card may be returned and the balance refunded. */
    public static boolean allowReturnCard = true;
    /** Only one guider may be picked for a member. */
    public static boolean singleGuiderSelect;
    /** Members may be edited at this store (the cashier still needs the edit auth). */
    public static boolean allowEditCustomer = true;

    /** An iMin terminal, told by its maker or brand. */
    public static boolean isIminDevice() {
        return "imin".equalsIgnoreCase(android.os.Build.MANUFACTURER) || "imin".equalsIgnoreCase(android.os.Build.BRAND);
    }
}
