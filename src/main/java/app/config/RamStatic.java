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
    /** The prepay money taken and paid back on this till (appointment prepays). */
    public static app.selling.PaymentSession paymentSession = new app.selling.PaymentSession();
    /** The rounding state of the pay screen when a discount percentage was last entered (wipe-zero restores it). */
    public static int savedRoundingState;
    /** How a sale's rounding (wipe-zero) is treated when it is refunded: 1 shared back into the refund, 0 kept. */
    public static int roundingType;
    /** The pay methods (codes) whose payments are refunded on the payment equipment. */
    public static List<Integer> refundPayCodes = new ArrayList<>();

    /** The store's suppliers, as loaded at sign-in (a flow-in line picks its supplier among them). */
    public static cn.valririo.www.vo.SdkSupplier[] sdkSuppliers = new cn.valririo.www.vo.SdkSupplier[0];

    /** The store's attribute packages (tag groups) of products, as loaded at sign-in. */
    public static List<cn.leapad.valririo.sync.entity.SyncProductAttributePackage> productAttributePackages = new ArrayList<>();

    /** The store's write-off reasons by group (0 food, the default; 1 retail goods; 2 materials). */
    public static Map<Integer, List<cn.leapad.valririo.sync.entity.SyncDiscardReason>> discardCategories = new HashMap<>();

    /** Forgets the logged-in session's state, as at logout. */
    public static void clearSession() {
        lastTimestamp = 0L;
        userConfig175Codes = null;
        tableSameIdMap.clear();
        PosSession.reset();
    }

    public static CashierData cashierData;
    public static List<SdkCustomerPayMethod> customerPayMethods = new ArrayList<>();
    /** The pay methods that pay with a member's points on an outside platform (isPointPay), from the store's pay methods. */
    public static List<SdkCustomerPayMethod> pointPayMethods = new ArrayList<>();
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
    /** The store's own delivery methods for takeout orders: entry 0 its own riders, then the delivery platforms it set up. */
    public static List<cn.valririo.www.vo.SdkDeliveryType> deliveryTypes = new ArrayList<>();
    public static List<Object> cachedList = new ArrayList<>();
    public static List<Object> cachedListExtra = new ArrayList<>();

    /** The permission key of a pay method: the pay method's uid (0 when the method is not known). */
    public static long getPayAuthKey(int payMethodCode) {
        cn.valririo.www.vo.SdkCustomerPayMethod method = cn.valririo.www.util.PayMethodUtil.getCustomerPayMethod(payMethodCode);
        return method == null ? 0L : method.getUid();
    }

    /**
     * True when the logged-in cashier may do the operation (auth.PayAuthority) with the pay method
     * whose permission key is given: the cashier holds that pay method's permission.
     */
    public static boolean hasAuthority(int operation, long payAuthKey) {
        return payAuthKey != 0L && hasAuth(payAuthKey);
    }

    /** True when a cashier is logged in and holds the permission with this uid. */
    public static boolean hasAuth(long authUid) {
        return cashierData != null && cashierData.getLoginCashier() != null
                && cashierData.getLoginCashier().hasAuth(authUid);
    }

    /** Whether the sale shows wholesale prices: while the sale screen is in wholesale mode. */
    public static boolean getShowWholesalePrice() {
        return app.vallador.SettingsStore.isWholesaleMode();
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

    /** Forgets the member data the member screens loaded into the sale (its cards, coupons, tags, pets...), the sale's member aside. */
    public static void clearCustomerData() {
        app.selling.SellingData data = PosSession.sellingData;
        data.passProducts = null;
        data.tagMappings = null;
        data.shoppingCards = null;
        data.customerCoupons = new ArrayList<>();
        data.pets = null;
        data.babies = null;
        data.discountTimeDto = null;
        data.privilegeCards = null;
        data.selectedPrivilegeCards = null;
        data.prepaidCards = null;
        data.editingCustomer = null;
        data.usePromotionTimes = null;
    }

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

    /** True when no cashier is signed in any more (the session ended), so member screens do not open. */
    public static boolean isSessionInvalid() {
        return cashierData == null || cashierData.getLoginCashier() == null;
    }

    /** Codes of the pay methods that a card terminal takes (besides bank card, code 3). */
    public static List<Integer> equipmentPayCodes = new ArrayList<>();

    /** True when the terminal is attached and the pay method is set to be paid on a terminal. */
    public static boolean isEquipmentPay(equipment.PayEquipment equipment, SdkCustomerPayMethod payMethod) {
        return equipment != null && payMethod != null && payMethod.getEnablePayDevice() == 1;
    }

    /**
     * Fills out with the enabled customer pay methods allowed for the business (1 pass product,
     * 2 shopping card, 3 prepaid card, 7 recharge; other codes: all), in their order. ratio is the
     * share of the amount these methods take; a zero ratio leaves the list empty.
     */
    public static void fillPayMethods(java.math.BigDecimal ratio, List<SdkCustomerPayMethod> out, int business) {
        fillPayMethods(ratio, out, null, business);
    }

    /**
     * As fillPayMethods, and when rulePayMethods (codes of a charge rule, comma separated) is not
     * empty, only the methods it names.
     */
    public static void fillPayMethods(java.math.BigDecimal ratio, List<SdkCustomerPayMethod> out, String rulePayMethods, int business) {
        if (ratio == null || ratio.signum() <= 0) {
            return;
        }
        java.util.Set<String> ruleCodes = new java.util.HashSet<>();
        if (rulePayMethods != null && !rulePayMethods.trim().isEmpty()) {
            for (String code : rulePayMethods.split(",")) {
                ruleCodes.add(code.trim());
            }
        }
        for (SdkCustomerPayMethod payMethod : customerPayMethods) {
            if (payMethod.getEnable() != 1 || !isPayMethodUsableFor(business, payMethod)) {
                continue;
            }
            if (!ruleCodes.isEmpty() && !ruleCodes.contains(String.valueOf(payMethod.getCode()))) {
                continue;
            }
            out.add(payMethod);
        }
    }

    /** The pay method's "use for" setting of the business (as fillPayMethods); a setting not given allows it. */
    private static boolean isPayMethodUsableFor(int business, SdkCustomerPayMethod payMethod) {
        Integer use;
        switch (business) {
            case 1:
                use = payMethod.getUseBuyNewPassproduct();
                break;
            case 2:
                use = payMethod.getUseBuyShoppingcard();
                break;
            case 3:
                use = payMethod.getUseBuyPrepaidcard();
                break;
            case 7:
                use = payMethod.getUseForRecharge();
                break;
            default:
                return true;
        }
        return use == null || use == 1;
    }

    /**
     * Resolves a group pay method to the online method that takes the scanned payment code: WeChat
     * codes start with 10-15, Alipay codes with 25-30. The listener gets the enabled online method
     * whose api name names that wallet, or an error.
     */
    public static void loadMergedPayMethod(String payCode, SdkCustomerPayMethod.PayMethodMergeSettingListener listener) {
        String wallet = null;
        if (payCode != null && payCode.length() >= 2) {
            int prefix;
            try {
                prefix = Integer.parseInt(payCode.substring(0, 2));
            } catch (NumberFormatException e) {
                prefix = -1;
            }
            if (prefix >= 10 && prefix <= 15) {
                wallet = "wx";
            } else if (prefix >= 25 && prefix <= 30) {
                wallet = "ali";
            }
        }
        if (wallet != null) {
            for (SdkCustomerPayMethod payMethod : customerPayMethods) {
                String apiName = payMethod.getApiName();
                if (payMethod.getEnable() == 1 && payMethod.isOnlinePay() && !payMethod.isGroupPay()
                        && apiName != null && apiName.toLowerCase(java.util.Locale.ROOT).contains(wallet)) {
                    listener.success(payMethod);
                    return;
                }
            }
        }
        listener.error(cn.valririo.www.app.ManagerApp.getInstance().getString(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.no_pay_method_for_code));
    }

    /**
     * The shop's pay methods that can take a payment now: enabled, and inside their start and end
     * dates where they have them. An exchange sale (exchange true) leaves out the online methods.
     */
    public static List<SdkCustomerPayMethod> filterActivePayments(boolean exchange) {
        List<SdkCustomerPayMethod> active = new ArrayList<>();
        if (customerPayMethods == null) {
            return active;
        }
        java.util.Date now = new java.util.Date();
        for (SdkCustomerPayMethod method : customerPayMethods) {
            if (method == null || method.getEnable() != 1) {
                continue;
            }
            if ((method.getStartDateTime() != null && now.before(method.getStartDateTime()))
                    || (method.getEndDateTime() != null && now.after(method.getEndDateTime()))) {
                continue;
            }
            if (exchange && method.getCode() != null && cn.valririo.www.util.PayMethodUtil.isOnlinePay(method.getCode())) {
                continue;
            }
            active.add(method);
        }
        return active;
    }
}
