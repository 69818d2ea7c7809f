/*
 * Builds and sends the server requests for customers, coupons, pass products, shopping and prepaid
 * cards, deposits, recharges, tickets and SMS codes. It also holds the local logic that turns a
 * customer's attached info into the POS session's selling state. Most request methods copy
 * ApiConfig.defaultParams, add their own keys, wrap them in an ApiRequest with a response type and
 * tag, and add it to ManagerApp's request queue. A few go through HttpClient with an ApiCallback,
 * block on a RequestFuture, or sign their parameters first. applyCustomerAttachedInfo stores pass
 * products locally, then runs matchPassProducts, sortPassProducts and
 * queryCustomerAttachedInfoByMode_collectUsage in that order before writing
 * RamStatic.PosSession.sellingData. The coupon, pass product and point helpers read templates and
 * rules from RamStatic and compare date strings lexically.
 */
package app.bridge;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import http.ApiCallback;
import callback.CommonApiListener;
import http.HttpClient;
import app.api.UpyunRequest;
import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.db.CustomerPassProductDao;
import app.db.CustomerPassProductItemDao;
import app.db.DatabaseHelper;
import app.db.PromotionRuleDao;
import app.db.ShoppingCardProductSelectionRuleTable;
import app.db.ShoppingCardRuleDao;
import app.db.SyncPassProductItemDao;
import app.db.TicketDao;
import dao.TicketItemDao;
import app.filelog.FileLogger;
import api.ApiConfig;
import api.ApiRequest;
import app.http.FileUploadRequest;
import app.http.FutureApiRequest;
import app.http.UploadRequest;
import log.Logger;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.selling.SellingData;

import cn.leapad.valririo.checkout.discount.DiscountResult;
import cn.leapad.valririo.checkout.discount.DiscountService;
import cn.leapad.valririo.checkout.domain.CustomerPointRule;
import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.checkout.domain.PromotionRule;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProductItem;
import cn.leapad.valririo.sync.entity.SyncCustomerPointExchangeAmount;
import cn.leapad.valririo.sync.entity.SyncCustomerTag;
import cn.leapad.valririo.sync.entity.SyncPassProductItem;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.leapad.valririo.sync.entity.SyncShoppingCardRule;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.payment_equipment.PayRequestSale;
import cn.valririo.www.hardware.printer.oject.DepositReceiptPrinter;
import cn.valririo.www.http.faceDetect.FaceController;
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CheckedPassProduct;
import cn.valririo.www.mo.CustomerAttachedInfo;
import cn.valririo.www.mo.CustomerBaby;
import cn.valririo.www.mo.CustomerCoupon;
import cn.valririo.www.mo.CustomerPayUpgradeDetail;
import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.mo.CustomerTagMapping;
import cn.valririo.www.mo.CustomerUpdate;
import cn.valririo.www.mo.CustomerUpgrade;
import cn.valririo.www.mo.PayUpgradeCategoryLog;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.RechargeLogDetailDto;
import cn.valririo.www.mo.RechargeResultDetailDto;
import cn.valririo.www.mo.RefundDto;
import cn.valririo.www.mo.RefundPayUpgradeDto;
import cn.valririo.www.mo.RefundRechargeData;
import cn.valririo.www.mo.SdkCustomerProductDeposit;
import cn.valririo.www.mo.SdkProductDeposit;
import cn.valririo.www.mo.SdkProductDepositHistory;
import cn.valririo.www.mo.SdkProductDepositItem;
import cn.valririo.www.mo.SendConsumeSmsValidateCodeResponse;
import cn.valririo.www.mo.SendSignInSmsValidateCodeResponse;
import cn.valririo.www.mo.ShoppingCardData;
import cn.valririo.www.mo.SuggestionRefundBalance;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.UsePromotionRuleDiscountTime;
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTicketRespond;
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTime;
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTimeDto;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ToastEvent;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.CryptoUtil;
import cn.valririo.www.util.CustomerTagMappingUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.ObjectUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.BatchValidPromotionCouponResponse;
import cn.valririo.www.vo.BuyCustomerPassProductItem;
import cn.valririo.www.vo.CustomerHistoryResult;
import cn.valririo.www.vo.CustomerPetReminderResult;
import cn.valririo.www.vo.CustomerPrivilegeCardDto;
import cn.valririo.www.vo.CustomerPrivilegeCardVO;
import cn.valririo.www.vo.CustomerPromotionCoupon;
import cn.valririo.www.vo.GiftPackageSellInfo;
import cn.valririo.www.vo.PostBackParameter;
import cn.valririo.www.vo.QueryCustomerServiceProjectsResult;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import cn.valririo.www.vo.SdkCustomerExt;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkCustomerSearch;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;
import cn.valririo.www.vo.SdkPromotionCoupon;
import cn.valririo.www.vo.SdkPromotionRule;
import cn.valririo.www.vo.SdkShoppingCard;
import cn.valririo.www.vo.SdkShoppingCardProductSelectionRule;
import cn.valririo.www.vo.SdkTicketAdd;
import cn.valririo.www.vo.SdkTicketAddItem;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkWxCustomerQrCode;
import cn.valririo.www.vo.ServiceProject;
import cn.valririo.www.vo.SpecifyCppItemTimesDto;
import cn.valririo.www.vo.TicketsBySellTicket;
import cn.valririo.www.vo.ValidateCustomerPassProduct;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Customer, coupon, deposit and recharge server requests plus related local helpers.
 */
