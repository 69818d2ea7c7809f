package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.selling.SellingManager;
import cn.leapad.valririo.checkout.vo.Coupon;

import cn.valririo.www.mo.CashierData;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkRestaurantArea;

/** The app's state held in memory while it runs: the login session and the sale screen's state. */
public class RamStatic {
    public static boolean running;
    public static long lastTimestamp;
    /** When the settings were last applied, by the server clock. */
    public static long serverTime;
    public static String deviceId;
    public static String[] userConfig175Codes;
    public static boolean takeoutRemindEnabled;
    public static boolean useHongKongTael;
    /** Restaurant table uid to the sameIds of the hang receipts on that table. */
    public static Map<Long, List<Long>> tableSameIdMap = new HashMap<>();

    /** The sale screen's session: mode flags and the sale being rung up. */
    public static SellingManager PosSession = new SellingManager();

    /** Forgets the logged-in session's state, as at logout. */
    public static void clearSession() {
        lastTimestamp = 0L;
        userConfig175Codes = null;
        tableSameIdMap.clear();
        PosSession.reset();
    }

    public static CashierData cashierData;
    public static List<SdkCustomerPayMethod> customerPayMethods = new ArrayList<>();
    public static List<SdkRestaurantArea> restaurantAreas;
    /** The restaurant tables picked for the sale being rung up; empty when the sale is not on a table. */
    public static List<cn.valririo.www.vo.SdkRestaurantTable> selectedTables = new ArrayList<>();

    /** The logged-in cashier's uid, or null when nobody is logged in. */
    public static Long getCashierUid() {
        if (cashierData == null || cashierData.getLoginCashier() == null) {
            return null;
        }
        return cashierData.getLoginCashier().getUid();
    }

    public static boolean isDepositEnabled() {
        return AppConfig.depositRule != null;
    }

    public static cn.valririo.www.mo.ValririoAccount loginAccount;
    /** The logged-in user (the store's account user). */
    public static cn.leapad.valririo.sync.entity.SyncUser loginUser;
    /** Every product loaded for the sale screen; several entries may share a product uid. */
    public static List<cn.valririo.www.mo.Product> allProducts = new ArrayList<>();
    /** The bake KDS devices of the store, for sale mode 13. */
    public static List<cn.valririo.www.vo.KdsBakeResult> bakeKdsList = new ArrayList<>();
    /** The message center's counts. */
    public static app.message.ValririoMessageData messageData = new app.message.ValririoMessageData();

    public static cn.valririo.www.vo.SdkUser sdkUser;
    public static cn.leapad.valririo.sync.entity.SyncUserOption userOption;
    public static cn.leapad.valririo.sync.entity.SyncUserOptionExt userOptionExt;
    /** The delivery types offered at checkout: type 0 first, then those the store config adds. */
    public static List<cn.valririo.www.vo.DeliverBean> deliverBeans = new ArrayList<>();
    public static List<Object> cachedList = new ArrayList<>();
    public static List<Object> cachedListExtra = new ArrayList<>();

    /** True when a cashier is logged in and holds the permission with this uid. */
    public static boolean hasAuth(long authUid) {
        return cashierData != null && cashierData.getLoginCashier() != null
                && cashierData.getLoginCashier().hasAuth(authUid);
    }

    /** The background service running for the logged-in account. */
    public static app.service.AppService service = new app.service.AppService();

    /** The customer display attached to this till, or null. */
    public static app.lcd.LcdDevice lcdDevice;
    public static app.scan.BaseScanner scanner;
    /** The connected electronic scale, or null. */
    public static cn.valririo.www.hardware.electronic_scale.ElectronicScale electronicScale;

    /** Product uid to the outflow price the server gave for it. */
    public static java.util.Map<Long, java.math.BigDecimal> uidPrices;
    /** Product unit uid to the unit, for all units of the account. */
    public static java.util.Map<Long, cn.leapad.valririo.sync.entity.SyncProductUnit> productUnitMap = new java.util.HashMap<>();
    public static java.util.List<cn.leapad.valririo.sync.entity.SyncProductAttributePackage> attributePackageList = new java.util.ArrayList<>();

