/*
 * Gathers app-wide constants and device checks: locale constants, a cached placeholder category, a
 * promotion-name lookup table, and boolean probes that combine AppConfig.productType with
 * Build.BRAND and Build.MODEL. The device probes read only static build values and config, so each
 * call works its answer out again without caching. The placeholder category and the promotion
 * table are built on demand and held in static fields, so promotionNames stays null until
 * initPromotionNames has run.
 */
package app.config;

import android.os.Build;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCategory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * App帮助类
 *
 */
public class AppHelper {

    /**
     * 本地化语言Locale
     */
    public static final Locale LOCALE_RUSSIAN = new Locale("RU", "ru", "");
    public static final Locale LOCALE_CHINESE_HK = new Locale("zh", "HK");
    public static final Locale LOCALE_PORTUGUESE_BR = new Locale("pt", "BR", "");
    public static final Locale LOCALE_SPANISH = new Locale("es", "ES", "");
    public static final Locale LOCALE_VIETNAMESE = new Locale("vi", "VN", "");
    public static final Locale LOCALE_JAPANESE = new Locale("ja", "JP", "");
    public static final Locale LOCALE_THAI = new Locale("th", "TH", "");
    public static final Locale LOCALE_FRENCH = new Locale("fr", "FR", "");
    public static final Locale LOCALE_ENGLISH = new Locale("en", "", "");
    /**
     * Filled once, when the class is first loaded, from ScaleBarcodeUtil; it is a public mutable
     * array, so any later reassignment replaces it for every reader.
     */
    public static String[] categoryNames = ScaleBarcodeUtil.getBarcodeFormats();

    public static final Short ZERO = 0;
    public static final Short ONE = 1;
    /**
     * Only the starting symbol; it is a plain mutable static, so whatever code sets it last wins
     * for all callers.
     */
    public static String currencySymbol = "￥";
    public static Map<String, Integer> promotionNames;
    /**
     * 未分类默认
     */
    private static SdkCategory defaultCategory;

    /**
     * Builds the placeholder category on the first call and returns that same instance afterwards,
     * marked by id 0 and enable 0. The name is read from the string resource only at creation, so
     * a later locale change does not rename the cached object.
     */
    public static SdkCategory getDefaultCategory() {
        if (defaultCategory == null) {
            defaultCategory = new SdkCategory(0L);
            defaultCategory.setName(ManagerApp.getInstance().getString(R.string.no_category));
            defaultCategory.setEnable(0);
            defaultCategory.setCreatedDatetime("2020-01-01 00:00:00");
            defaultCategory.setUpdatedDatetime("2020-01-01 00:00:00");
        }
        return defaultCategory;
    }

    /**
     * 产品类型是否为 AI 版本
     */
    public static boolean isAiDevice() {
        return "aiTflite".equals(AppConfig.productType) || "valririoYiminAi".equals(AppConfig.productType);
    }

    /**
     * 是否是 S2 机型
     */
    public static boolean isS2Device() {
        // Non-vendor hardware is ruled out before the model is read, so a matching model string
        // alone is not enough.
        if (!DeviceUtil.isVendorDevice()) {
            return false;
        }
        String model = Build.MODEL;
        // Two names must match exactly, while the middle test accepts any model that contains the
        // text, so suffixed variants also count.
        return model != null &&
                (model.equals("S2L_CC")
                        || model.contains("S2_CC")
                        || model.equals("S2"));
    }

    /**
     * 商米小屏T1mini设备判定：
     * 1.预定义类型
     * 2.AI版本的商米mini机型
     */
    public static boolean isSunmiMini() {
        // An explicit product type wins; otherwise an AI build counts only when both the brand and
        // the model fit.
        if ("sunmiT1mini".equals(AppConfig.productType)) {
            return true;
        } else {
            if (isAiDevice()) {
                if ("SUNMI".equals(Build.BRAND)) {
                    String model = Build.MODEL;
                    // StringUtil2.containsText decides the substring test, so its case rules apply
                    // here.
                    if (model != null && StringUtil2.containsText(model, "mini")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isYicR68p() {
        String model = Build.MODEL;
        // Unlike the other model probes, this one skips the vendor check and ignores case.
        return model != null && model.equalsIgnoreCase("YIC-R68P");
    }

    public static boolean isH328802Device() {
        if (!DeviceUtil.isVendorDevice()) {
            return false;
        }
        String model = Build.MODEL;
        return model != null && model.equals("H328802");
    }

    /**
     * Replaces the whole map on each call rather than adding to it, so earlier edits are lost, and
     * lookups before the first call see null. Keys are promotion type names and values are string
     * resource ids, to be resolved with getString. The double-brace form creates an anonymous
     * HashMap subclass.
     */
    public static void initPromotionNames() {
        promotionNames = new HashMap<String, Integer>(14) {{
            put("NONE", R.string.promotion_none);
            put("PROMOTION_GIFT", R.string.promotion_gift);
            put("PROMOTION_PRODUCT_REDEMPTION", R.string.promotion_product_redemption);
            put("PROMOTION_PRODUCT_DISCOUNT", R.string.promotion_product_discount);
            put("PROMOTION_PRODUCT_HALF_PRICE", R.string.promotion_product_half_price);
            put("CUSTOMER_DISCOUNT", R.string.customer_discount);
            put("ITEM_MANUAL_DISCOUNT", R.string.item_manual_discount);
            put("PROMOTION_COMBO", R.string.promotion_combo);
            put("PROMOTION_CASH_BACK", R.string.promotion_cash_back);
            put("CUSTOMER_PASS_PRODUCT_DISCOUNT", R.string.customer_pass_product_discount);
            put("CUSTOMER_POINT_EXCHANGE_MONEY_DISCOUNT", R.string.customer_point_exchange_money_discount);
            put("CUSTOMER_POINT_EXCHANGE_PRODUCT_DISCOUNT", R.string.customer_point_exchange_product_discount);
            put("ENTIRE_DISCOUNT", R.string.entire_discount);
            put("PROMOTION_GRADIENT_DISCOUNT", R.string.promotion_gradient_discount);
            put("ITEM_MANUAL_GIFT", R.string.promotion_item_gift);
            put("ROUNDING", R.string.rounding);
        }};
    }

    /** Only the AI builds carry the on-device recognition engine. */
    public static boolean supportsLocalRecognition() {
        return isAiDevice();
    }
}