public class CustomerRequests {
    /**
     * Builds send validate code request.
     * @param sendValidateCodeEventUid validation event id
     * @param cashierUid currently applied cashier uid
     * @return request object
     */
    public static ApiRequest<ApiRespondData<SendSignInSmsValidateCodeResponse>> sendSignInSmsValidateCode(long sendValidateCodeEventUid, long cashierUid) {
        // The path is joined to a host held by ApiConfig, and the shared default parameters are
        // copied into a new HashMap. Keys added for this call therefore never change
        // ApiConfig.defaultParams itself; the same pattern is repeated by almost every request
        // builder below.
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/cashier/sendSignInSmsValidateCode");
        Map<String, Object> map = new HashMap<>(ApiConfig.defaultParams);
        // The account is read from RamStatic.loginAccount, so a signed-in account must already be
        // stored there when this is called.
        map.put("account", RamStatic.loginAccount.getAccount());
        map.put("cashierUid", cashierUid);
        map.put("sendValidateCodeEventUid", sendValidateCodeEventUid);

        // The request gets an empty tag, and its result is parsed as
        // SendSignInSmsValidateCodeResponse.
        ApiRequest<ApiRespondData<SendSignInSmsValidateCodeResponse>> request = new ApiRequest<>(url, map, SendSignInSmsValidateCodeResponse.class, "");
        // The short retry policy from ApiRequest keeps a code request from being retried for long.
        request.setRetryPolicy(ApiRequest.retryPolicyShort());
        // Adding the request to the shared queue is what sends it. The same object is returned so
        // the caller can attach response listeners to it, as syncRefundTicketsBySellTicket does
        // with its own request.
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Builds send validate sms code.
     * @param account account
     * @param cashierJobNumber job number
     * @param sendValidateCodeEventUid event id
     * @return request object
     */
    public static ApiRequest<ApiRespondData<SendSignInSmsValidateCodeResponse>> sendQuickSignInValidateCode(String account, String cashierJobNumber, long sendValidateCodeEventUid) {
        // This goes to ApiConfig.cashierHost rather than posHost. The account comes from the
        // argument, not from RamStatic, so it can run before anyone is logged in.
        String url = ApiConfig.buildUrl(ApiConfig.cashierHost, "cashier/sendQuickSignInValidateCode");
        Map<String, Object> map = new HashMap<>(ApiConfig.defaultParams);
        map.put("account", account);
        map.put("cashierJobNumber", cashierJobNumber);
        map.put("sendValidateCodeEventUid", sendValidateCodeEventUid);

        // The signature is computed from the Gson JSON of the map as it stands here, using a fixed
        // key, and is passed as the last constructor argument. All keys must be put before this
        // line, because a key added afterwards would be sent without being covered by the
        // signature.
        ApiRequest<ApiRespondData<SendSignInSmsValidateCodeResponse>> request = new ApiRequest<>(url, map, SendSignInSmsValidateCodeResponse.class, "", CryptoUtil.sign(GsonUtil.getGson().toJson(map), "SIGN_KEY_PLACEHOLDER"));
        request.setRetryPolicy(ApiRequest.retryPolicyShort());
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Applies customer attached info to the current selling data.
     * @param info source attached info
     * @param customer resolved customer
     */
    public static void applyCustomerAttachedInfo(final CustomerAttachedInfo info, SdkCustomer customer) {
        // Every part of the attached info is read once up front. The null handling further down
        // differs per part, and it decides whether the session keeps its previous value or gets an
        // empty or null one.
        List<SyncCustomerPassProduct> passProducts = info.getPassProducts();
        List<SdkShoppingCard> sdkShoppingCards = info.getSdkShoppingCards();
        List<CustomerCoupon> customerCoupons = info.getCustomerCoupons();
        List<CustomerTagMapping> customerTagMappings = info.getCustomerTagMappings();
        List<CheckedPassProduct> checkedPassProducts = new ArrayList<>();
        List<CustomerPets> pets = info.getCustomerPets();
        CustomerDiscountTime discountTime = info.getCustomerDiscountTimeDto();
        CustomerDiscountTimeDto customerDiscountTimeDto = null;
        List<CustomerBaby> babies = info.getCustomerBabies();
        List<CustomerPrivilegeCardDto> privilegeCards = info.getPrivilegeCards();
        List<PrepaidCard> prepaidCards = info.getPrepaidCards();
        // The customer pass product item table is cleared on every call. The pass product table
        // itself is only reset inside the branch below, when this customer has pass products.
        CustomerPassProductItemDao.getInstance().clearAll();
        if (CollectionUtil.isNotEmpty(passProducts)) {
            // The products are copied into an array because matchPassProducts takes an array. The
            // same loop also stores each product and its items in the local tables.
            SyncCustomerPassProduct[] passProductArray = new SyncCustomerPassProduct[passProducts.size()];
            CustomerPassProductDao.getInstance().resetTable();

            for (int i = 0; i < passProducts.size(); i++) {
                SyncCustomerPassProduct passProduct = passProducts.get(i);
                passProductArray[i] = passProduct;
                CustomerPassProductDao.getInstance().saveProduct(passProduct);

                List<SyncCustomerPassProductItem> items = passProduct.getCustomerPassProductItems();
                if (CollectionUtil.isNotEmpty(items)) {
                    CustomerPassProductItemDao.getInstance().insertItems(items);
                }
            }

            // This runs only after every product and item row of this customer is written, and
            // before matching against RamStatic.passProducts.
            RamStatic.refreshPassProducts();

            // Matching clones the known pass product templates and fills in the customer's own
            // values. A customer product whose template uid is not among RamStatic.passProducts is
            // dropped, so this list can be shorter than passProducts.
            List<PassProduct> passProductList = matchPassProducts(passProductArray);
            // Sort by product valid time.
            sortPassProducts(passProductList);
            // The list is sized to the matched products, and the usage pass reads the already
            // sorted order it depends on.
            checkedPassProducts = new ArrayList<>(passProductList.size());
            queryCustomerAttachedInfoByMode_collectUsage(passProductList);

            // Every matched product, including the disabled, expired or used-up ones that
            // sortPassProducts moved to the end, is wrapped with canUse set to 1.
            for (PassProduct pp : passProductList) {
                CheckedPassProduct checkedPassProduct = new CheckedPassProduct();
                checkedPassProduct.setPassProduct(pp);
                checkedPassProduct.setCanUse(1);
                checkedPassProducts.add(checkedPassProduct);
            }
        }

        Logger.info("sdkShoppingCards.szie = " + sdkShoppingCards);
        // An empty or null card list becomes null. The later null check then leaves the session's
        // previous shoppingCards in place instead of replacing them with an empty list.
        if (CollectionUtil.isNotEmpty(sdkShoppingCards)) { // Sort by card valid time.
            sortShoppingCards(sdkShoppingCards);
        } else {
            sdkShoppingCards = null;
        }

        StringUtil3.normalizeCoupons(customerCoupons);

        // A missing tag list becomes an empty list, so sellingData.tagMappings is never set to
        // null here. A present list has its unused mappings removed in place.
        if (customerTagMappings == null) {
            customerTagMappings = new ArrayList<>(0);
        } else {
            CustomerTagMappingUtil.removeUnusedTagMappings(customerTagMappings);
        }

        // The discount time is only kept when its customer category uid equals the customer's own
        // category. For example, a discount time for category 3 and a customer in category 5
        // leaves customerDiscountTimeDto null, which clears the session value below.
        if (discountTime != null && discountTime.getCustomerCategoryUid() == customer.getCustomerCategoryUid()) {
            customerDiscountTimeDto = info.getCustomerDiscountTimeDto();
        }


        // The results go into the shared session state. customer, passProducts, tagMappings,
        // discountTimeDto and prepaidCards are always overwritten, even with null. Shopping cards,
        // coupons, pets, babies and privilege cards are only overwritten when non-null.
        SellingData sellingData = RamStatic.PosSession.sellingData;
        sellingData.customer = customer;
        // passProducts is replaced even when the customer has none. In that case it is an empty
        // list, so a previous customer's pass products do not stay selected.
        sellingData.passProducts = checkedPassProducts;
        sellingData.tagMappings = customerTagMappings;
        if (sdkShoppingCards != null) {
            sellingData.shoppingCards = sdkShoppingCards;
        }
        if (customerCoupons != null) {
            sellingData.customerCoupons = customerCoupons;
        }
        if (pets != null) {
            sellingData.pets = pets;
        }
        if (babies != null) {
            sellingData.babies = babies;
        }
        sellingData.discountTimeDto = customerDiscountTimeDto;
        if (privilegeCards != null) {
            sellingData.privilegeCards = privilegeCards;
        }
        sellingData.prepaidCards = prepaidCards;
    }

    /**
     * Sorts pass products.
     * Disabled, expired and used-up products go to the bottom.
     * @param passProductList product list
     */
    public static void sortPassProducts(List<PassProduct> passProductList) {
        // Unusable products are collected first, removed, the rest sorted, and the unusable ones
        // appended. Only usable products are ordered by expiry, and the unusable ones keep their
        // original relative order at the bottom.
        List<PassProduct> disablePassProductList = new ArrayList<>();
        // The expiry strings are compared to this text with String.compareTo. That is only
        // chronological when both use the same zero-padded date-time layout as
        // DateUtil.nowDateTime().
        String nowDateTime = DateUtil.nowDateTime();
        for (PassProduct passProduct : passProductList) {
            String expireDateTime = passProduct.getExpireDate();
            // A product counts as unusable when it is disabled, has no times left, or has a
            // non-empty expiry earlier than now. An enabled product with availableTimes 0 is moved
            // down even if it never expires.
            if (passProduct.getEnable() == 0 || passProduct.getAvailableTimes() <= 0 || (!StringUtil2.isEmpty(expireDateTime) && expireDateTime.compareTo(nowDateTime) < 0)) {
                disablePassProductList.add(passProduct);
                Logger.info("disableProduct = " + passProduct.getProductName());
            }
        }

        // removeAll drops the collected products from the caller's list by equals. The list passed
        // in is changed in place rather than copied.
        passProductList.removeAll(disablePassProductList);

        // Products without an expiry sort first, because an empty left value returns -1. Dated
        // products follow, earliest expiry first. For example, [expires later, no expiry, expires
        // sooner] becomes [no expiry, expires sooner, expires later].
        Collections.sort(passProductList, new Comparator<PassProduct>() {
            @Override
            public int compare(PassProduct lhs, PassProduct rhs) {
                String expireDate1 = lhs.getExpireDate();
                String expireDate2 = rhs.getExpireDate();
                if (StringUtil2.isEmpty(expireDate1) && StringUtil2.isEmpty(expireDate2)) {
                    return 0;
                }

                if (StringUtil2.isEmpty(expireDate1)) {
                    return -1;
                }

                if (StringUtil2.isEmpty(expireDate2)) {
                    return 1;
                }

                return expireDate1.compareTo(expireDate2);
            }
        });

        // The unusable products go back at the end in the order they were found.
        // queryCustomerAttachedInfoByMode_collectUsage relies on this when it stops at the first
        // unusable one.
        passProductList.addAll(disablePassProductList);

        for (PassProduct passProduct : passProductList) {
            Logger.info("order passProduct = " + passProduct.getProductName());
        }
    }

    /**
     * Clones the known pass products that the customer owns and fills in the customer's own values.
     * @param customerPassProducts pass product array
     * @return pass product list
     */
    public static List<PassProduct> matchPassProducts(SyncCustomerPassProduct[] customerPassProducts) {
        List<PassProduct> passProductList = new ArrayList<>();
        // The result is empty when no pass product templates are loaded in RamStatic or when the
        // customer array is null or empty.
        if (RamStatic.passProducts.size() > 0 && customerPassProducts != null && customerPassProducts.length > 0) {
            for (SyncCustomerPassProduct customerPassProduct : customerPassProducts) {
                // This is a nested linear search: each customer product scans the template list
                // until the first template with its uid.
                for (PassProduct passProduct : RamStatic.passProducts) {
                    if (passProduct.getUid() == customerPassProduct.getPassProductUid().longValue()) {

                        // A clone is changed rather than the shared template, so the values filled
                        // in for this customer do not leak into RamStatic.passProducts.
                        PassProduct clone = passProduct.clone();

                        Logger.info("passProduct = " + passProduct.getProductName());
                        Logger.info("clonePassProduct = " + clone.getProductName());

                        // The available times are only taken from the customer's record when the
                        // server sent a value. Otherwise the clone keeps the template's count.
                        if (customerPassProduct.getAvailableTimes() != null) {
                            clone.setAvailableTimes(customerPassProduct.getAvailableTimes());
                        }

                        clone.setCustomerPassProductUid(customerPassProduct.getUid());
                        // Expiry and valid start are turned into strings with toString, and null
                        // stays null. sortPassProducts later compares these strings with the
                        // current time text.
                        clone.setExpireDate((customerPassProduct.getExpireDate() == null ? null : customerPassProduct.getExpireDate().toString()));
                        clone.setValidStartTime(customerPassProduct.getValidStartTime() == null ? null : customerPassProduct.getValidStartTime().toString());
                        clone.setPayMethod(customerPassProduct.getPayMethod());
                        clone.setBuyAvailableTimes(customerPassProduct.getBuyAvailableTimes());
                        clone.setBuyPrice(customerPassProduct.getBuyPrice());
                        passProductList.add(clone);
                        // Only the first template with a matching uid is used for each customer
                        // product, so the result holds at most one clone per customer product, in
                        // the customer array's order.
                        break;
                    }
                }
            }
        }

        return passProductList;
    }

    /**
     * Sorts shopping cards by expiry.
     * Disabled, not yet started, expired and zero-balance cards go to the bottom.
     * @param sdkShoppingCards shopping card list
     */
    public static void sortShoppingCards(List<SdkShoppingCard> sdkShoppingCards) {
        // The login user id is logged next to each card's rule user id, so a card rule's owner can
        // be compared with the current user in the logs.
        Logger.info("sortShoppingCards userId = " + RamStatic.loginAccount.getUserId());

        List<SdkShoppingCard> disableShoppingCardList = new ArrayList<>();
        String nowDateTime = DateUtil.nowDateTime();
        for (SdkShoppingCard shoppingCard : sdkShoppingCards) {
            Logger.info("sortShoppingCards shoppingCard.getShoppingCardRuleUserId() = " + shoppingCard.getShoppingCardRuleUserId());
            String expireDate = shoppingCard.getExpireDateTime();
            String startUseDateTime = shoppingCard.getStartUseDateTime();
            // A card is unusable when it is disabled, has a balance of zero or less, has a
            // start-of-use time later than now (not started yet), or has an expiry earlier than
            // now. A card that starts later today therefore sorts to the bottom.
            if (shoppingCard.getEnable() == 0 || shoppingCard.getBalance().compareTo(BigDecimal.ZERO) <= 0 || (!StringUtil2.isEmpty(startUseDateTime) && startUseDateTime.compareTo(nowDateTime) > 0) || (!StringUtil2.isEmpty(expireDate) && expireDate.compareTo(nowDateTime) < 0)) {
                disableShoppingCardList.add(shoppingCard);
                Logger.info("sortShoppingCards disable");

            }
        }

        sdkShoppingCards.removeAll(disableShoppingCardList);

        // Unlike pass products, cards without an expiry sort after dated cards, because an empty
        // left value returns 1. Dated cards come earliest expiry first, so cards about to run out
        // are offered first.
        Collections.sort(sdkShoppingCards, new Comparator<SdkShoppingCard>() {
            @Override
            public int compare(SdkShoppingCard lhs, SdkShoppingCard rhs) {
                String expireDate1 = lhs.getExpireDateTime();
                String expireDate2 = rhs.getExpireDateTime();
                if (StringUtil2.isEmpty(expireDate1) && StringUtil2.isEmpty(expireDate2)) {
                    return 0;
                }

                if (StringUtil2.isEmpty(expireDate1)) {
                    return 1;
                }

                if (StringUtil2.isEmpty(expireDate2)) {
                    return -1;
                }

                return expireDate1.compareTo(expireDate2);
            }
        });

        // Unusable cards are appended in their original order behind the usable, sorted ones.
        sdkShoppingCards.addAll(disableShoppingCardList);
    }

    /**
     * Marks and removes coupons that cannot be used now and sorts the rest by end date.
     * Coupons outside their start date or daily time window go to the times list, expired ones to the period list.
     * @param customerCoupons coupon list
     * @return usable coupon list
     */
    public static List<CustomerPromotionCoupon> filterValidCoupons(List<CustomerCoupon> customerCoupons, List<CustomerPromotionCoupon> allInCorrectValidTimesCoupons, List<CustomerPromotionCoupon> allInCorrectValidPeriodCoupons) {
        // A null or empty input returns null rather than an empty list. The two side lists are
        // left untouched in that case.
        if (CollectionUtil.isNotEmpty(customerCoupons)) {
            // The ".0" suffix gives the current time the same layout as the fraction-suffixed date
            // strings this method falls back to. The start and end date comparisons below use this
            // value.
            String nowDateTime = DateUtil.nowDateTime() + ".0";
            // This holds only the time of day. It is compared with the coupon template's daily
            // begin and end times.
            String nowTime = DateUtil.nowTimeOfDay();
            List<CustomerCoupon> disableCoupon = new ArrayList<>();

            List<CustomerPromotionCoupon> filterCustomerPromotionCoupons = new ArrayList<>();
            for (CustomerCoupon tempCoupon : customerCoupons) {
                SdkPromotionCoupon sdkPromotionCoupon = null;
                // Each customer coupon is matched to its template in RamStatic.promotionCoupons by
                // uid. These templates must be loaded, or every coupon becomes invalid.
                for (SdkPromotionCoupon tempSdkPromotionCoupon : RamStatic.promotionCoupons) {
                    if (tempSdkPromotionCoupon.getUid() == tempCoupon.getPromotionCouponUid()) {
                        sdkPromotionCoupon = tempSdkPromotionCoupon;
                        break;
                    }
                }

                // A coupon with no known template is marked invalid and removed, but it goes into
                // neither side list, because those wrappers need a template.
                if (sdkPromotionCoupon == null) {
                    tempCoupon.setValid(false);
                    disableCoupon.add(tempCoupon);
                    continue;
                }

                String tempExpiredDate = tempCoupon.getExpiredDate();
                // The coupon's own expiry is checked first against the unsuffixed current time. A
                // passed own expiry puts it in the period list.
                if (!TextUtils.isEmpty(tempExpiredDate) && DateUtil.nowDateTime().compareTo(tempExpiredDate) > 0) {
                    tempCoupon.setValid(false);
                    disableCoupon.add(tempCoupon);

                    if (allInCorrectValidPeriodCoupons != null) {
                        CustomerPromotionCoupon outDatedCoupon = new CustomerPromotionCoupon.Builder(tempCoupon, sdkPromotionCoupon).create();
                        allInCorrectValidPeriodCoupons.add(outDatedCoupon);
                    }

                    continue;
                }

                // The start date falls back from the coupon's own start to its creation time and
                // then to the template's start. An empty result compares lower than any time, so
                // it never blocks the coupon.
                String tempStartDate = resolveCouponStartDate(tempCoupon, sdkPromotionCoupon);
                // A start later than now puts the coupon in the times list, not the period list,
                // because it will become usable later.
                if (tempStartDate.compareTo(nowDateTime) > 0) {
                    tempCoupon.setValid(false);
                    disableCoupon.add(tempCoupon);

                    if (allInCorrectValidTimesCoupons != null) {
                        CustomerPromotionCoupon notStartedCoupon = new CustomerPromotionCoupon.Builder(tempCoupon, sdkPromotionCoupon).create();
                        allInCorrectValidTimesCoupons.add(notStartedCoupon);
                    }

                    continue;
                }

                String startDate = sdkPromotionCoupon.getStartDate();
                // The coupon's own expiry, when present, replaces the template's end date for the
                // period check below.
                String endDate = TextUtils.isEmpty(tempExpiredDate) ? sdkPromotionCoupon.getEndDate() : tempExpiredDate;
                String startTime = sdkPromotionCoupon.getAvaliableBeginTime();
                String endTime = sdkPromotionCoupon.getAvaliableEndTime();

                // An end date earlier than now puts the coupon in the period list. The daily
                // window is only checked when the period is still open.
                if (!StringUtil2.isEmpty(endDate) && endDate.compareTo(nowDateTime) < 0) {
                    tempCoupon.setValid(false);
                    disableCoupon.add(tempCoupon);

                    if (allInCorrectValidPeriodCoupons != null) {
                        CustomerPromotionCoupon invalidCoupon = new CustomerPromotionCoupon.Builder(tempCoupon, sdkPromotionCoupon).create();
                        allInCorrectValidPeriodCoupons.add(invalidCoupon);
                    }

                    continue;
                } else if (!StringUtil2.isEmpty(startTime) && !StringUtil2.isEmpty(endTime)) {
                    // A begin time before the end time is a same-day window. For example, with
                    // 09:00:00 to 17:00:00 and now 18:00:00, the end is earlier than now, so the
                    // coupon goes to the times list.
                    if (startTime.compareTo(endTime) < 0) {
                        if (startTime.compareTo(nowTime) > 0 || endTime.compareTo(nowTime) < 0) {
                            tempCoupon.setValid(false);
                            disableCoupon.add(tempCoupon);

                            if (allInCorrectValidTimesCoupons != null) {
                                CustomerPromotionCoupon expiredCoupon = new CustomerPromotionCoupon.Builder(tempCoupon, sdkPromotionCoupon).create();
                                allInCorrectValidTimesCoupons.add(expiredCoupon);
                            }

                            continue;
                        }
                    } else if ((startTime.compareTo(nowTime) > 0 || "23:59:59".compareTo(nowTime) < 0) && ("00:00:00".compareTo(nowTime) > 0 || endTime.compareTo(nowTime) < 0)) {
                        // Time window crossing midnight.
                        tempCoupon.setValid(false);
                        disableCoupon.add(tempCoupon);

                        if (allInCorrectValidTimesCoupons != null) {
                            CustomerPromotionCoupon expiredCopuon = new CustomerPromotionCoupon.Builder(tempCoupon, sdkPromotionCoupon).create();
                            allInCorrectValidTimesCoupons.add(expiredCopuon);
                        }

                        continue;
                    }
                }

                // Only coupons that passed every check are wrapped together with their template
                // for the returned list.
                filterCustomerPromotionCoupons.add(new CustomerPromotionCoupon.Builder(tempCoupon, sdkPromotionCoupon).create());
            }

            // The caller's list is changed in place: the invalid coupons are removed, and the
            // remaining ones are reordered below.
            customerCoupons.removeAll(disableCoupon);
            // The remaining coupons are sorted by their template's end date and daily end time,
            // not by the coupon's own expiry. Templates that cannot be found sort last.
            Collections.sort(customerCoupons, new Comparator<CustomerCoupon>() {
                @Override
                public int compare(CustomerCoupon tempCoupon1, CustomerCoupon tempCoupon2) {
                    SdkPromotionCoupon sdkPromotionCoupon1 = null;
                    SdkPromotionCoupon sdkPromotionCoupon2 = null;
                    for (SdkPromotionCoupon tempSdkPromotionCoupon : RamStatic.promotionCoupons) {
                        if (tempSdkPromotionCoupon.getUid() == tempCoupon1.getPromotionCouponUid()) {
                            sdkPromotionCoupon1 = tempSdkPromotionCoupon;
                            break;
                        }
                    }

                    for (SdkPromotionCoupon tempSdkPromotionCoupon : RamStatic.promotionCoupons) {
                        if (tempSdkPromotionCoupon.getUid() == tempCoupon2.getPromotionCouponUid()) {
                            sdkPromotionCoupon2 = tempSdkPromotionCoupon;
                            break;
                        }
                    }

                    if (sdkPromotionCoupon1 == null) {
                        return 1;
                    }

                    if (sdkPromotionCoupon2 == null) {
                        return -1;
                    }

                    String endDate1 = sdkPromotionCoupon1.getEndDate();
                    String endTime1 = sdkPromotionCoupon1.getAvaliableEndTime();
                    String endDate2 = sdkPromotionCoupon2.getEndDate();
                    String endTime2 = sdkPromotionCoupon2.getAvaliableEndTime();
                    // Missing end dates become a far-future value and missing daily end times
                    // become "23:59:59". As a result, coupons without limits sort after every
                    // dated one instead of comparing as empty strings.
                    endDate1 = StringUtil2.isEmpty(endDate1) ? "3099-01-01 00:00:00.0" : endDate1;
                    endTime1 = StringUtil2.isEmpty(endTime1) ? "23:59:59" : endTime1;
                    endDate2 = StringUtil2.isEmpty(endDate2) ? "3099-01-01 00:00:00.0" : endDate2;
                    endTime2 = StringUtil2.isEmpty(endTime2) ? "23:59:59" : endTime2;

                    // Same-day end dates are ordered by daily end time. For example, two coupons
                    // ending the same day with end times 12:00:00 and 20:00:00 keep that order.
                    int dateResult = endDate1.compareTo(endDate2);
                    if (dateResult == 0) {
                        return endTime1.compareTo(endTime2);
                    } else {
                        return dateResult;
                    }
                }
            });

            // The returned list and both side lists get the same expiry order. sortCouponsByExpiry
            // skips null or empty lists, so callers may pass null for either side list.
            sortCouponsByExpiry(filterCustomerPromotionCoupons);
            sortCouponsByExpiry(allInCorrectValidTimesCoupons);
            sortCouponsByExpiry(allInCorrectValidPeriodCoupons);
            return filterCustomerPromotionCoupons;
        } else {
            return null;
        }
    }

    /**
     * Removes unusable coupons from the list and returns the usable ones.
     * @param customerCoupons coupon list
     * @return usable coupon list
     */
    public static List<CustomerPromotionCoupon> validateCoupons(List<CustomerCoupon> customerCoupons) {
        // Fresh side lists are passed and thrown away, so only the usable list is returned. The
        // caller's list is still filtered and reordered in place.
        return filterValidCoupons(customerCoupons, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Counts the usable coupons of the list without changing it.
     * @param customerCoupons coupon list
     * @return number of usable coupons
     */
    public static Integer countValidCoupons(List<CustomerCoupon> customerCoupons) {
        // The coupons are copied into a new list, so the caller's list keeps its length and order.
        // The copy shares the same CustomerCoupon objects, so their setValid(false) marks still
        // become visible to the caller. For a null or empty input the count is 0.
        List<CustomerCoupon> copiedCoupons = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(customerCoupons)) {
            copiedCoupons.addAll(customerCoupons);
            validateCoupons(copiedCoupons);
        }
        return copiedCoupons.size();
    }

    /**
     * Custom sort by coupon expiry time.
     * Sorts by end date, then by daily end time.
     * @param customerPromotionCoupons coupon list
     */
    public static void sortCouponsByExpiry(List<CustomerPromotionCoupon> customerPromotionCoupons) {
        // Null or empty lists are left as they are. For lists with entries, the order matches the
        // comparator in filterValidCoupons but reads the template from each wrapper.
        if (CollectionUtil.isNotEmpty(customerPromotionCoupons)) {
            Collections.sort(customerPromotionCoupons, new Comparator<CustomerPromotionCoupon>() {
                @Override
                public int compare(CustomerPromotionCoupon tempCoupon1, CustomerPromotionCoupon tempCoupon2) {
                    SdkPromotionCoupon sdkPromotionCoupon1 = tempCoupon1.getPromotionCoupon();
                    SdkPromotionCoupon sdkPromotionCoupon2 = tempCoupon2.getPromotionCoupon();

                    // A wrapper without a template sorts after one that has a template.
                    if (sdkPromotionCoupon1 == null) {
                        return 1;
                    }

                    if (sdkPromotionCoupon2 == null) {
                        return -1;
                    }

                    String endDate1 = sdkPromotionCoupon1.getEndDate();
                    String endTime1 = sdkPromotionCoupon1.getAvaliableEndTime();
                    String endDate2 = sdkPromotionCoupon2.getEndDate();
                    String endTime2 = sdkPromotionCoupon2.getAvaliableEndTime();
                    // The same defaults as in filterValidCoupons apply: the far-future date for an
                    // open end and "23:59:59" for an open daily end time, so unlimited coupons
                    // come last.
                    endDate1 = StringUtil2.isEmpty(endDate1) ? "3099-01-01 00:00:00.0" : endDate1;
                    endTime1 = StringUtil2.isEmpty(endTime1) ? "23:59:59" : endTime1;
                    endDate2 = StringUtil2.isEmpty(endDate2) ? "3099-01-01 00:00:00.0" : endDate2;
                    endTime2 = StringUtil2.isEmpty(endTime2) ? "23:59:59" : endTime2;

                    // End dates decide the order first. The daily end time only breaks ties
                    // between coupons ending on the same date.
                    int dateResult = endDate1.compareTo(endDate2);
                    if (dateResult == 0) {
                        return endTime1.compareTo(endTime2);
                    } else {
                        return dateResult;
                    }
                }
            });
        }
    }

    /**
     * Builds promotion coupon from coupon info.
     * @param customerCoupon customer coupon
     * @return customer promotion coupon, or null if the coupon template is unknown
     */
    public static CustomerPromotionCoupon buildPromotionCoupon(CustomerCoupon customerCoupon) {
        if (customerCoupon != null) {
            SdkPromotionCoupon sdkPromotionCoupon = null;
            // The template is found in RamStatic.promotionCoupons by uid. A null coupon or an
            // unknown template returns null, so callers must check the result.
            for (SdkPromotionCoupon tempSdkPromotionCoupon : RamStatic.promotionCoupons) {
                if (tempSdkPromotionCoupon.getUid() == customerCoupon.getPromotionCouponUid()) {
                    sdkPromotionCoupon = tempSdkPromotionCoupon;
                    break;
                }
            }

            if (sdkPromotionCoupon != null) {
                return new CustomerPromotionCoupon.Builder(customerCoupon, sdkPromotionCoupon).create();
            }
        }


        return null;
    }

    /**
     * Formats the valid period of a coupon as "yyyy/MM/dd - yyyy/MM/dd".
     * @param coupon customer promotion coupon
     * @return formatted period
     */
    public static String formatCouponValidPeriod(CustomerPromotionCoupon coupon) {
        SdkPromotionCoupon promotionCoupon = coupon.getPromotionCoupon();
        // The start date is never null, because the resolver returns an empty string as a last
        // resort. Only values longer than ten characters are cut to their date part.
        String startDate = resolvePromotionCouponStartDate(coupon);
        if (!StringUtil2.isEmpty(startDate) && startDate.length() > 10) {
            startDate = startDate.substring(0, 10);
        }
        // The coupon's own expiry, when present, overrides the template's end date, matching the
        // end used when coupons are filtered.
        String endDate = promotionCoupon.getEndDate();
        String expiredDate = coupon.getExpiredDate();
        if (!TextUtils.isEmpty(expiredDate)) {
            endDate = expiredDate;
        }
        // The end is cut to its first ten characters when longer, and a null end becomes "". For
        // example, "yyyy-MM-dd HH:mm:ss" on both sides becomes "yyyy/MM/dd - yyyy/MM/dd" after the
        // dashes are replaced.
        String endDay = !StringUtil2.isEmpty(endDate) && endDate.length() > 10 ? endDate.substring(0, 10) : (endDate == null ? "" : endDate);
        return startDate.replaceAll("-", "/") + " - " + endDay.replaceAll("-", "/");
    }

    /**
     * Resolves the start date of a customer coupon: own start date, then creation time, then the template's start date.
     * @param customerCoupon customer coupon
     * @param sdkPromotionCoupon coupon template
     * @return start date, or empty string
     */
    public static String resolveCouponStartDate(CustomerCoupon customerCoupon, SdkPromotionCoupon sdkPromotionCoupon) {
        String empty = "";
        if (customerCoupon == null) {
            return "";
        }
        // The fallback order is the coupon's own start date, then its creation time, then the
        // template's start date. Each is taken only when the previous one is empty.
        String startDate = customerCoupon.getStartDate();
        if (TextUtils.isEmpty(startDate)) {
            startDate = customerCoupon.getCreatedDateTime();
        }
        if (TextUtils.isEmpty(startDate) && sdkPromotionCoupon != null) {
            startDate = sdkPromotionCoupon.getStartDate();
        }
        // A null start is returned as an empty string, so callers can compare the result without a
        // null check.
        return startDate != null ? startDate : empty;
    }

    /**
     * Resolves the start date of a customer promotion coupon: own start date, then creation time, then the template's start date.
     * @param coupon customer promotion coupon
     * @return start date, or empty string
     */
    public static String resolvePromotionCouponStartDate(CustomerPromotionCoupon coupon) {
        String empty = "";
        if (coupon == null) {
            return "";
        }
        // This applies the same fallback chain as resolveCouponStartDate, but reads the template
        // from the wrapper, and it is skipped when the wrapper has none.
        String startDate = coupon.getStartDate();
        if (TextUtils.isEmpty(startDate)) {
            startDate = coupon.getCreatedDateTime();
        }
        if (TextUtils.isEmpty(startDate)) {
            SdkPromotionCoupon promotionCoupon = coupon.getPromotionCoupon();
            if (promotionCoupon != null) {
                startDate = promotionCoupon.getStartDate();
            }
        }
        return startDate != null ? startDate : empty;
    }

    /**
     * Describes where a coupon can be used, joined with "、".
     * @param promotionCouponUid coupon uid
     * @return description, or empty string
     */
    public static String getCouponScopeDescription(long promotionCouponUid) {
        PromotionRuleDao promotionRuleDao = PromotionRuleDao.getInstance();
        String description = "";
        // The rules are looked up in the local promotion rule table by coupon uid. Only the first
        // rule found decides the description, and no rule gives an empty string.
        List rules = promotionRuleDao.queryRules("promotionCouponUid=?", new String[]{"" + promotionCouponUid});
        StringBuilder builder = new StringBuilder();
        if (CollectionUtil.isNotEmpty(rules)) {
            SdkPromotionRule rule = (SdkPromotionRule) rules.get(0);
            int forShop = rule.getForShop();
            int forEShop = rule.getForEShop();
            int forCustomer = rule.getForCustomer();
            int enjoyCustomerDiscount = rule.getEnjoyCustomerDiscount();
            // Each flag equal to 1 adds its localized label followed by the ideographic comma
            // U+3001. The labels are added in a fixed order: shop, e-shop, member, customer
            // discount.
            if (forShop == 1) {
                builder.append(ManagerApp.getInstance().getString(R.string.coupon_for_shop));
                builder.append("\u3001");
            }
            if (forEShop == 1) {
                builder.append(ManagerApp.getInstance().getString(R.string.coupon_for_eshop));
                builder.append("\u3001");
            }
            if (forCustomer == 1) {
                builder.append(ManagerApp.getInstance().getString(R.string.coupon_for_member));
                builder.append("\u3001");
            }
            if (enjoyCustomerDiscount == 1) {
                builder.append(ManagerApp.getInstance().getString(R.string.coupon_enjoy_customer_discount));
                builder.append("\u3001");
            }
            // The separator is a single character, so cutting one character removes the trailing
            // comma. For example, forShop 1 and forCustomer 1 give the shop label, one comma, and
            // the member label.
            if (builder.toString().length() > 0) {
                description = builder.toString().substring(0, builder.toString().length() - 1);
            }
        }
        return description;
    }

    /**
     * Computes point exchange amount range.
     * The max amount cannot exceed the point amount applied by the current discount result.
     * @param realPointExchangeAmount real exchange amount in current settlement
     * @return array of [max amount, min amount]
     */
    public static BigDecimal[] calcPointExchangeRange(BigDecimal realPointExchangeAmount) {
        // By default the range runs from zero to the real exchange amount of the current
        // settlement. It only changes when point exchange is enabled, a point rule is loaded, and
        // shortfallExchangeable is exactly 0.
        BigDecimal maxAmount = realPointExchangeAmount;
        BigDecimal minAmount = BigDecimal.ZERO;
        if (AppConfig.pointExchangeEnabled && RamStatic.pointRule != null) {
            Integer shortfallExchangeable = RamStatic.pointRule.getShortfallExchangeable();
            if (shortfallExchangeable != null && shortfallExchangeable == 0) {
                // The configured exchange amounts are scanned for their smallest and largest
                // values, seeded from the first entry. With no configured amounts, the defaults
                // stay in place.
                for (int i = 0; i < RamStatic.pointExchangeAmounts.size(); i++) {
                    SyncCustomerPointExchangeAmount tmpPointExchangeAmount = RamStatic.pointExchangeAmounts.get(i);
                    if (i == 0) {
                        maxAmount = tmpPointExchangeAmount.getPointExchangeAmount();
                        minAmount = tmpPointExchangeAmount.getPointExchangeAmount();
                    } else {
                        if (tmpPointExchangeAmount.getPointExchangeAmount().compareTo(minAmount) < 0) {
                            minAmount = tmpPointExchangeAmount.getPointExchangeAmount();
                        }

                        if (tmpPointExchangeAmount.getPointExchangeAmount().compareTo(maxAmount) > 0) {
                            maxAmount = tmpPointExchangeAmount.getPointExchangeAmount();
                        }
                    }
                }

                // The maximum is capped by the point amount that the current discount result
                // applies. For example, configured amounts 10, 50 and 20 give min 10 and max 50,
                // and an applied point amount of 30 lowers the max to 30.
                DiscountResult discountResult = RamStatic.PosSession.sellingData.discountResult;
                // Fetch max point deduction amount from discount plan.
                if (discountResult != null) {
                    BigDecimal maxManualInputExchangeAmount = discountResult.getDiscountOptimization().getApplyingCustomerPoint()
                            .getAppliedCustomerPoint();
                    if (maxAmount.compareTo(maxManualInputExchangeAmount) > 0) {
                        maxAmount = maxManualInputExchangeAmount;
                    }
                }
            }
        }

        // The array holds the maximum at index 0 and the minimum at index 1.
        return new BigDecimal[]{maxAmount, minAmount};
    }

    /**
     * Caps a point exchange amount at the largest configured exchange amount.
     * @param amount amount to cap
     * @return capped amount
     */
    public static BigDecimal limitPointExchangeAmount(BigDecimal amount) {
        // A null amount, or point exchange being disabled, returns the amount unchanged. The cap
        // also needs a loaded point rule, shortfallExchangeable 0, and point deduction selected in
        // the session.
        if (amount != null && AppConfig.pointExchangeEnabled) {
            CustomerPointRule pointRule = RamStatic.pointRule;
            if (pointRule != null) {
                Integer shortfallExchangeable = pointRule.getShortfallExchangeable();
                if (shortfallExchangeable != null && shortfallExchangeable.intValue() == 0 && RamStatic.PosSession.sellingData.pointDeductionSelected) {
                    BigDecimal maxAmount = amount;
                    // The largest configured exchange amount is found. With an empty list,
                    // maxAmount stays equal to the amount, so nothing is capped.
                    for (int i = 0; i < RamStatic.pointExchangeAmounts.size(); i++) {
                        SyncCustomerPointExchangeAmount tmpPointExchangeAmount = RamStatic.pointExchangeAmounts.get(i);
                        if (i == 0) {
                            maxAmount = tmpPointExchangeAmount.getPointExchangeAmount();
                        } else if (tmpPointExchangeAmount.getPointExchangeAmount().compareTo(maxAmount) > 0) {
                            maxAmount = tmpPointExchangeAmount.getPointExchangeAmount();
                        }
                    }
                    // Only amounts above the largest configured one are lowered. With configured
                    // amounts 10 and 50, an input of 80 becomes 50, while 40 stays 40.
                    if (amount.compareTo(maxAmount) > 0) {
                        amount = maxAmount;
                    }
                }
            }
        }
        return amount;
    }

    /**
     * Checks synchronously whether the customer exists and is enabled.
     * @param customerUid customer uid
     * @return whether customer exists
     */
    public static boolean isCustomerExist(String customerUid) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerByUid");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customrUid", customerUid);
        // A RequestFuture collects the response, so this method works synchronously. The login
        // account's access token is passed to the request.
        RequestFuture future = RequestFuture.newFuture();
        Request request = new FutureApiRequest<>(url, params, SdkCustomer.class, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        request.setRetryPolicy(ApiRequest.retryPolicyLong());
        ManagerApp.getRequestQueue().add(request);
        try {
            // future.get() blocks the calling thread until the response or an error arrives. The
            // long retry policy can make that wait noticeable.
            ApiRespondData respondData = (ApiRespondData) future.get();
            // true is returned only for a successful response with a customer whose enable flag is
            // 1. Any other response falls through to false.
            if (respondData.isSuccess() && respondData.getResult() != null) {
                SdkCustomer customer = (SdkCustomer) respondData.getResult();
                if (customer != null && customer.getEnable() == 1) {
                    return true;
                } else {
                    FileLogger.getInstance().write("查询isCustomerExist 会员不可用 enable =  " + customer.getEnable());
                }
            }

        } catch (Exception e) {
            // Any exception while waiting, such as an interruption or a request error, is logged
            // and ends in false. Callers therefore get the same answer for a failed request as for
            // a missing or disabled customer.
            FileLogger.getInstance().write("查询isCustomerExist 异常： " + e.toString());
        }

        return false;
    }

    /**
     * Queries customer by uid.
     * @param customerUid customer uid
     * @param tag request tag
     * @return request object
     */
    public static ApiRequest<SdkCustomer> queryCustomerByUid(String customerUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerByUid");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // needFullInfo 1 asks for the full customer record. The uid parameter key is sent exactly
        // as written here, and the same key is used by the other queryCustomerByUid builders
        // below.
        params.put("needFullInfo", 1);
        params.put("customrUid", customerUid);
        ApiRequest<SdkCustomer> request = new ApiRequest<>(url, params, SdkCustomer.class, tag);
        request.setRetryPolicy(ApiRequest.retryPolicyStandard());
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries customer by uid with a callback.
     * @param customerUid customer uid
     * @param context context
     * @param callback callback
     */
    public static void fetchCustomerByUid(String customerUid, Context context, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerByUid");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("needFullInfo", 1);
        params.put("customrUid", customerUid);
        // This variant goes through HttpClient with the caller's context and callback instead of
        // returning a request object. The fixed integer argument is passed through to HttpClient.
        HttpClient.request(url, context, params, SdkCustomer.class, 121111, callback);
    }

    /**
     * Queries customer by uid with a callback and retry policy.
     * @param context context
     * @param customerUid customer uid
     * @param callback callback
     */
    public static void loadCustomerByUid(Context context, String customerUid, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerByUid");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customrUid", customerUid);
        params.put("needFullInfo", 1);
        // Unlike fetchCustomerByUid, this passes an empty header map and the standard retry policy
        // explicitly to HttpClient.
        HttpClient.requestWithHeaders(url, new HashMap<>(1), context, params, SdkCustomer.class, 0, ApiRequest.retryPolicyStandard(), callback);
    }

    /**
     * Queries the customer's privilege cards via attached info.
     * @param context context
     * @param customerUid customer uid
     * @param callback callback
     */
    public static void queryAttachedPrivilegeCards(Context context, long customerUid, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryAttachedInfo");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        // Only the privilege card flag is set, so the attached-info query returns that part alone.
        // The result is parsed as CustomerAttachedInfo.
        params.put("needCustomerPirvilegeCard", 1);
        HttpClient.requestWithPolicy(url, context, params, CustomerAttachedInfo.class, 8848, callback, ApiRequest.retryPolicyStandard());
    }

    /**
     * Queries the customer's shopping cards via attached info.
     * @param context context
     * @param customerUid customer uid
     * @param callback callback
     */
    public static void queryAttachedShoppingCards(Context context, long customerUid, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryAttachedInfo");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        // This is the same attached-info endpoint, asking only for shopping cards, with its own
        // fixed integer passed to HttpClient.
        params.put("needShoppingCard", 1);
        HttpClient.requestWithPolicy(url, context, params, CustomerAttachedInfo.class, 9999, callback, ApiRequest.retryPolicyStandard());
    }

    /**
     * Queries the customer's discount time via attached info.
     * @param tag request tag
     * @param customerUid customer uid
     */
    public static void queryCustomerDiscountTime(String tag, long customerUid) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryAttachedInfo");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("needCustomerDiscountTime", 1);
        // This one uses the queue directly with the caller's tag and the long retry policy, asking
        // only for the discount time part.
        Request request = new ApiRequest<>(url, params, CustomerAttachedInfo.class, tag);
        request.setRetryPolicy(ApiRequest.retryPolicyLong());
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries the customer's privilege cards.
     * @param customerUid customer uid
     * @return request object
     */
    public static ApiRequest<CustomerPrivilegeCardVO[]> queryCustomerPrivilegeCards(long customerUid) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPrivilegeCards");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        // needFullInfo 0 asks for the short form. The endpoint path doubles as the request tag,
        // and no retry policy is set, so the ApiRequest default applies.
        params.put("needFullInfo", 0);
        ApiRequest<CustomerPrivilegeCardVO[]> request = new ApiRequest<>(url, params, CustomerPrivilegeCardVO[].class, "pos/v1/customer/queryCustomerPrivilegeCards");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries customers by number, or by pet name in pet search mode.
     * @param searchInfo query keyword
     * @param tag request tag
     */
    public static void searchCustomers(String searchInfo, String tag) {
        String url;
        // Search mode 5 sends the keyword to the pet-name search endpoint. Any other mode uses the
        // general customer page search, with the same "number" parameter.
        if (AppConfig.customerSearchMode == 5) {
            url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPageByPetName");
        } else {
            url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPage");
        }

        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("number", searchInfo);

        // The URL and the parameter JSON are written to the file log under the caller's tag, so a
        // failed search can be traced with its exact input.
        FileLogger.getInstance().write(tag + "searchCustomers url = " + url);
        FileLogger.getInstance().write(tag + "searchCustomers map = " + GsonUtil.getGson().toJson(params));
        ApiRequest<SdkCustomerSearch> request = new ApiRequest<>(url, params, SdkCustomerSearch.class, tag);
        request.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries a customer page by number.
     * @param number query keyword
     * @return request object
     */
    public static ApiRequest<SdkCustomerSearch> queryCustomerPage(String number) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPage");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("number", number);
        ApiRequest<SdkCustomerSearch> request = new ApiRequest<>(url, params, SdkCustomerSearch.class,
                "pos/v1/customer/queryCustomerPage");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries a customer page by exact match.
     * @param number query keyword
     * @return request object
     */
    public static ApiRequest<SdkCustomerSearch> queryCustomerPageByEqualsCondition(String number) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPageByEqualsCondition");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("number", number);
        // A null tag is passed here, unlike the other page queries, which pass the path or the
        // caller's tag.
        ApiRequest<SdkCustomerSearch> request = new ApiRequest<>(url, params, SdkCustomerSearch.class, null);
        request.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries a customer page by exact match with a callback.
     * @param context context
     * @param number query keyword
     * @param callback callback
     */
    public static void fetchCustomerPageByEqualsCondition(Context context, String number, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPageByEqualsCondition");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("number", number);
        // This is the callback form of the exact-match page query, sent through HttpClient with a
        // fixed integer argument.
        HttpClient.request(url, context, params, SdkCustomerSearch.class, 121, callback);
    }

    /**
     * Queries a customer page by exact match.
     * @param number query keyword
     * @param tag request tag
     */
    public static void searchCustomerPageByEqualsCondition(String number, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPageByEqualsCondition");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("number", number);
        Request request = new ApiRequest<>(url, params, SdkCustomerSearch.class, tag);
        request.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries customer details by member number.
     * @param customerNumber member number
     * @param tag request tag
     */
    public static void searchCustomerByNumber(String customerNumber, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerByNumber");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerNumber", customerNumber);
        // The customer is looked up by member number with needFullInfo 1. Like searchCustomers, it
        // logs its URL and parameters before sending.
        params.put("needFullInfo", 1);


        FileLogger.getInstance().write(tag + "searchCustomerByNumber url = " + url);
        FileLogger.getInstance().write(tag + "searchCustomerByNumber map = " + GsonUtil.getGson().toJson(params));
        ApiRequest<SdkCustomer> request = new ApiRequest<>(url, params, SdkCustomer.class, tag);
        request.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries member attached information.
     * Covers coupon, pass product, tags, discount time, pets, babies, privilege cards, prepaid cards and shopping cards.
     * @param tag request tag
     * @param customerUid customer uid
     * @param needPassProduct include pass product info
     * @param needShoppingCard include shopping card info
     * @param needCouponCode include coupon code info
     * @param needCustomerTag include tag info
     * @param needCustomerPet include pet info
     * @param countConsumeTimesStartTime consumption statistics start time
     * @param countConsumeTimesEndTime consumption statistics end time
     * @param needCustomerArchives include member archive fields
     * @param needCustomerDiscountTime include discount time
     * @param needCustomerBaby include baby info
     * @param needCustomerPirvilegeCard include privilege cards
     * @param needPrepaidCards include prepaid cards
     */
    public static void queryCustomerAttachedInfo(String tag, long customerUid, Integer needPassProduct,
                                                 Integer needShoppingCard, Integer needCouponCode,
                                                 Integer needCustomerTag, Integer needCustomerPet,
                                                 String countConsumeTimesStartTime, String countConsumeTimesEndTime,
                                                 Integer needCustomerArchives, Integer needCustomerDiscountTime,
                                                 Integer needCustomerBaby, Integer needCustomerPirvilegeCard, Integer needPrepaidCards) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryAttachedInfo");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);

        String startTime = countConsumeTimesStartTime;
        String endTime = countConsumeTimesEndTime;
        // When monthly stats are enabled and either bound is missing, both bounds are replaced by
        // the last 30 days up to now. A caller's partial window is therefore discarded rather than
        // completed.
        if (DeviceUtil.isCustomerMonthlyStatsEnabled() && (StringUtil2.isEmpty(countConsumeTimesStartTime) || StringUtil2.isEmpty(countConsumeTimesEndTime))) {
            startTime = DateUtil.daysFromNow(-30);
            endTime = DateUtil.nowDateTime();
        }

        // The flags are sent as given. A null Integer is put as a null value, and the server
        // decides how to treat it.
        params.put("customerUid", customerUid);
        params.put("needPassProduct", needPassProduct);
        params.put("needShoppingCard", needShoppingCard);
        params.put("needCouponCode", needCouponCode);
        params.put("needCustomerTag", needCustomerTag);
        params.put("needCustomerPet", needCustomerPet);
        params.put("countConsumeTimesStartTime", startTime);
        params.put("countConsumeTimesEndTime", endTime);
        params.put("needCustomerArchives", needCustomerArchives);
        params.put("needCustomerDiscountTime", needCustomerDiscountTime);
        params.put("needCustomerBaby", needCustomerBaby);
        // Subsidy statistics and this month's ticket amount are requested only when the matching
        // device settings are on, whatever the caller's flags say.
        if (DeviceUtil.isSubsidyStatisticsEnabled()) {
            params.put("needSubsidyStatisticsData", 1);
        }
        params.put("needCustomerPirvilegeCard", needCustomerPirvilegeCard);
        params.put("needPrepaidCards", needPrepaidCards);

        if (DeviceUtil.isCustomerMonthlyStatsEnabled()) {
            params.put("needThisMonthTicketAmount", 1);
        }

        // The caller's tag gets "customerAttachedInfo" appended, so this response carries a tag
        // that differs from other requests made with the same base tag.
        ApiRequest<CustomerAttachedInfo> request = new ApiRequest<>(url, params, CustomerAttachedInfo.class, tag + "customerAttachedInfo");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries member attached info with default enabled flags.
     */
    public static void queryCustomerAttachedInfoWithDefaultsAll(String tag, long customerUid) {
        // The monthly stats setting doubles as the switch for sending the default 30-day
        // consumption window.
        queryCustomerAttachedInfoWithDefaults(tag, customerUid, DeviceUtil.isCustomerMonthlyStatsEnabled());
    }

    /**
     * Queries only the customer's pass products via attached info.
     * @param tag request tag
     * @param customerUid customer uid
     */
    public static void queryCustomerPassProductInfo(String tag, long customerUid) {
        Integer yes = 1;
        Integer no = 0;
        // Only the pass product flag is 1. Everything else is 0, and no consumption window is sent
        // unless monthly stats force one in queryCustomerAttachedInfo.
        queryCustomerAttachedInfoWithFlags(tag, customerUid, yes, no, no, no, no, no, no, no, no, no);
    }

    /**
     * Queries customer prepaid cards.
     * @param customer customer
     * @param callback callback listener
     */
    public static void fetchCustomerPrepaidCards(SdkCustomer customer, final PrepaidCardsCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryAttachedInfo");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customer.getUid());
        params.put("needPrepaidCards", 1);

        // The result is delivered through the PrepaidCardsCallback. On an HTTP error the callback
        // gets null, and on a successful response it gets the prepaid card list, which may itself
        // be null.
        HttpClient.requestWithPolicy(url, ManagerApp.getInstance(), params, CustomerAttachedInfo.class, 2211, new ApiCallback() {
            @Override
            public void error(ApiRespondData respondData) {
                Logger.info("dev2---->getCustomerBindPrepaidCards = " + respondData.getRaw());
                callback.onResult(null);
            }

            @Override
            public void success(ApiRespondData respondData) {
                // A response marked unsuccessful also ends with null, so the caller cannot tell it
                // apart from an HTTP error or a customer without cards.
                if (respondData.isSuccess()) {
                    CustomerAttachedInfo customerAttachedInfo = (CustomerAttachedInfo) respondData.getResult();
                    List<PrepaidCard> prepaidCards = customerAttachedInfo.getPrepaidCards();
                    callback.onResult(prepaidCards);
                } else {
                    callback.onResult(null);
                }
            }
        }, ApiRequest.retryPolicyNormal());
    }

    /**
     * Queries the customer's subsidy statistics and passes the usable one, or null, to the callback.
     * @param customer customer
     * @param callback callback listener
     */
    public static void querySubsidyAmountStatistics(SdkCustomer customer, final SubsidyAmountCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryAttachedInfo");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customer.getUid());
        params.put("needSubsidyStatisticsData", 1);

        // The callback gets either the subsidy statistics wrapper or null. A toast event is posted
        // on an HTTP error and on an unsuccessful response.
        HttpClient.requestWithPolicy(url, ManagerApp.getInstance(), params, CustomerAttachedInfo.class, 2210, new ApiCallback() {
            @Override
            public void error(ApiRespondData respondData) {
                BusProvider.getInstance().post(new ToastEvent(respondData.getVolleyErrorMessage()));
                Logger.info("dev2---->subsidyAmountStatitis = " + respondData.getRaw());
                callback.onResult(null);
                FileLogger.getInstance().write("\u83b7\u53d6\u8865\u8d34\u91d1\u989d\u5931\u8d25\uff1a", respondData.getVolleyErrorMessage());
            }

            @Override
            public void success(ApiRespondData respondData) {
                FileLogger.getInstance().write("\u8865\u8d34\u67e5\u8be2\u8fd4\u56de\uff1a" + respondData.getRaw());
                Logger.info("dev2---->subsidyAmountStatitis = " + respondData.getRaw());
                if (respondData.isSuccess()) {
                    CustomerAttachedInfo result = (CustomerAttachedInfo) respondData.getResult();
                    // Only the first statistics entry is inspected. A missing wrapper or an empty
                    // entry list falls through to the null result below.
                    if (result != null && result.getSubsidyAmountStatitis() != null
                            && CollectionUtil.isNotEmpty(result.getSubsidyAmountStatitis().subsidyAmountStatitis)) {
                        CustomerAttachedInfo.SubsidyAmountStatitis subsidyAmountStatitis = result.getSubsidyAmountStatitis();
                        CustomerAttachedInfo.SubsidyAmountStatitis.SubsidyAmountStatistics statistics = subsidyAmountStatitis.subsidyAmountStatitis.get(0);
                        CustomerAttachedInfo.SubsidyAmountStatitis.MealLimitTimes mealLimitTimes = statistics.mealLimitTimes;
                        // A meal limit with zero or fewer remaining times posts a toast and ends
                        // with null, even if a subsidy amount remains.
                        if (mealLimitTimes != null && mealLimitTimes.remainTimes <= 0) {
                            FileLogger.getInstance().write("\u53ef\u7528\u8865\u8d34\u6b21\u6570\u4e0d\u8db3");
                            BusProvider.getInstance()
                                    .post(new ToastEvent("\u53ef\u7528\u8865\u8d34\u6b21\u6570\u4e0d\u8db3"));
                        } else {
                            BigDecimal remainsSubsidyAmount = statistics.remainsSubsidyAmount;
                            // Only a remaining subsidy amount above zero counts as usable. Zero or
                            // null also ends with null.
                            if (remainsSubsidyAmount != null && remainsSubsidyAmount.compareTo(BigDecimal.ZERO) > 0) {
                                // The server time is taken from the sys-time-stamp response header
                                // when it is present and numeric.
                                if (respondData.getHeaders() != null && respondData.getHeaders().get("sys-time-stamp") != null) {
                                    String timeStamp = (String) respondData.getHeaders().get("sys-time-stamp");
                                    Logger.info("dev2---->service timeStamp = " + timeStamp);
                                    FileLogger.getInstance().write("\u670d\u52a1\u5668\u65f6\u95f4 timeStamp = " + timeStamp);
                                    if (StringUtil2.isNumber(timeStamp)) {
                                        long serverMillis = Long.parseLong(timeStamp);
                                        // A zero timestamp leaves subsidyDateTime unset. The
                                        // callback still receives the statistics.
                                        if (serverMillis != 0L) {
                                            // Server time is given in Beijing time.
                                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            // The time is formatted in GMT+08 as "yyyy-MM-dd
                                            // HH:mm:ss" whatever the device's own time zone is.
                                            // The string is stored on the wrapper that the
                                            // callback receives.
                                            format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                                            subsidyAmountStatitis.subsidyDateTime = format.format(new Date(serverMillis));
                                            Logger.info("dev2---->subsidyDateTime = " + subsidyAmountStatitis.subsidyDateTime);
                                            FileLogger.getInstance()
                                                    .write("\u670d\u52a1\u5668\u65f6\u95f4 DateTime = "
                                                    + subsidyAmountStatitis.subsidyDateTime
                                                    + "\uff0c\u672c\u5730\u65f6\u95f4 = " + DateUtil.nowDateTime());
                                        }
                                    }
                                } else {
                                    FileLogger.getInstance().write("\u83b7\u53d6\u4e0d\u5230\u670d\u52a1\u5668\u65f6\u95f4");
                                }
                                // The return after the callback keeps the null result below from
                                // being delivered a second time.
                                callback.onResult(subsidyAmountStatitis);
                                return;
                            }
                        }
                    }
                    callback.onResult(null);
                } else {
                    BusProvider.getInstance().post(new ToastEvent(respondData.getVolleyErrorMessage()));
                    callback.onResult(null);
                    FileLogger.getInstance()
                            .write("\u83b7\u53d6\u8865\u8d34\u91d1\u989d\u5931\u8d25\uff1a", respondData.getRaw(),
                            ", getVolleyErrorMessage = ", respondData.getVolleyErrorMessage());
                }
            }
        }, ApiRequest.retryPolicyNormal());
    }

    /**
     * Callback.
     */
    public interface PrepaidCardsCallback {
        /**
         * This receives the prepaid cards from fetchCustomerPrepaidCards, or null on any failure.
         */
        void onResult(List<PrepaidCard> prepaidCards);
    }

    /**
     * Callback.
     */
    public interface SubsidyAmountCallback {
        /**
         * This receives the usable subsidy statistics wrapper from querySubsidyAmountStatistics,
         * or null.
         */
        void onResult(CustomerAttachedInfo.SubsidyAmountStatitis subsidyAmountStatitis);
    }

    /**
     * Queries customer attached info, asking only for the parts that exist locally.
     * @param tag request tag
     * @param customerUid customer uid
     * @param defaultIncludeDate whether include default date window
     */
    public static void queryCustomerAttachedInfoWithDefaults(String tag, long customerUid, boolean defaultIncludeDate) {
        Integer yes = 1;
        // Each flag asks for a part only when the matching data exists locally. Examples are
        // loaded pass product templates, rows in the shoppingcardrule, customertag or
        // UserCustomerAttribute tables, or a search mode that needs pets (5) or babies (4).
        Integer hasValidPassProduct = RamStatic.passProducts.size() > 0 ? 1 : 0;
        Integer hasShoppingCard = DatabaseHelper.count("shoppingcardrule", null, null) > 0L ? 1 : 0;
        Integer hasCustomerTag = DatabaseHelper.count("customertag", null, null) > 0L ? 1 : 0;
        Integer hasCustomerPet = AppConfig.customerSearchMode == 5 ? 1 : 0;
        Integer hasCustomerArchive = DatabaseHelper.count("UserCustomerAttribute", null, null) > 0L ? 1 : 0;
        Integer hasCustomerBaby = AppConfig.customerSearchMode == 4 ? 1 : 0;

        // With defaultIncludeDate the last 30 days are sent as the consumption window. Without it,
        // null bounds are sent, which queryCustomerAttachedInfo may still replace when monthly
        // stats are on.
        if (defaultIncludeDate) {
            // Coupons, discount time, privilege cards and prepaid cards are always requested here,
            // regardless of local data.
            queryCustomerAttachedInfo(tag, customerUid, hasValidPassProduct, hasShoppingCard, yes, hasCustomerTag,
                    hasCustomerPet, DateUtil.daysFromNow(-30), DateUtil.nowDateTime(),
                    hasCustomerArchive, yes, hasCustomerBaby, yes, yes);
        } else {
            queryCustomerAttachedInfo(tag, customerUid, hasValidPassProduct, hasShoppingCard, yes, hasCustomerTag,
                    hasCustomerPet, null, null,
                    hasCustomerArchive, yes, hasCustomerBaby, yes, yes);
        }
    }

    /**
     * Queries customer attached info with explicit flags.
     * @param tag request tag
     * @param customerUid customer uid
     * @param needPassProduct need pass product flag
     * @param needShoppingCard need shopping card flag
     * @param needCouponCode need coupon flag
     * @param needCustomerTag need tag flag
     * @param needCustomerPet need pet flag
     * @param needCustomerArchive need archive flag
     * @param needCustomerDiscountTime need discount time flag
     * @param needCustomerBaby need baby flag
     * @param needCustomerPirvilegeCard need privilege card flag
     * @param needPrepaidCards need prepaid card flag
     */
    public static void queryCustomerAttachedInfoWithFlags(
            String tag,
            long customerUid,
            Integer needPassProduct,
            Integer needShoppingCard,
            Integer needCouponCode,
            Integer needCustomerTag,
            Integer needCustomerPet,
            Integer needCustomerArchive,
            Integer needCustomerDiscountTime,
            Integer needCustomerBaby,
            Integer needCustomerPirvilegeCard,
            Integer needPrepaidCards
    ) {
        // This passes null consumption bounds and otherwise forwards the flags unchanged.
        queryCustomerAttachedInfo(tag, customerUid, needPassProduct, needShoppingCard, needCouponCode,
                needCustomerTag, needCustomerPet, null, null,
                needCustomerArchive, needCustomerDiscountTime,
                needCustomerBaby, needCustomerPirvilegeCard, needPrepaidCards);
    }

    /**
     * Loads the shopping card rule with its categories, or with its product selection rule if it has no categories.
     * @param shoppingCardRuleUid shopping card rule uid
     * @return shopping card data, or null
     */
    public static ShoppingCardData findShoppingCardData(long shoppingCardRuleUid) {
        // The rule uid is a long and is joined into the SQL as a number. The join returns one row
        // per enabled category of the enabled rule, reading the rule name, category name and
        // category uid.
        String sql = "" +
                "SELECT scr.name, ctg.name, ctg.uid FROM shoppingcardrule scr " +
                "JOIN shoppingcardbasis scb ON scr.uid=scb.shoppingCardRuleUid " +
                "JOIN category ctg ON scb.categoryUid=ctg.uid " +
                "WHERE " +
                "scr.uid=" + shoppingCardRuleUid +

                " AND scr.enable=1 AND ctg.enable=1";

        SQLiteDatabase database = DatabaseHelper.getDatabase();
        ShoppingCardData shoppingCardData = null;
        Cursor cursor = database.rawQuery(sql, null);

        List<SdkCategory> sdkCategories = new ArrayList<>();
        // The first row creates the result with the rule's name and uid. Every row then adds its
        // category.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (shoppingCardData == null) {
                shoppingCardData = new ShoppingCardData();
                shoppingCardData.name = cursor.getString(0);
                shoppingCardData.shoppingCardRuleUid = shoppingCardRuleUid;
            }

            long categoryUid = cursor.getLong(2);
            SdkCategory cc = new SdkCategory(categoryUid);
            cc.setName(cursor.getString(1));

            sdkCategories.add(cc);
        }

        // The cursor is closed before the fallback lookup runs.
        cursor.close();

        // A rule with no enabled categories falls back to the enabled rule record and its product
        // selection rule. Both must exist, and only the first of each is used; otherwise null is
        // returned.
        if (shoppingCardData == null) {
            List shoppingCards = ShoppingCardRuleDao.getInstance().query("uid=? and enable=1", new String[]{"" + shoppingCardRuleUid});
            if (shoppingCards.size() > 0) {

                List productSelectionRules = ShoppingCardProductSelectionRuleTable.getInstance().query("shoppingCardRuleUid=?", new String[]{"" + shoppingCardRuleUid});
                if (productSelectionRules.size() > 0) {
                    shoppingCardData = new ShoppingCardData();
                    shoppingCardData.name = ((SyncShoppingCardRule) shoppingCards.get(0)).getName();
                    shoppingCardData.shoppingCardRuleUid = shoppingCardRuleUid;
                    shoppingCardData.productSelectionRule = (SdkShoppingCardProductSelectionRule) productSelectionRules.get(0);
                }

            }

        } else {
            // In the category case, the categories are attached only here, so the product
            // selection rule stays unset.
            shoppingCardData.sdkCategories = sdkCategories;
        }

        return shoppingCardData;
    }

    /**
     * Queries how often the customer has used each currently available promotion rule.
     * @param tag request tag
     * @param customerUid customer uid
     * @return true if a request was sent
     */
    public static boolean queryUsePromotionRuleDiscountTimes(String tag, long customerUid) {
        // Returns false and sends nothing when no promotion rule is available today.
        List<PromotionRule> promotionRules = DiscountService.getInstance().getAvailablePromotionRules(RamStatic.sdkUser.getId(), DateUtil.nowDate());
        // The rules are the ones available to the current user on today's date, according to the
        // discount service.
        if (promotionRules == null || promotionRules.size() == 0) {
            return false;
        }

        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryUsePromotionRuleDisctountTimes");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);

        // The rule uids are sent as a long array in the same order as the available rules.
        long[] promotionRuleUids = new long[promotionRules.size()];
        for (int i = 0; i < promotionRules.size(); i++) {
            promotionRuleUids[i] = promotionRules.get(i).getUid();
        }

        params.put("promotionRuleUids", promotionRuleUids);

        ApiRequest<UsePromotionRuleDiscountTime[]> request = new ApiRequest<>(url, params, UsePromotionRuleDiscountTime[].class, tag);
        // The long retry policy is used, and the result is parsed as an array of
        // UsePromotionRuleDiscountTime.
        request.setRetryPolicy(ApiRequest.retryPolicyLong());
        ManagerApp.getRequestQueue().add(request);

        return true;
    }

    /**
     * Queries the available times of the customer's pass products right away.
     * @param customerUid customer uid
     * @param tag request tag
     */
    public static void requestCardAvailableTimes(long customerUid, String tag) {
        queryCardAvailableTimes(customerUid, tag, 0);
    }

    /**
     * Queries the available times of the customer's pass products.
     * @param customerUid customer uid
     * @param tag parameter tag
     * @param delay delay; 0 sends right away
     */
    public static void queryCardAvailableTimes(long customerUid, String tag, int delay) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/passProduct/queryCardAvailableTimes");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);

        ApiRequest<SyncCustomerPassProduct[]> request = new ApiRequest<>(url, params, SyncCustomerPassProduct[].class, tag);
        // A delay of 0 adds the request to the queue at once. Any other value hands it to
        // ManagerApp.addRequestWithDelay with that value.
        if (delay == 0) {
            ManagerApp.getRequestQueue().add(request);
        } else {
            ManagerApp.getInstance().addRequestWithDelay(request, delay);
        }
    }

    /**
     * Queries the customer's shopping cards right away.
     * @param customerUid customer uid
     * @param tag request tag
     */
    public static void requestShoppingCards(long customerUid, String tag) {
        queryCustomerShoppingCards(customerUid, tag, 0);
    }

    /**
     * Queries the customer's shopping cards.
     * @param customerUid customer uid
     * @param tag request tag
     * @param delay delay; 0 sends right away
     */
    public static void queryCustomerShoppingCards(long customerUid, String tag, int delay) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/shoppingCard/queryCustomerShoppingCards");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        ApiRequest request = new ApiRequest<>(url, params, SdkShoppingCard[].class, tag);
        // This follows the same immediate-or-delayed enqueue rule as queryCardAvailableTimes, with
        // results parsed as SdkShoppingCard array.
        if (delay == 0) {
            ManagerApp.getRequestQueue().add(request);
        } else {
            ManagerApp.getInstance().addRequestWithDelay(request, delay);
        }
    }