    /** True when the device's region is Taiwan, where weights use the 600 g catty. */
    public static boolean isTaiwanRegion() {
        return "TW".equalsIgnoreCase(java.util.Locale.getDefault().getCountry());
    }

    public static List<cn.leapad.valririo.checkout.domain.PassProduct> passProducts = new ArrayList<>();
    public static cn.leapad.valririo.checkout.domain.CustomerPointRule pointRule;
    public static List<cn.leapad.valririo.sync.entity.SyncCustomerPointExchangeAmount> pointExchangeAmounts = new ArrayList<>();
    public static List<cn.valririo.www.vo.SdkPromotionCoupon> promotionCoupons = new ArrayList<>();

    /** The display name of the customer pay method with this code, or "" when there is none. */
    public static String getPayMethodName(Integer code) {
        if (code != null) {
            for (SdkCustomerPayMethod payMethod : customerPayMethods) {
                if (code.equals(payMethod.getCode())) {
                    return payMethod.getDisplayName();
                }
            }
        }
        return "";
    }

    /** The customer pay method with this name, or null when there is none. */
    public static SdkCustomerPayMethod findPayMethod(String name) {
        for (SdkCustomerPayMethod payMethod : customerPayMethods) {
            if (payMethod.getName() != null && payMethod.getName().equals(name)) {
                return payMethod;
            }
        }
        return null;
    }
    /** Name of the product unit with this uid, or null when the unit is not known. */
    public static String getUnitName(long unitUid) {
        cn.leapad.valririo.sync.entity.SyncProductUnit unit = productUnitMap.get(unitUid);
        return unit == null ? null : unit.getName();
    }

    /**
     * The member price of a product for a customer: the price set for the customer's category when
     * there is one, else the product's customer price (null when it has none). Null product gives null.
     */
    public static java.math.BigDecimal getMemberPrice(cn.valririo.www.vo.SdkCustomer sdkCustomer, cn.valririo.www.vo.SdkProduct sdkProduct) {
        if (sdkProduct == null) {
            return null;
        }
        if (sdkCustomer != null && sdkCustomer.getSdkCustomerCategory() != null) {
            cn.leapad.valririo.sync.entity.SyncProductCustomerPrice price = app.db.ProductCustomerPriceDao.getInstance()
                    .findPrice(sdkProduct.getUid(), sdkCustomer.getSdkCustomerCategory().getUid(), 0L);
            if (price != null && price.getPrice() != null) {
                return price.getPrice();
            }
        }
        return sdkProduct.getCustomerPrice();
    }

    /** The print text of product tags: names joined by ",", each after its group ("group:name"). */
    public static StringBuilder getTagPrintStr(List<cn.valririo.www.vo.SdkProductAttribute> tags) {
        return getTagPrintStr(tags, true);
    }

    /** The print text of product tags: names joined by ","; with withGroup each follows its group ("group:name"). */
    public static StringBuilder getTagPrintStr(List<cn.valririo.www.vo.SdkProductAttribute> tags, boolean withGroup) {
        return getTagPrintStrWithSeparator(tags, withGroup, ",", true);
    }

    /**
     * The print text of product tags joined by separator: each tag's name, after its group
     * ("group:name") with withGroup, and followed by "xN" with withQty when more than one was chosen.
     * Empty for no tags.
     */
    public static StringBuilder getTagPrintStrWithSeparator(List<cn.valririo.www.vo.SdkProductAttribute> tags, boolean withGroup,
                                                            String separator, boolean withQty) {
        StringBuilder sb = new StringBuilder();
        if (tags == null) {
            return sb;
        }
        for (cn.valririo.www.vo.SdkProductAttribute tag : tags) {
            if (tag == null || tag.getAttributeName() == null || tag.getAttributeName().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            if (withGroup && tag.getAttributeGroup() != null && !tag.getAttributeGroup().isEmpty()) {
                sb.append(tag.getAttributeGroup()).append(':');
            }
            sb.append(tag.getAttributeName());
            if (withQty && tag.getSelectedQty() > 1) {
                sb.append('x').append(tag.getSelectedQty());
            }
        }
        return sb;
    }

    /** The sameId of a hang receipt group to the hang receipts in that group. */
    public static Map<Long, List<cn.valririo.www.mo.HangReceipt>> sameIdMap = new HashMap<>();

    /** The sameIds of the hang receipt groups loaded in same-id grouping; empty when receipts are grouped by mark number. */
    public static List<Long> sameIdList = new ArrayList<>();

    /** Every open hang receipt, flat; sameIdMap groups the same receipts by sameId. */
    public static List<cn.valririo.www.mo.HangReceipt> hangReceipts = new ArrayList<>();

    public static List<cn.valririo.www.vo.SdkGuider> guiders = new ArrayList<>();
    /** The store's product brands, as loaded from the productBrand table. */
    public static List<cn.valririo.www.mo.SdkProductBrand> brands = new ArrayList<>();

    /** This till's VIP terminal binding, once known. */
    public static cn.valririo.www.mo.VipTypeTerminalDevice deviceInfo;

    /** Reloads passProducts from the store's pass products in the local database. */
    public static void refreshPassProducts() {
        passProducts = new ArrayList<>(app.db.PassProductDao.getInstance().query(null, null));
    }

    /** The punch coupon of the last sale, handed to the customer display to show. */
    public static final PunchCouponInfo punchCouponInfo = new PunchCouponInfo();

    /** A punch coupon given for a ticket, with the ticket and the member it belongs to. */
    public static class PunchCouponInfo {
        public Coupon coupon;
        public long ticketUid;
        public long customerUid;
    }

    /** Codes of the pay methods that are paid online (scan to pay). */
    public static List<Integer> onlinePayCodes = new ArrayList<>();

    /** The logged-in cashier's job number, or null when no cashier is logged in. */
    public static String getCashierNumber() {
        return cashierData != null && cashierData.getLoginCashier() != null ? cashierData.getLoginCashier().getJobNumber() : null;
    }

    /** A pay method name as compared: trimmed and lower case; null stays null. */
    public static String normalizePayMethodName(String name) {
        return name == null ? null : name.trim().toLowerCase(java.util.Locale.ROOT);
    }

    /** What each electronic shelf label currently shows. */
    public static final label.ShelfLabelCache shelfLabelCache = new label.ShelfLabelCache();

    /** The sale screen's top-level category grid, in display order; filled by PosSession.reload. */
    public static List<cn.valririo.www.vo.SdkCategoryOption> sdkCategoryOptions = new ArrayList<>();
    /** The subcategories under each category uid, for the sale screen's subcategory popup. */
    public static Map<Long, List<cn.valririo.www.vo.SdkCategoryOption>> subcategoryMap = new HashMap<>();

    /** The quantity a product starts with when it is picked on the sale screen: one unit. */
    public static java.math.BigDecimal getDefaultQty(cn.valririo.www.vo.SdkProduct sdkProduct) {
        return java.math.BigDecimal.ONE;
    }

    /** Whether the sale screen shows and charges the second sell price (price type 2) instead of the sell price. */
    public static boolean useSellPrice2() {
        return app.config.AppConfig.priceType != null && app.config.AppConfig.priceType == 2;
    }

    /** Taste (tag) text as printed on receipts: the ","-separated pieces trimmed, empty ones left out. */
    public static StringBuffer formatTags(String tagsText) {
        StringBuffer sb = new StringBuffer();
        if (tagsText == null) {
            return sb;
        }
        for (String piece : tagsText.split(",")) {
            String text = piece.trim();
            if (text.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(text);
        }
        return sb;
    }

    /** The USB devices known to the printer layer (stored ones first, then attached ones); built by PrinterConfigInit.refreshUsbDevices. */
    public static List<cn.valririo.www.mo.SdkUsbInfo> usbDevices;
    public static List<cn.valririo.www.mo.BleDeviceExt> bleDevices = new ArrayList<>();
    public static List<cn.valririo.www.vo.SdkPrinterImage> printerImages;
    /** The latest device event the printer layer reported, kept after it is posted. */
    public static cn.valririo.www.otto.DeviceEvent lastDeviceEvent;

    public static void setLastDeviceEvent(cn.valririo.www.otto.DeviceEvent event) {
        lastDeviceEvent = event;
    }
}