    /**
     * Queries baseProductUnit.
     * @param sdkProduct product info
     * @return product unit
     */
    public static SyncProductUnit findBaseProductUnit(SdkProduct sdkProduct) {
        // A null product, a missing base unit, or a base unit without a sync unit all give null.
        // Callers send unit uid 0 in that case.
        if (sdkProduct != null) {
            SdkProductUnit baseUnit = sdkProduct.getBaseUnit();
            if (baseUnit != null) {
                SyncProductUnit syncProductUnit = baseUnit.getSyncProductUnit();
                if (syncProductUnit != null) {
                    return syncProductUnit;
                }
            }
        }

        return null;
    }

    /**
     * Takes a customer deposit, also one made in another store of the chain.
     * @param customerProductDeposit deposit data
     * @param product target product
     * @param remarkStr remark
     * @param tag tag
     */
    public static void takeDepositFromChainStore(SdkCustomerProductDeposit customerProductDeposit, Product product, String remarkStr, String tag) {
        // The taken deposit gets a new uid, the current time, and the logged-in cashier. The
        // charge and customer user ids are copied from the original deposit, so one from another
        // store of the chain keeps its owner.
        SdkProductDeposit deposit = new SdkProductDeposit();
        deposit.setCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        deposit.setCustomerUid(customerProductDeposit.getCustomerUid());
        deposit.setDepositTime(DateUtil.nowDateTime());
        deposit.setUid(DecimalUtil.newUid());
        deposit.setChargeUserId(customerProductDeposit.getChargeUserId());
        deposit.setCustomerUserId(customerProductDeposit.getCustomerUserId());
        deposit.setRemark(remarkStr);

        SdkProductDepositItem depositItem = new SdkProductDepositItem();
        depositItem.setProductUid(product.getSdkProduct().getUid());
        // The product's base unit is used. Without one, unit uid 0 is sent.
        SyncProductUnit syncProductUnit = findBaseProductUnit(product.getSdkProduct());
        if (syncProductUnit != null) {
            depositItem.setProductUnitUid(syncProductUnit.getUid());
        } else {
            depositItem.setProductUnitUid(0L);
        }

        // The quantity and the traceability codes come from the product being taken.
        depositItem.setDepositQuantity(product.getQty());
        depositItem.setProductTraceAbilityCodes(product.getTraceCodeList());

        List<SdkProductDepositItem> items = new ArrayList<>(1);
        items.add(depositItem);
        deposit.setItems(items);

        // The single deposit is wrapped in a list under "deposits", unlike addDeposit, which sends
        // one object under "deposit". No response type is given.
        List<SdkProductDeposit> sdkProductDeposits = new ArrayList<>(1);
        sdkProductDeposits.add(deposit);
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "/pos/v1/productDeposit/takeDepositSupportFromChainStore");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("deposits", sdkProductDeposits);

        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Adds a product deposit for the customer.
     * @param customProduct product info
     * @param customerUid customer uid
     * @param remark remark
     * @param tag tag
     */
    public static void addProductDeposit(Product customProduct, long customerUid, String remark, String tag) {
        // A new deposit gets a fresh uid, the current time, the logged-in cashier and the customer
        // uid. The same remark is set on both the deposit and its one item.
        SdkProductDeposit deposit = new SdkProductDeposit();
        deposit.setCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        deposit.setCustomerUid(customerUid);
        deposit.setDepositTime(DateUtil.nowDateTime());
        deposit.setUid(DecimalUtil.newUid());
        deposit.setRemark(remark);

        SdkProductDepositItem depositItem = new SdkProductDepositItem();
        depositItem.setProductUid(customProduct.getSdkProduct().getUid());
        depositItem.setRemark(remark);
        // The unit is resolved the same way as in takeDepositFromChainStore: the base unit's sync
        // unit uid, or 0.
        SyncProductUnit syncProductUnit = findBaseProductUnit(customProduct.getSdkProduct());
        if (syncProductUnit != null) {
            depositItem.setProductUnitUid(syncProductUnit.getUid());
        } else {
            depositItem.setProductUnitUid(0L);
        }

        depositItem.setDepositQuantity(customProduct.getQty());

        List<SdkProductDepositItem> items = new ArrayList<>(1);
        items.add(depositItem);
        deposit.setItems(items);

        String url = ApiConfig.buildUrl(ApiConfig.posHost, "/pos/v1/productDeposit/addDeposit");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The deposit is sent under the "deposit" key with no response type. Unlike the
        // chain-store variant, no traceability codes are added.
        params.put("deposit", deposit);

        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Adds a deposit.
     * @param deposit deposit data
     * @param tag tag
     */
    public static void addDeposit(SdkProductDeposit deposit, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "/pos/v1/productDeposit/addDeposit");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("deposit", deposit);

        // The caller's deposit is sent as it is. It must already carry its uid, items and cashier.
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries customer product deposit history.
     * @param customerUid customer uid
     * @param ticketUid ticket uid
     * @param currentPage current page
     * @param pageSize page size
     * @param tag tag
     */
    public static void queryDepositHistory(long customerUid, long ticketUid, int currentPage, int pageSize, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "/pos/v1/productDeposit/qureyDepositHistory");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        // The page index goes out under "pageStart". productUid is fixed at 0 and sortField at 2.
        params.put("pageStart", currentPage);
        params.put("pageSize", pageSize);
        params.put("productUid", 0);
        params.put("ticketUid", ticketUid);
        params.put("sortField", 2);

        ApiRequest request = new ApiRequest<>(url, params, SdkProductDepositHistory[].class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Prints a deposit receipt.
     */
    public static void printDepositReceipt(Product product, String remark, SdkCustomer customer, int type, BigDecimal amount) {
        // A receipt job is built from the product, remark, customer, type and amount, and handed
        // to the configured printer service.
        DepositReceiptPrinter printJob = new DepositReceiptPrinter(product, remark,
                customer, type, amount);
        PrinterConfig.printerService.print(printJob);
    }


    /**
     * Uploads the body set as content to the given storage url.
     *
     * @param url upload url
     * @param contentType content to upload
     * @param contentMd5 content MD5, may be null
     * @param date date header
     * @param authorization authorization header
     * @param apiCallback callback
     */
    public static void putStringObject(String url, String contentType, String contentMd5,
                                       String date, String authorization, ApiCallback apiCallback) {
        // No params, response type or tag are given. The callback receives the outcome, and the
        // content type is set on the request before the headers.
        UploadRequest apiRequest = new UploadRequest<>(url, null, null, null, apiCallback);
        apiRequest.setContentType(contentType);

        try {
            // Headers are written into the map that getHeaders returns. That call is declared to
            // throw AuthFailureError, which is why the writes sit in this try block; on that error
            // the request is still queued without the remaining headers.
            apiRequest.getHeaders().put("mkdir", "true");
            // Content-MD5 is only added when a hash is given. The byte upload below always sets
            // it.
            if (contentMd5 != null) {

                apiRequest.getHeaders().put("Content-MD5", contentMd5);
            }
            apiRequest.getHeaders().put("Authorization", authorization);
            apiRequest.getHeaders().put("Date", date);
        } catch (AuthFailureError ae) {
            ae.printStackTrace();


        }

        ManagerApp.getRequestQueue().add(apiRequest);
    }

    /**
     * Uploads raw bytes to the given storage url.
     */
    public static void putBytesObject(String url, byte[] body, String contentMd5,
                                      String date, String authorization, ApiCallback apiCallback) {
        UploadRequest apiRequest = new UploadRequest<>(url, null, null, null, apiCallback);
        // The raw bytes become the request body. The same header set follows, with Content-MD5 put
        // unconditionally.
        apiRequest.setBody(body);
        try {

            apiRequest.getHeaders().put("mkdir", "true");
            apiRequest.getHeaders().put("Content-MD5", contentMd5);
            apiRequest.getHeaders().put("Authorization", authorization);
            apiRequest.getHeaders().put("Date", date);
        } catch (AuthFailureError ae) {
            ae.printStackTrace();


        }
        ManagerApp.getRequestQueue().add(apiRequest);
    }

    /**
     * Queries product deposit.
     * @param customerUid customer uid
     * @param tag tag
     */
    public static void queryCustomerProductDeposits(long customerUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "/pos/v1/productDeposit/queryCustomerDeposit");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);

        // The deposits are parsed as an SdkCustomerProductDeposit array.
        ApiRequest request = new ApiRequest<>(url, params, SdkCustomerProductDeposit[].class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Submits a paid category upgrade.
     * @param customerUpgrade upgrade data
     * @param tag tag
     */
    public static void submitPayUpgradeCategory(CustomerUpgrade customerUpgrade, String tag) {
        // This uses the auth URL builder instead of posHost. The upgrade data goes under
        // "payUpGradeCategoryDto".
        String url = ApiConfig.buildAuthUrl("auth/customer/payUpgradeCategory");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("payUpGradeCategoryDto", customerUpgrade);
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries pay-upgrade category logs.
     * @param customerUid customer uid
     * @param tag tag
     */
    public static ApiRequest<PayUpgradeCategoryLog[]> queryPayUpgradeCategoryLogs(long customerUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryPayUpgradeCategoryLogs");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);

        // The tag gets "payUpgradeLog" appended, and the request is returned so the caller can
        // attach listeners.
        ApiRequest<PayUpgradeCategoryLog[]> request = new ApiRequest<>(url, params, PayUpgradeCategoryLog[].class, tag + "payUpgradeLog");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Query target pay upgrade log.
     * @param customerUid customer uid
     * @param payUpgradeCategoryLogUid upgrade log uid
     * @param tag tag
     */
    public static ApiRequest<CustomerPayUpgradeDetail> queryPayUpgradeDetails(long customerUid, long payUpgradeCategoryLogUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerPayUpgradeDetails");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("payUpgradeCategoryLogUid", payUpgradeCategoryLogUid);

        // The log uid selects one upgrade, and the tag gets "customerPayUpgradeDetail" appended.
        ApiRequest<CustomerPayUpgradeDetail> request = new ApiRequest<>(url, params, CustomerPayUpgradeDetail.class, tag + "customerPayUpgradeDetail");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Submits customer pet info.
     * @param actionUrl path of the pet action
     * @param petInfo pet info
     * @param tag tag.
     */
    public static void submitPetInfo(String actionUrl, CustomerPets petInfo, String tag) {
        // The path comes from the caller, so one builder serves several pet actions. Every one of
        // them sends the pet under "petInfo".
        String url = ApiConfig.buildUrl(ApiConfig.posHost, actionUrl);
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("petInfo", petInfo);
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Adds customer pet type.
     * @param tag tag
     * @param petTypeName pet name
     * @param petParentId parent id
     */
    public static void addCustomPetType(String tag, String petTypeName, int petParentId) {
        // The new type's name and parent id are sent as given, with no response type.
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/pet/addCustomPetType");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("petTypeName", petTypeName);
        params.put("petParentId", petParentId);
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries tickets that need prompt.
     * @param customerUid customer uid
     * @param currentPage page index
     * @param pageSize page size
     * @param tag tag.
     */
    public static void queryNeedRemindTickets(long customerUid, int currentPage, int pageSize, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/ticket/queryCustomerNeedRemindTickets");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        // remindType is sent as the string "1".
        params.put("remindType", "1");
        ApiRequest request = new ApiRequest<>(url, params, CustomerPetReminderResult.class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Adds a service project.
     * @param serviceProject service project
     * @param tag tag
     */
    public static void addServiceProject(ServiceProject serviceProject, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/serviceProject/addServiceProject");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The project is sent as one object under "serviceProject", with no response type.
        params.put("serviceProject", serviceProject);
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries the customer's service projects.
     * @param customerUid customer uid
     * @param currentPage page index
     * @param pageSize page size
     * @param tag tag
     */
    public static void queryCustomerServiceProjects(long customerUid, int currentPage, int pageSize, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/serviceProject/queryCustomerServiceProjects");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        // Paging uses currentPage and pageSize, and results are parsed as
        // QueryCustomerServiceProjectsResult.
        ApiRequest request = new ApiRequest<>(url, params, QueryCustomerServiceProjectsResult.class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Sells a gift package.
     * @param product gift package sell info
     * @param tag tag
     */
    public static void buyGiftPackage(GiftPackageSellInfo product, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/buyGiftPackage");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The sell info is sent under "giftPackageSellInfo", with no response type.
        params.put("giftPackageSellInfo", product);
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries customer history tickets.
     */
    public static void queryHistoryTickets(long customerUid, String startTime, String endTime, int queryAllStoreConsume, PostBackParameter postBackParameter, String tag) {
        // This forwards with no product filter and reminder flag 0.
        queryHistoryTicketsWithProduct(customerUid, startTime, endTime, queryAllStoreConsume, postBackParameter, tag, null, 0);
    }

    /**
     * Queries customer history tickets filtered by product name.
     */
    public static void queryHistoryTicketsWithProduct(long customerUid, String startTime, String endTime, int queryAllStoreConsume, PostBackParameter postBackParameter, String tag, String searchProduct, int queryFromTicketNextConsumptionReminder) {
        // This forwards with a null includeDetails value.
        queryCustomerHistoryTickets(customerUid, startTime, endTime, queryAllStoreConsume, postBackParameter, tag, searchProduct, queryFromTicketNextConsumptionReminder, null);
    }

    /**
     * Queries customer history tickets.
     * @param customerUid customer uid
     * @param startTime start time
     * @param endTime end time
     * @param queryAllStoreConsume whether to include all stores
     * @param postBackParameter paging parameter
     * @param tag tag
     * @param searchProduct product name filter
     * @param queryFromTicketNextConsumptionReminder reminder flag
     * @param queryServiceProject include details flag
     */
    public static void queryCustomerHistoryTickets(long customerUid, String startTime, String endTime, int queryAllStoreConsume, PostBackParameter postBackParameter, String tag, String searchProduct, int queryFromTicketNextConsumptionReminder, Integer queryServiceProject) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/ticket/queryCustomerHistoryTickets");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("queryAllStoreConsume", queryAllStoreConsume);
        // The paging parameter object comes from the caller and is sent as it is. The tag gets
        // "history_ticket" appended.
        params.put("postBackParameter", postBackParameter);
        params.put("productName", searchProduct);
        params.put("queryFromTicketnextconsumptionreminder", queryFromTicketNextConsumptionReminder);
        // The service project argument is sent under the "includeDetails" key.
        params.put("includeDetails", queryServiceProject);
        ApiRequest<CustomerHistoryResult> request = new ApiRequest<>(url, params, CustomerHistoryResult.class, tag + "history_ticket");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries the customer's latest sell ticket in a time range.
     * @param customerUid customer uid
     * @param startTime start time
     * @param endTime end time
     * @param tag tag
     */
    public static void queryLatestSellTicketInTimeRange(long customerUid, String startTime, String endTime, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/ticket/queryCustomerLatestSellTicketInTimeRange");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // This shares the "history_ticket" tag suffix with queryCustomerHistoryTickets, so both
        // responses carry the same tag for a given base tag.
        ApiRequest request = new ApiRequest<>(url, params, SdkTicketAdd.class, tag + "history_ticket");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries the tickets in which the customer used a discount time.
     * @param tag tag
     * @param customerUid customer uid
     * @param startTime start time
     * @param endTime end time
     * @param currentPage page index
     * @return request object
     */
    public static ApiRequest<CustomerDiscountTicketRespond> queryCustomerDiscountTickets(String tag, long customerUid, String startTime, String endTime, int currentPage) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/ticket/queryCustomerDisctountTickets");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("currentPage", currentPage);
        // The page size is fixed at 20, and only the page index varies.
        params.put("pageSize", 20);
        ApiRequest<CustomerDiscountTicketRespond> request = new ApiRequest<>(url, params, CustomerDiscountTicketRespond.class, tag);
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries ticket details.
     * @param ticketUserId ticket user id
     * @param ticketSn ticket sn
     * @param tag tag
     */
    public static ApiRequest<SdkTicketAdd> queryTicketDetails(long ticketUserId, String ticketSn, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/ticket/queryTicketDetails");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("ticketUserId", ticketUserId);
        params.put("ticketSn", ticketSn);
        // Tickets are identified by their user id plus serial number. The tag gets "ticket_detail"
        // appended.
        ApiRequest<SdkTicketAdd> request = new ApiRequest<>(url, params, SdkTicketAdd.class, tag + "ticket_detail");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries the refund tickets of a sell ticket.
     * @param ticketUid sell ticket uid
     * @param tag tag
     * @return request object
     */
    public static ApiRequest<TicketsBySellTicket> queryRefundTicketsBySellTicket(long ticketUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/ticket/queryRefunTicketsBySellTicket");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("ticketUid", ticketUid);
        // The tag is the caller's tag followed by the endpoint path.
        ApiRequest<TicketsBySellTicket> request = new ApiRequest<>(url, params, TicketsBySellTicket.class,
                tag + "pos/v1/ticket/queryRefunTicketsBySellTicket");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries the refund tickets of a sell ticket and stores the missing ones locally.
     * @param ticketUid sell ticket uid
     * @param customer customer of the tickets
     * @param listener listener, may be null
     */
    public static void syncRefundTicketsBySellTicket(long ticketUid, SdkCustomer customer, CommonApiListener listener) {
        // This sends the same query as queryRefundTicketsBySellTicket, but handles the response
        // itself and stores the refund tickets locally.
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/ticket/queryRefunTicketsBySellTicket");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("ticketUid", ticketUid);
        ApiRequest request = new ApiRequest<>(url, params, TicketsBySellTicket.class, "pos/v1/ticket/queryRefunTicketsBySellTicket");
        ManagerApp.getRequestQueue().add(request);
        // The response listener and error listener are attached to the request through
        // ApiRequest's fluent setters.
        request.setResponseListener((Response.Listener<ApiRespondData>) respondData -> saveRefundTickets(ticketUid, customer, listener, respondData))
                .setErrorListener(error -> notifyRefundTicketsError(listener, error));
    }

    /**
     * The listener's success is only called for a response marked successful, even when nothing
     * new is stored. An unsuccessful response calls neither success nor error.
     */
    private static void saveRefundTickets(long sellTicketUid, SdkCustomer customer, CommonApiListener listener, ApiRespondData respondData) {
        if (respondData.isSuccess()) {
            TicketsBySellTicket result = (TicketsBySellTicket) respondData.getResult();
            if (CollectionUtil.isNotEmpty(result.getRefundTickets())) {
                // The sell ticket must already be stored locally. Its items are loaded once and
                // matched against every refund item.
                List<Ticket> sellTickets = TicketDao.getInstance().queryTickets("uid=?", new String[]{String.valueOf(sellTicketUid)});
                List<SdkTicketItem> sellItems = TicketItemDao.getInstance()
                        .queryItems("ticketUid=?", new String[]{String.valueOf(sellTickets.get(0).getSdkTicket().getUid())});
                TicketDao ticketDao = TicketDao.getInstance();
                for (SdkTicketAdd refundTicket : result.getRefundTickets()) {
                    // Refund tickets already stored by uid are skipped, so running the sync twice
                    // does not insert duplicates.
                    if (ticketDao.queryTickets("uid=?", new String[]{String.valueOf(refundTicket.getUid())}).size() == 0) {
                        for (SdkTicketAddItem refundItem : refundTicket.getTicketItems()) {
                            SdkTicketItem matchedItem = null;
                            // Match by product, remark and unit price.
                            for (SdkTicketItem sellItem : sellItems) {
                                boolean empty = TextUtils.isEmpty(sellItem.getRemarks());
                                String refundRemark = "";
                                String sellRemark = !empty ? sellItem.getRemarks() : "";
                                if (refundItem.getRemark() != null) {
                                    refundRemark = refundItem.getRemark().getRemark();
                                }
                                // Unit prices are compared at 9 decimal places with HALF_UP
                                // rounding. For example, a sell item of total 30 and quantity 3
                                // and a refund item of total 10 and quantity 1 both give
                                // 10.000000000 and match.
                                BigDecimal refundUnitPrice = refundItem.getTotalAmount()
                                        .divide(refundItem.getQuantity(), 9, RoundingMode.HALF_UP);
                                BigDecimal sellUnitPrice = sellItem.getTotalAmount()
                                        .divide(sellItem.getQuantity(), 9, RoundingMode.HALF_UP);
                                // A match needs the same product uid, the same trimmed remark (a
                                // missing remark counts as empty) and the same unit price. The
                                // first sell item that matches wins.
                                if (refundItem.getProductUid() == sellItem.getSdkProduct().getUid()
                                        && sellRemark.trim().equals(refundRemark.trim()) && refundUnitPrice.compareTo(sellUnitPrice) == 0) {
                                    matchedItem = sellItem;
                                    break;
                                }
                            }
                            // A matched refund item takes the sell item's kitchen order item uid
                            // and records the sell item's uid as its original. A sell item can be
                            // matched by several refund items.
                            if (matchedItem != null) {
                                refundItem.setKitchenOrderItemUid(matchedItem.getKitchenOrderItemUid());
                                refundItem.setOriginalTicketItemUid(matchedItem.getUid());
                            }
                        }
                        // The items are stored first, under the refund ticket's uid and time. Then
                        // the ticket is linked to its sell ticket and stored with the customer.
                        TicketItemDao.getInstance().insertAddItems(refundTicket.getTicketItems(), refundTicket.getUid(), refundTicket.getDatetime());
                        refundTicket.setSellTicketUid(sellTicketUid);
                        TicketDao.getInstance().insertTicketAdd(refundTicket, customer);
                    }
                }
            }
            if (listener != null) {
                listener.success();
            }
        }
    }

    private static void notifyRefundTicketsError(CommonApiListener listener, VolleyError error) {
        if (listener != null) {
            // The error listener always gets an empty message. The VolleyError details are not
            // passed on.
            listener.error("");
        }
    }

    /**
     * Refund upgrade level data.
     * @param refundPayUpgradeDto upgrade data
     * @param tag tag
     */
    public static void refundPayUpgrade(RefundPayUpgradeDto refundPayUpgradeDto, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/refundPayUpgrade");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("refundPayUpgradeDto", refundPayUpgradeDto);
        // The tag gets "tag_refund_pay_upgrade" appended. No response type is given.
        ApiRequest apiRequest = new ApiRequest<>(url, params, null, tag + "tag_refund_pay_upgrade");
        ManagerApp.getRequestQueue().add(apiRequest);
    }

    /**
     * Validates a pay upgrade refund.
     * @param refundPayUpgradeDto upgrade data
     * @param tag tag
     */
    public static void refundPayUpgradeValidate(RefundPayUpgradeDto refundPayUpgradeDto, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/refundPayUpgradeValidate");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("refundPayUpgradeDto", refundPayUpgradeDto);
        // The validation uses the same DTO but its own endpoint and tag suffix, so it can run
        // before refundPayUpgrade.
        ApiRequest apiRequest = new ApiRequest<>(url, params, null, tag + "tag_refund_pay_upgrade_validate");
        ManagerApp.getRequestQueue().add(apiRequest);
    }

    /**
     * Resolves suggestion balance.
     * @param customerUid customer uid
     * @param tag tag
     */
    public static void calculateSuggestionRefundBalance(long customerUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/calculateSuggestionRefundBalance");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        // The result is parsed as SuggestionRefundBalance.
        ApiRequest<SuggestionRefundBalance> request = new ApiRequest<>(url, params, SuggestionRefundBalance.class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries a prepaid card and its rule.
     * @param cardNumber card number
     */
    public static ApiRequest<PrepaidCard> queryPrepaidCardAndRule(String cardNumber) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/prepaidCard/queryPrepaidCardAndRule");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("cardNumber", cardNumber);
        // The endpoint path is used as the tag, with the normal retry policy.
        ApiRequest<PrepaidCard> request = new ApiRequest<>(url, params, PrepaidCard.class, "pos/v1/prepaidCard/queryPrepaidCardAndRule");
        request.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Bind Card
     * @param customerUid customerUid
     * @param cardNumber cardNumber
     * @param cardPassword cardPassword
     */
    public static ApiRequest<Object> bindPrepaidCard(long customerUid, String cardNumber, String cardPassword) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/prepaidCard/bindToCustomer");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("cardNumber", cardNumber);
        params.put("cardPassword", cardPassword);
        // This request carries the same tag string as queryPrepaidCardAndRule. The card number and
        // password are sent as given.
        ApiRequest<Object> request = new ApiRequest<>(url, params, null, "pos/v1/prepaidCard/queryPrepaidCardAndRule");
        request.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Sends a consume sms validate code to the customer.
     * @param uid validate event uid
     * @param customerUid customer uid
     */
    public static ApiRequest<ApiRespondData<SendConsumeSmsValidateCodeResponse>> sendConsumeSmsValidateCode(long uid, long customerUid) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/sendConsumeSmsValidateCode");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("uid", uid);
        params.put("customerUid", customerUid);
        // The validate event uid goes out as "uid", with an empty tag and no retry policy set
        // here.
        ApiRequest<ApiRespondData<SendConsumeSmsValidateCodeResponse>> localRequest = new ApiRequest<>(url, params, SendConsumeSmsValidateCodeResponse.class, "");
        ManagerApp.getRequestQueue().add(localRequest);
        return localRequest;
    }

    /**
     * Checks a customer's consume sms validate code.
     * @param uid uid
     * @param customerUid member id
     * @param clientInputValidateCode validate code
     */
    public static ApiRequest<ApiRespondData> checkConsumeSmsValidateCode(long uid, long customerUid, String clientInputValidateCode) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/checkConsumeSmsValidateCode");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("uid", uid);
        params.put("customerUid", customerUid);
        params.put("clientInputValidateCode", clientInputValidateCode);
        // The customer's input code is sent with the same event uid that was used to send it. No
        // response type is given.
        ApiRequest<ApiRespondData> request = new ApiRequest<>(url, params, null, "");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Checks a cashier's consume sms validate code.
     * @param sendValidateCodeEventUid validate event uid
     * @param clientInputValidateCode validate code
     * @param cashierUid cashier uid
     */
    public static ApiRequest<ApiRespondData> checkCashierConsumeSmsValidateCode(long sendValidateCodeEventUid, String clientInputValidateCode, long cashierUid) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/cashier/checkConsumeSmsValidateCode");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("sendValidateCodeEventUid", sendValidateCodeEventUid);
        params.put("clientInputValidateCode", clientInputValidateCode);
        params.put("cashierUid", cashierUid);
        // This checks the cashier's code by event uid and cashier uid instead of customer uid.
        ApiRequest<ApiRespondData> request = new ApiRequest<>(url, params, null, "");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Sends an operation sms validate code.
     * @param sendValidateCodeEventUid validate event uid
     * @param eventType event type
     * @param tel phone number
     */
    public static ApiRequest<ApiRespondData<SendSignInSmsValidateCodeResponse>> sendOperateSmsValidateCode(long sendValidateCodeEventUid, short eventType, String tel) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/cashier/sendOperateSmsValidateCode");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("sendValidateCodeEventUid", sendValidateCodeEventUid);
        params.put("eventType", eventType);
        params.put("tel", tel);
        // The phone number and event type are sent, and the response is parsed the same way as the
        // sign-in code response.
        ApiRequest<ApiRespondData<SendSignInSmsValidateCodeResponse>> request = new ApiRequest<>(url, params,
                SendSignInSmsValidateCodeResponse.class, "");
        request.setRetryPolicy(ApiRequest.retryPolicyShort());
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Checks an operation sms validate code.
     */
    public static ApiRequest<ApiRespondData> checkOperateSmsValidateCode(long sendValidateCodeEventUid, short eventType, String tel, String clientInputValidateCode) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/cashier/checkOperateSmsValidateCode");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("sendValidateCodeEventUid", sendValidateCodeEventUid);
        params.put("eventType", eventType);
        params.put("tel", tel);
        params.put("clientInputValidateCode", clientInputValidateCode);

        // The check must repeat the event uid, type and phone that were used when the code was
        // sent.
        ApiRequest<ApiRespondData> apiRequest = new ApiRequest<>(url, params, null, "");
        apiRequest.setRetryPolicy(ApiRequest.retryPolicyShort());
        ManagerApp.getRequestQueue().add(apiRequest);
        return apiRequest;
    }

    /**
     * Refunds a recharge.
     * @param rechargeRefundDto original recharge log
     * @param tag tag
     */
    public static void rechargeRefund(RechargeLogDetailDto rechargeRefundDto, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/rechargeRefund");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The refund is built from the original recharge log's user id, uid, cashier, pay method
        // code and channel code. A new refund uid is generated on every call.
        RefundDto refundParam = new RefundDto();
        refundParam.setOriginalLogUserId(rechargeRefundDto.getRechargeUserId());
        refundParam.setOriginalLogUid(rechargeRefundDto.getRechargeUid());
        refundParam.setRefundRechargeUid(DecimalUtil.newUid());
        refundParam.setCashierUid(rechargeRefundDto.getCashierUid());
        refundParam.setPayMethodCode(rechargeRefundDto.getPayMethodCode());
        refundParam.setRechargeChannelCode(rechargeRefundDto.getRechargeChannelCode());
        params.put("refundDto", refundParam);

        // The result is parsed as RefundRechargeData, and the tag gets "tag_recharge_refund"
        // appended.
        ApiRequest request = new ApiRequest<>(url, params, RefundRechargeData.class, tag + "tag_recharge_refund");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Validates a recharge refund.
     * @param rechargeRefundDto original recharge log
     * @param tag tag
     */
    public static void rechargeRefundValidate(RechargeLogDetailDto rechargeRefundDto, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/rechargeRefundValidate");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // This builds the same refund DTO as rechargeRefund, but with its own new uid. The
        // validated refund and the later refund therefore carry different refund uids.
        RefundDto refundParam = new RefundDto();
        refundParam.setOriginalLogUserId(rechargeRefundDto.getRechargeUserId());
        refundParam.setOriginalLogUid(rechargeRefundDto.getRechargeUid());
        refundParam.setRefundRechargeUid(DecimalUtil.newUid());
        refundParam.setCashierUid(rechargeRefundDto.getCashierUid());
        refundParam.setPayMethodCode(rechargeRefundDto.getPayMethodCode());
        refundParam.setRechargeChannelCode(rechargeRefundDto.getRechargeChannelCode());
        params.put("refundDto", refundParam);

        ApiRequest request = new ApiRequest<>(url, params, RefundRechargeData.class, tag + "tag_recharge_refund_validate");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Queries customer by number.
     * @param customerNumber member number/phone number
     * @param tag tag
     */
    public static void fetchCustomerByNumber(String customerNumber, String tag) {
        // This uses the auth URL builder and sends the number under "number", with no response
        // type.
        String url = ApiConfig.buildAuthUrl("auth/customer/get/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("number", customerNumber);
        Request fetchCustomerByNumberRequest = new ApiRequest<>(url, params, null, tag);
        fetchCustomerByNumberRequest.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(fetchCustomerByNumberRequest);
    }

    /**
     * Recharge member in cash.
     * @param customer customer object
     * @param rechargeMoney recharge amount
     * @param giftMoney gift amount
     * @param datetime recharge time
     * @param guiderUid guide
     * @param tag tag
     */
    public static void rechargeCash(SdkCustomer customer, BigDecimal rechargeMoney, BigDecimal giftMoney, String datetime, long guiderUid, String tag) {
        String url = ApiConfig.buildAuthUrl("auth/pad/customer/recharge/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The logged-in cashier is recorded as the recharging cashier, and chargeRuleUid is sent
        // as 0.
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        Integer zero = 0;
        params.put("chargeRuleUid", zero);
        params.put("customerUid", customer.getUid());
        params.put("datetime", datetime);
        // A null gift amount is sent as 0, not omitted.
        if (giftMoney != null) {
            params.put("giftMoney", giftMoney);
        } else {
            params.put("giftMoney", zero);
        }
        // The recharge amount is sent as a money-formatted string. The pay method name comes from
        // the cash string resource, and pay method code 1 goes with it.
        params.put("rechargeMoney", DecimalUtil.toMoneyString(rechargeMoney));
        params.put("payMethod", ManagerApp.getInstance().getString(R.string.pay_type_cash));
        // A new uid identifies this recharge. rechargeType 103 is fixed for this cash path.
        params.put("uid", DecimalUtil.newUid());
        params.put("guiderUid", guiderUid);
        params.put("payMethodCode", 1);
        params.put("rechargeChannelCode", SdkCustomerPayMethod.getRechargeChannelCode());
        params.put("rechargeType", 103);
        Request fetchCustomerByNumberRequest = new ApiRequest<>(url, params, null, tag);
        fetchCustomerByNumberRequest.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(fetchCustomerByNumberRequest);
    }

    /**
     * Recharges the customer with the suggested refund balance of a recharge log.
     * @param customer customer
     * @param rechargeLogsBean recharge data
     * @param rechargeMoney amount
     * @param datetime recharge time
     * @param tag tag
     */
    public static void rechargeFromSuggestionBalance(SdkCustomer customer, SuggestionRefundBalance.RechargeLogsBean rechargeLogsBean, BigDecimal rechargeMoney, String datetime, String tag) {
        // This posts to the same recharge endpoint as rechargeCash, but gift, charge rule and
        // guider are all fixed at 0, and no rechargeType is sent.
        String url = ApiConfig.buildAuthUrl("auth/pad/customer/recharge/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        Integer zero = 0;
        params.put("chargeRuleUid", zero);
        params.put("customerUid", customer.getUid());
        params.put("datetime", datetime);
        params.put("giftMoney", zero);
        params.put("rechargeMoney", DecimalUtil.toMoneyString(rechargeMoney));
        // The pay method name comes from the recharge log, and its code is looked up among the
        // known pay methods by that name.
        String payMethod = rechargeLogsBean.getPayMethod();
        SdkCustomerPayMethod sdkCustomerPayMethod = RamStatic.findPayMethod(payMethod);
        params.put("payMethod", payMethod);
        params.put("uid", DecimalUtil.newUid());
        params.put("guiderUid", zero);
        params.put("payMethodCode", sdkCustomerPayMethod.getCode());
        params.put("rechargeChannelCode", SdkCustomerPayMethod.getRechargeChannelCode());
        Request fetchCustomerByNumberRequest = new ApiRequest<>(url, params, null, tag);
        fetchCustomerByNumberRequest.setRetryPolicy(ApiRequest.retryPolicyNormal());
        ManagerApp.getRequestQueue().add(fetchCustomerByNumberRequest);
    }

    /**
     * Queries recharge log details.
     * @param customerUid customer uid
     * @param tag tag
     */
    public static ApiRequest<RechargeLogDetailDto[]> queryRechargeLogDetails(long customerUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryCustomerRechargeLogDetails");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // queryScope is fixed at 2, and the tag gets "rechargeLog" appended.
        params.put("queryScope", 2);
        params.put("customerUid", customerUid);

        ApiRequest<RechargeLogDetailDto[]> request = new ApiRequest<>(url, params, RechargeLogDetailDto[].class, tag + "rechargeLog");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries a recharge result.
     * @param rechargeUserId recharge user id
     * @param rechargeUid recharge uid
     * @param tag tag
     */
    public static ApiRequest<RechargeResultDetailDto> queryRechargeResultDetail(int rechargeUserId, long rechargeUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/queryRechargeResultDetailDto");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("rechargeUserId", rechargeUserId);
        params.put("rechargeUid", rechargeUid);

        // A recharge is identified by its user id plus uid. The tag gets "rechargeResultDetail"
        // appended.
        ApiRequest<RechargeResultDetailDto> request = new ApiRequest<>(url, params, RechargeResultDetailDto.class, tag + "rechargeResultDetail");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Builds the items to buy a pass product that is not bound to a product or promotion rule.
     * @param passProduct pass product
     * @param guiderUid guide uid
     * @return items, or null
     */
    public static List<BuyCustomerPassProductItem> buildBuyPassProductItems(PassProduct passProduct, long guiderUid) {
        // null is returned both for a null pass product and for one bound to a product or a
        // promotion rule. Callers cannot build buy items in either case.
        List<BuyCustomerPassProductItem> items = null;
        if (passProduct == null) {
            return null;
        }
        // Only a pass product with product uid 0 and promotion rule uid 0 gets a single item with
        // its times, price, a new uid and the guider.
        if (passProduct.getProductUid() == 0L && passProduct.getPromotionRuleUid().longValue() == 0L) {
            items = new ArrayList<>(1);
            BuyCustomerPassProductItem item = new BuyCustomerPassProductItem();
            item.setBuyAvailableTimes(passProduct.getTimes());
            item.setBuyPrice(passProduct.getPrice());
            item.setPassProductUid(passProduct.getUid());
            item.setUid(DecimalUtil.newUid());
            item.setGuiderUid(guiderUid);
            // The per-product times come from the local pass product item table. An empty table
            // gives an empty times list, not null.
            List<SyncPassProductItem> passProductItems = SyncPassProductItemDao.instance.query("passProductUid=?", new String[]{"" + passProduct.getUid()});
            List<SpecifyCppItemTimesDto> timesDtos = new ArrayList<>(passProductItems.size());
            for (SyncPassProductItem passProductItem : passProductItems) {
                SpecifyCppItemTimesDto dto = new SpecifyCppItemTimesDto();
                dto.setProductUid(passProductItem.getProductUid());
                dto.setTimes(passProductItem.getTimes());
                timesDtos.add(dto);
            }
            item.setCppItemTimesDtos(timesDtos);
            items.add(item);
        }
        return items;
    }

    /**
     * Collects the customer pass product uids of usable products that have a usage limit.
     * @param passProducts sorted pass products
     * @return customer pass product uids
     */
    @NonNull
    public static ArrayList<Long> queryCustomerAttachedInfoByMode_collectUsage(List<PassProduct> passProducts) {
        // For example, a sorted list of [usable with a limit, usable without a limit, expired with
        // a limit] gives just the first product's customer pass product uid.
        ArrayList<Long> limitedUids = new ArrayList<>(passProducts.size());
        String nowDateTime = DateUtil.currentDateTime();
        for (int i = 0; i < passProducts.size(); i++) {
            PassProduct passProduct = passProducts.get(i);
            String expireDate = passProduct.getExpireDate();
            // Unusable products are sorted to the end, so stop at the first one.
            if (passProduct.getEnable() == 0 || passProduct.getAvailableTimes() <= 0
                    || !StringUtil2.isEmpty(expireDate) && expireDate.compareTo(nowDateTime) < 0) {
                break;
            }
            // Only products whose usageLimitType is not 0 are collected, as their customer pass
            // product uid.
            if (passProduct.getUsageLimitType().intValue() != 0) {
                limitedUids.add(Long.valueOf(passProducts.get(i).getCustomerPassProductUid()));
            }
        }
        return limitedUids;
    }

    /**
     * Removes pay-upgrade categories except the current one and puts an empty category first.
     * @param categories customer categories
     * @param currentCategory current category, may be null
     * @return categories to choose from
     */
    public static SdkCustomerCategory[] buildCategoryOptions(SdkCustomerCategory[] categories, SdkCustomerCategory currentCategory) {
        List<SdkCustomerCategory> categoryList = new ArrayList<>(categories.length);
        Collections.addAll(categoryList, categories);
        // A category is kept when it is the current one (by equals) or is not a pay-upgrade
        // category. The other pay-upgrade categories are removed.
        Iterator<SdkCustomerCategory> iterator = categoryList.iterator();
        while (iterator.hasNext()) {
            SdkCustomerCategory category = iterator.next();
            if (currentCategory != null && currentCategory.equals(category) || category.getPayUpgrade() != 1) {
                continue;
            }
            iterator.remove();
        }
        // The result is one longer than the kept list. Index 0 is a placeholder category with uid
        // 0, the null_str name, full discount and isPoint 1.
        SdkCustomerCategory[] options = new SdkCustomerCategory[categoryList.size() + 1];
        SdkCustomerCategory emptyCategory = new SdkCustomerCategory(0L);
        emptyCategory.setName(ManagerApp.getInstance().getString(R.string.null_str));
        emptyCategory.setDiscount(DecimalUtil.fullDiscount);
        emptyCategory.setIsPoint(1);
        int i = 0;
        options[0] = emptyCategory;
        while (i < categoryList.size()) {
            SdkCustomerCategory category = categoryList.get(i);
            // A kept category with no isPoint value is set to 1 on the caller's object itself
            // before it is placed after the placeholder.
            if (category.getIsPoint() == null) {
                category.setIsPoint(1);
            }
            i++;
            options[i] = category;
        }
        // For example, A (not pay-upgrade), B (pay-upgrade) and current C (pay-upgrade) give
        // [placeholder, A, C].
        return options;
    }

    /**
     * Uploads a customer photo.
     * @param tag tag
     * @param customerUid customer uid
     * @param filePath photo file path
     */
    public static void uploadCustomerPhoto(String tag, long customerUid, String filePath) {
        // The photo goes to webHost as a multipart file. The login account's account and password
        // are added to the form fields.
        String url = ApiConfig.buildUrl(ApiConfig.webHost, "pos/v1/customer/SavePhoto");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        params.put("isPhoto", 1);
        params.put("account", RamStatic.loginAccount.getAccount());
        params.put("password", RamStatic.loginAccount.getPassword());
        FileUploadRequest request = new FileUploadRequest<>(url, params, String.class, tag + "uploadFaceImage", url);
        // The file part is named "photo", with a fixed file name and a generic binary content
        // type.
        request.setFileInfo("photo", "customerPhoto.jpg", filePath, "application/octet-stream");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Registers a customer face image, offline or in the cloud.
     * @param tag tag
     * @param customerUid customer uid
     * @param customerName customer name
     * @param customerTel customer phone
     * @param filePath photo file path
     */
    public static void addFaceImage(String tag, long customerUid, String customerName, String customerTel, String filePath) {
        // In offline face mode the image is passed to the offline face API, and no request is
        // built here.
        if (FaceController.isValririoOfflineFace()) {
            ValririoOfflineFaceApi.INSTANCE.addFaceImage(tag, customerUid, filePath);
        } else {
            // The cloud path sends the customer's name and phone along with the photo, in the same
            // multipart form as uploadCustomerPhoto.
            String url = ApiConfig.buildUrl(ApiConfig.webHost, "pos/v1/customer/CreateFacePersonCloud");
            Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
            params.put("customerUid", customerUid);
            params.put("customerName", customerName);
            params.put("customerTel", customerTel);
            params.put("isPhoto", 1);
            params.put("account", RamStatic.loginAccount.getAccount());
            params.put("password", RamStatic.loginAccount.getPassword());
            FileUploadRequest request = new FileUploadRequest<>(url, params, String.class, tag + "uploadFaceImage", url);
            request.setFileInfo("photo", "customerPhoto.jpg", filePath, "application/octet-stream");
            ManagerApp.getRequestQueue().add(request);
        }
    }

    /**
     * Sets tags on a customer.
     * @param customerUid customer uid
     * @param tags tags
     * @param tag request tag
     */
    public static void pasteCustomerTags(long customerUid, List<SyncCustomerTag> tags, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/pasteTags");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        // Only the tag uids are sent, in the order of the given list.
        List<Long> tagUids = new ArrayList<>(tags.size());
        for (SyncCustomerTag customerTag : tags) {
            tagUids.add(Long.valueOf(customerTag.getUid()));
        }
        params.put("tagUids", tagUids);
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Reassigns the customer to the current user.
     */
    public static void updateCreateUserIdToCurrentUserId(String tag, long customerUid, long operateCashierUid, long operateUid) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/updateCreateUserIdToCurrentUserId");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The acting cashier and operator uids are sent with the customer uid.
        params.put("customerUid", customerUid);
        params.put("operateCashierUid", operateCashierUid);
        params.put("operateUid", operateUid);
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Updates the customer's pregnancy type and expected childbirth date.
     */
    public static void updateCustomerPregnancyType(SdkCustomer customer, Integer pregnancyType, String childbirthExceptedDate, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customer/updateCustomer");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The customer's current name, phone and category are copied into the update so they go
        // out unchanged next to the new pregnancy fields.
        CustomerUpdate update = new CustomerUpdate();
        update.setCustomerUid(customer.getUid());
        update.setName(customer.getName());
        update.setTel(customer.getTel());
        update.setCustomerCategoryUid(customer.getCustomerCategoryUid());
        SdkCustomerExt ext = new SdkCustomerExt();
        ext.setPregnancyType(pregnancyType);
        ext.setChildbirthExceptedDate(childbirthExceptedDate);
        update.setCustomerExt(ext);
        // The update is turned into a map and merged into the parameters, so its fields become
        // top-level keys instead of one nested object.
        params.putAll(ObjectUtil.toMap(update));
        ApiRequest request = new ApiRequest<>(url, params, null, tag + "customer-pregnancy-type-update");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Activates a privilege card.
     * @param privilegeCardUid privilege card uid
     * @return request object
     */
    public static ApiRequest<ApiRespondData> activatePrivilegeCard(long privilegeCardUid) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/customerPrivilegeCard/activatePrivilegeCard");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("privilegeCardUid", privilegeCardUid);
        // The logged-in cashier is recorded as the one activating the card.
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        ApiRequest<ApiRespondData> request = new ApiRequest<>(url, params, null, "pos/v1/customerPrivilegeCard/activatePrivilegeCard");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Marks a coupon code as used in the current ticket.
     * @param coupon coupon
     * @param tag tag
     */
    public static void useCouponCode(CustomerPromotionCoupon coupon, String tag) {
        String url = ApiConfig.buildAuthUrl("auth/promotioncouponcode/use/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("code", coupon.getCode());
        // With no customer in the session, customer uid 0 is sent. The session's order sequence
        // goes out as the ticket uid.
        SdkCustomer customer = RamStatic.PosSession.sellingData.customer;
        params.put("customerUid", customer == null ? 0L : customer.getUid());
        params.put("ticketUid", RamStatic.PosSession.orderSequence);
        params.put("promotionCouponUid", coupon.getPromotionCouponUid());
        // The URL and the parameters are written to the file log under the caller's tag before
        // sending.
        FileLogger.getInstance().write(tag + "\u4f7f\u7528\u4f18\u60e0\u5238\uff1a" + url);
        FileLogger.getInstance().write(tag + "\u4f7f\u7528\u4f18\u60e0\u5238\uff1amap = " + GsonUtil.getGson().toJson(params));
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Marks a coupon code as used by an appointment.
     * @param coupon coupon
     * @param deductionAmount deducted amount
     * @param appointmentUid appointment uid
     * @param tag tag
     */
    public static void useCouponCodeByAppointment(CustomerPromotionCoupon coupon, BigDecimal deductionAmount, long appointmentUid, String tag) {
        String url = ApiConfig.buildAuthUrl("auth/promotioncouponcode/useByAppointment/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("code", coupon.getCode());
        SdkCustomer customer = RamStatic.PosSession.sellingData.customer;
        params.put("customerUid", customer == null ? 0L : customer.getUid());
        params.put("appointmentUid", appointmentUid);
        params.put("deductionAmount", deductionAmount);
        // The coupon's income value is sent as codeAmount only when the template defines one.
        BigDecimal couponIncomeValue = coupon.getPromotionCoupon().getCouponIncomeValue();
        if (couponIncomeValue != null) {
            params.put("codeAmount", couponIncomeValue);
        }
        ApiRequest request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Validates a coupon code.
     * @param code coupon code
     * @param tag tag
     * @return request object
     */
    public static ApiRequest<SdkPromotionCoupon> validateCouponCode(String code, String tag) {
        String url = ApiConfig.buildAuthUrl("auth/promotioncoupon/validate/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("code", code);
        // The result is parsed as one SdkPromotionCoupon.
        ApiRequest<SdkPromotionCoupon> request = new ApiRequest<>(url, params, SdkPromotionCoupon.class, tag);
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Validates several coupon codes at once.
     * @param codes coupon codes
     * @param tag tag
     * @return request object
     */
    public static ApiRequest batchValidateCouponCodes(List<String> codes, String tag) {
        String url = ApiConfig.buildAuthUrl("auth/promotioncoupon/batchValidate/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("codes", codes);
        // All codes go in one request, and the result is parsed as a
        // BatchValidPromotionCouponResponse array.
        ApiRequest request = new ApiRequest<>(url, params, BatchValidPromotionCouponResponse[].class, tag);
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Validates a customer by QR code.
     * @param qrCodeData QR code content
     * @param tag tag
     */
    public static void validateCustomerByQrCode(String qrCodeData, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.webHost, "pos/v1/customer/validateqrcode");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("qrCodeData", qrCodeData);
        // The URL and the parameters are written to the file log before sending. The response is
        // parsed as a plain string.
        FileLogger.getInstance().write("validateCustomerByQRCode url = " + url);
        FileLogger.getInstance().write("validateCustomerByQRCode map = " + GsonUtil.getGson().toJson(params));
        ApiRequest request = new ApiRequest<>(url, params, String.class, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Validates the customer's pass products.
     * @param tag tag
     * @param customerUid customer uid
     * @param customerPassProductUids customer pass product uids
     */
    public static void validateCustomerPassProducts(String tag, long customerUid, List<Long> customerPassProductUids) {
        String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/passProduct/validateCustomerPassProduct");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("customerUid", customerUid);
        // The logged-in account is sent with the uids. The tag gets
        // "VALIDATE_CUSTOMER_PASS_PRODUCT" appended.
        params.put("customerPassProductUids", customerPassProductUids);
        params.put("account", RamStatic.loginAccount.getAccount());
        ApiRequest request = new ApiRequest<>(url, params, ValidateCustomerPassProduct[].class, tag + "VALIDATE_CUSTOMER_PASS_PRODUCT");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Resolves a customer from a payment auth code.
     * @param code auth code
     * @param payMethodCode pay method code
     * @param tag tag
     * @return request object
     */
    public static ApiRequest<SdkCustomer> authCodeToCustomer(String code, int payMethodCode, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.webHost, "pos/v1/Customer/AuthCodeToCustomer");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("code", code);
        params.put("payMethodCode", payMethodCode);
        // The auth code and pay method code are sent, and the result is parsed as SdkCustomer.
        ApiRequest<SdkCustomer> request = new ApiRequest<>(url, params, SdkCustomer.class, tag);
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Waits for a member card to be shown.
     * @param tag tag
     * @param token token
     */
    public static void waitForShowingCard(String tag, String token) {
        String url = ApiConfig.buildUrl(ApiConfig.webHost, "pos/v1_02/MemberCard/WaitForShowingCard");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("token", token);
        params.put("account", RamStatic.loginAccount.getAccount());
        Request request = new ApiRequest<>(url, params, null, tag + "WAIT_FOR_SHOWING_CARD");
        // The long-polling retry policy lets this request wait on the server for the card to be
        // shown.
        request.setRetryPolicy(ApiRequest.retryPolicyLongPolling());
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Requests a member card QR code.
     * @param tag tag
     * @param requestUid request uid
     */
    public static void requestForMemberCard(String tag, long requestUid) {
        String url = ApiConfig.buildUrl(ApiConfig.webHost, "pos/v1_02/MemberCard/RequestForMemberCard");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The request uid is sent as a string.
        params.put("requestUID", "" + requestUid);
        params.put("account", RamStatic.loginAccount.getAccount());
        ApiRequest request = new ApiRequest<>(url, params, SdkWxCustomerQrCode.class, tag + "REQUEST_FOR_MEMBER_CARD");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Starts a third-party payment for pay method codes 1 and 2.
     * @param amount amount
     * @param payMethod pay method
     * @param orderNo order number
     * @param tag tag
     */
    public static void callThirdPay(BigDecimal amount, SdkCustomerPayMethod payMethod, long orderNo, String tag) {
        Integer code = payMethod.getCode();
        // Only pay method codes 1 and 2 start a payment. Any other code does nothing.
        if (code.intValue() == 1 || code.intValue() == 2) {
            PayRequestSale sale = new PayRequestSale();
            sale.setAmount(amount);
            sale.setOrderNo("" + orderNo);
            Logger.debug("dev1", "callThirdPay orderNo== " + orderNo);
            sale.setTag(tag);
            sale.setPayMethod(payMethod);
            ManagerApp.paymentManager.startPayment(ManagerApp.getInstance());
        }
    }

    /**
     * Requests an upload auth code for a service project image.
     * @param fileName file name
     * @param fileMd5 file MD5
     * @param callback callback
     */
    public static void requestServiceProjectImageAuth(String fileName, String fileMd5, ApiCallback callback) {
        // The target folder is fixed at "/ServiceProjectImage/".
        requestUpyunAuthCode(fileName, fileMd5, "/ServiceProjectImage/", callback);
    }

    /**
     * Requests an upload auth code.
     * @param fileName file name
     * @param fileMd5 file MD5
     * @param filePath target folder
     * @param callback callback
     */
    public static void requestUpyunAuthCode(String fileName, String fileMd5, String filePath, ApiCallback callback) {
        String url = ApiConfig.buildUrl(ApiConfig.webHost, "pos/v1_02/UpyunUpload/RestApiAuthCode");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("FilePath", filePath);
        params.put("FileName", fileName);
        params.put("ContentMd5", fileMd5);
        Logger.debug("dev1", "fileMd5 == " + fileMd5);
        // The parameter JSON is signed with the login account's password as the key. The
        // parameters must be complete before this line for the signature to cover them.
        String signature = CryptoUtil.sign(GsonUtil.getGson().toJson(params), RamStatic.loginAccount.getPassword());
        UpyunRequest request = new UpyunRequest<>(url, params, null, null, signature, callback);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * Signs in with account and password.
     * @param account account
     * @param password password
     * @return request object
     */
    public static ApiRequest<ApiRespondData> signIn(String account, String password) {
        String url = ApiConfig.buildUrl(ApiConfig.webHost, "myshop/v1/account/SignIn/");
        // Unlike the other builders, no default parameters are copied. Only account, password and
        // terminal type are sent.
        Map<String, Object> params = new HashMap<>(3);
        params.put("account", account);
        params.put("password", password);
        params.put("terminalType", 200);
        // The casts pick the five-argument ApiRequest constructor. A null is passed where
        // sendQuickSignInValidateCode passes its signature.
        ApiRequest<ApiRespondData> request = new ApiRequest<>(url, params, (Class) null, "", (String) null);
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * Queries customer categories.
     * @param tag tag
     * @return request object
     */
    public static ApiRequest<SdkCustomerCategory[]> queryCustomerCategories(String tag) {
        String url = ApiConfig.buildAuthUrl("auth/customercategories/get/");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // A new uid is sent as "random", so every call carries a different parameter value.
        params.put("random", DecimalUtil.newUid());
        ApiRequest<SdkCustomerCategory[]> request = new ApiRequest<>(url, params, SdkCustomerCategory[].class, tag);
        ManagerApp.getRequestQueue().add(request);
        return request;
    }
}
