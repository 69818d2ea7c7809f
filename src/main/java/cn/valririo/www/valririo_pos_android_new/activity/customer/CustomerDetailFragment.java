/*
 * Shows one member's profile in the point-of-sale app and runs the member actions started from it:
 * recharge, card return or repayment, deposits, passwords, tags, pets and babies, privilege cards,
 * and choosing the member for the current sale. onCreateView either reuses the lists cached in
 * RamStatic.PosSession.sellingData or sends tagged requests. It reuses the cache when the member
 * is the selling customer and the last full load was under five minutes ago. Responses arrive on
 * the Otto bus in onHttpResponse, which ignores tags this fragment did not add with addRequestTag.
 * Three loaded flags gate onDataReady, which records the load time and can choose the member
 * automatically. Choosing copies the member and its lists back into the shared selling session.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.checkout.domain.CustomerPointRule;
import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProductItem;
import cn.leapad.valririo.sync.entity.SyncCustomerPrivilegeCardRule;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.leapad.valririo.sync.entity.SyncUserCustomerAttribute;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.PrintReturnCardObject;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CheckedPassProduct;
import cn.valririo.www.mo.CustomerAttachedInfo;
import cn.valririo.www.mo.CustomerBaby;
import cn.valririo.www.mo.CustomerCoupon;
import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.mo.CustomerTagMapping;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SuggestionRefundBalance;
import cn.valririo.www.mo.UsePromotionRuleDiscountTime;
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTime;
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTimeDto;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.CustomerEvent;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.otto.SaleEvent;
import cn.valririo.www.otto.SearchEvent;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.CheckoutHelper;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BlindHandoverDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.CommInputDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.LinearItemDecoration;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDatePicker;
import cn.valririo.www.valririo_pos_android_new.view.BasePopupWindow;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.CustomerTagMappingUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.DimensionUtil;
import cn.valririo.www.util.SaleModeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.CustomerPrivilegeCardDto;
import cn.valririo.www.vo.CustomerPrivilegeCardVO;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkPetType;
import cn.valririo.www.vo.SdkShoppingCard;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ValidateCustomerPassProduct;

import com.andreabaccega.widget.FormEditText;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import app.selling.SellingData;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;

import app.bridge.CustomerRequests;
import app.bridge.TicketQueryApi;

import app.customer.CustomerActions;

import app.db.CustomerPassProductDao;
import app.db.CustomerPassProductItemDao;
import db.CustomerPrivilegeCardRuleDao;
import app.db.DbHelper;
import app.db.ProductDao;
import app.db.ShoppingCardRuleDao;
import db.UserAttributeDao;

import app.vallador.OperateLogHelper;

import tracker.CustomerEventTracker;

import display.ActivityNavigator;
import display.ResourceUtil;

import api.ApiConfig;
import api.ApiRequest;
import api.PartnerAuthHelper;

import com.othershe.calendarview.bean.CalendarDate;

import log.Logger;

import com.squareup.otto.Subscribe;

import com.andreabaccega.widget.DefaultEditTextValidator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Relies on tagPrefix, requestTags, addRequestTag, rootView, isActive, pendingBack, showLoading
 * and showToast inherited from BaseFragment. Every request tag is tagPrefix plus a suffix, except
 * the store-transfer tag, so responses meant for other screens are filtered out by onHttpResponse.
 */
public class CustomerDetailFragment extends BaseFragment {

    @BindView(R.id.action_1_tv)
    TextView action_1_tv;
    @BindView(R.id.action_ll)
    LinearLayout actionLl;

    @BindView(R.id.partner_sign_btn)
    Button partnerSignBtn;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.wx_number_tv)
    TextView wxNumberTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.help_tv)
    TextView helpTv;
    @BindView(R.id.customer_create_user_company_tv)
    TextView customerCreateUserCompanyTv;
    @BindView(R.id.credit_sp)
    TextView creditTv;
    @BindView(R.id.expiry_date_tv)
    TextView expiryDateTv;
    @BindView(R.id.start_datetime_tv)
    TextView startDatetimeTv;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.point_tv)
    TextView pointTv;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.subsidies_balance_ll)
    LinearLayout subsidies_balance_ll;
    @BindView(R.id.subsidies_balance_online)
    View subsidiesBalanceOnline;
    @BindView(R.id.subsidy_balance_tv)
    TextView subsidyBalanceTv;
    @BindView(R.id.password_ll)
    LinearLayout passwordLl;
    @BindView(R.id.customer_password_iv)
    ImageView passwordIv;
    @BindView(R.id.customer_consume_statistics_ll)
    LinearLayout customerConsumeStatisticsLl;
    @BindView(R.id.customer_consume_statistics_divider)
    View customerConsumeStatisticsDivider;
    @BindView(R.id.total_ticket_amount_tv)
    TextView totalTicketAmountTv;
    @BindView(R.id.this_month_ticket_amount_tv)
    TextView thisMonthTicketAmountTv;

    @BindView(R.id.update_btn)
    Button updateBtn;
    @BindView(R.id.recharge_btn)
    Button rechargeBtn;
    @BindView(R.id.recharge_new_btn)
    Button recharge_new_btn;
    @BindView(R.id.card_to_card_recharge_btn)
    Button card_to_card_recharge_btn;
    @BindView(R.id.return_card_btn)
    Button returnCardBtn;

    @BindView(R.id.customer_detail_deposit_ll)
    LinearLayout mCustomerDetailDepositLl;
    @BindView(R.id.deposit_divider)
    View mDepositDivider;
    @BindView(R.id.deposit_qty_tv)
    TextView mDepositQtyTv;
    @BindView(R.id.customer_detail_deposit_in)
    Button mCustomerDetailDepositIn;
    @BindView(R.id.customer_detail_deposit_out)
    Button mCustomerDetailDepositOut;

    @BindView(R.id.level_sp)
    TextView levelTv;
    @BindView(R.id.add_point_btn)
    Button addPointBtn;
    @BindView(R.id.exchange_btn)
    Button exchangeBtn;

    @BindView(R.id.shopping_card_tv)
    TextView shoppingCardTv;
    @BindView(R.id.shopping_card_check_btn)
    Button shoppingCardCheckBtn;
    @BindView(R.id.shopping_card_consume_btn)
    Button shoppingCardConsumeBtn;
    @BindView(R.id.shopping_card_detail_btn)
    Button shoppingCardDetailBtn;

    @BindView(R.id.coupon_tv)
    TextView couponTv;
    @BindView(R.id.coupon_check_btn)
    Button couponCheckBtn;

    @BindView(R.id.pass_product_tv)
    TextView passProductTv;
    @BindView(R.id.pass_product_check_btn)
    Button passProductCheckBtn;
    @BindView(R.id.pass_product_consume_btn)
    Button passProductConsumeBtn;
    @BindView(R.id.pass_product_detail_btn)
    Button passProductDetailBtn;

    @BindView(R.id.prepaid_card_tv)
    TextView prepaidCardTv;
    @BindView(R.id.prepaid_card_check_btn)
    Button prepaidCardCheckBtn;
    @BindView(R.id.prepaid_card_bind_btn)
    Button prepaidCardBindBtn;
    @BindView(R.id.prepaidcard_recharge_btn)
    Button prepaidCardRechargeBtn;

    @BindView(R.id.discount_times_tv)
    TextView discount_times_tv;
    @BindView(R.id.discount_times_detail_btn)
    Button discount_times_detail_btn;

    @BindView(R.id.buy_shopping_card_btn)
    Button buyShoppingCardBtn;
    @BindView(R.id.buy_pass_product_btn)
    Button buyPassProductBtn;

    @BindView(R.id.password_edit_btn)
    Button passwordEditBtn;

    @BindView(R.id.choose_btn)
    Button chooseBtn;

    @BindView(R.id.remark_ll)
    LinearLayout remarkLl;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.address_tv)
    TextView addressTv;

    @BindView(R.id.customer_niv)
    NetworkImageView customerNiv;

    @BindView(R.id.back_tv)
    TextView backTv;

    @BindView(R.id.tag_edit_btn)
    Button tagEditBtn;
    @BindView(R.id.tag_rv)
    RecyclerView tagRv;

    @BindView(R.id.qq_tv)
    TextView qqTv;

    @BindView(R.id.detail_ll)
    LinearLayout detailLl;

    @BindView(R.id.renew_btn)
    Button renewBtn;

    @BindView(R.id.bottom_dv)
    View bottomDv;

    @BindView(R.id.customer_pet_add)
    ImageView customerPetAdd;

    @BindView(R.id.customer_pets_recyclerview)
    RecyclerView customerPetsRecyclerview;
    @BindView(R.id.customer_pet_opera_ll)
    LinearLayout customerPetOperaLl;
    @BindView(R.id.more_pet_btn)
    Button morePetBtn;
    @BindView(R.id.add_pet_btn)
    Button addPetBtn;
    @BindView(R.id.customer_pets_ll)
    LinearLayout customerPetsLl;
    @BindView(R.id.customer_pets_divider)
    View customerPetsDivider;
    @BindView(R.id.customer_add_pet_tv)
    TextView customerAddPetTv;
    @BindView(R.id.attr_content_ll)
    LinearLayout attrContentLl;
    @BindView(R.id.tittle_dv)
    View tittleDv;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;

    @BindView(R.id.privilege_card_ll)
    LinearLayout privilegeCardLl;
    @BindView(R.id.privilege_card_count_tv)
    TextView privilegeCardCountTv;

    /**
     * The member on screen. It starts as the serialized argument and is replaced by full-info
     * responses, type 7 customer events and edit results. Most handlers read getUid() from it, so
     * it must not become null after onCreateView.
     */
    SdkCustomer customer;
    /**
     * These lists keep the server or session data for this member. The choose button copies them
     * into RamStatic.PosSession.sellingData, and onSaleEvent does the same when the session
     * customer has been cleared.
     */
    public List<SdkShoppingCard> shoppingCards;
    public List<CustomerCoupon> coupons;
    public List<CustomerTagMapping> tags;
    public List<CustomerPets> pets;
    public List<CustomerBaby> babies;
    private List<CustomerPrivilegeCardDto> privilegeCards;
    private List<PrepaidCard> prepaidCards;
    private List<SdkGuider> guiders;
    /**
     * Negative amounts sent with the last recharge request of the card-return flow. They are read
     * back when the customerRecharge response arrives, to print the receipt and lower the shown
     * balance. With a suggested refund of 80, refundAmount is -80.
     */
    private BigDecimal refundAmount;
    /**
     * Negative gift part of the refund, or null when only the paid amount is refunded through
     * doReturnCard. The customerRecharge handler adds it to the balance only when it is not null.
     */
    private BigDecimal giftRefundAmount;

    private CustomerPetsAdapter petsAdapter;
    private Drawable dividerDrawable;
    private PopupWindow popupWindow;

    public CustomerDiscountTimeDto discountTimeDto;

    private UsePromotionRuleDiscountTime[] usePromotionTimes;

    private ArrayList<SyncUserCustomerAttribute> customerAttributes;

    private ArrayList<SyncUserCustomerAttribute> hideCustomerAttributes;

    private CustomerAttachedInfo.ConsumeStatistics consumeStatistics;

    /**
     * Evaluated once, when the fragment is constructed, for the permission code passed to
     * RamStatic.hasAuth. When it is false, the recharge and purchase actions ask for authorization
     * through AuthDialogFragment with the same code.
     */
    private boolean hasEditAuth = RamStatic.hasAuth(1376285462371437378L);
    /**
     * Set from the privilege-card screen result. When true, the next attached-info response calls
     * applyPrivilegeCard, and the choose button skips its own single-card auto selection.
     */
    private boolean needAutoSelectCard = false;
    /**
     * tryFinishLoading calls onDataReady only once all three flags are true. passProductsLoaded is
     * cleared at the start of each attached-info response and set again when the pass-product list
     * is complete.
     */
    private boolean passProductsLoaded = false;
    private boolean attachedInfoLoaded = false;
    private boolean promotionTimesLoaded = false;

    private boolean autoPay = false;//自动完成结账流程
    private boolean chooseFlag = false;
    /**
     * Static, so it is shared by every instance. A new detail page for the same selling customer
     * opened within 300000 ms (five minutes) of the last onDataReady reuses the session cache
     * instead of reloading.
     */
    private static long lastLoadTime;//上次加载时间

    /**
     * Order number for the current refund recharge, built from the current date-time string. It is
     * passed to the request and printed on the return-card receipt.
     */
    private String refundOrderNo = null;
    /**
     * Product picked through a type 2 search event for a deposit. It holds the entered quantity
     * and base unit name until the addDeposit response prints the receipt and raises local stock.
     */
    private Product depositProduct;
    private String depositInput;
    /**
     * Opens the pet detail page for an existing pet. The final false argument matches the value
     * passed when viewing a pet; adding a new one passes true from onClick.
     */
    private CustomerPetsAdapter.PetItemListener petItemListener = new CustomerPetsAdapter.PetItemListener() {
        @Override
        public void onPetClick(CustomerPets customerPets, SdkPetType petType) {
            Logger.debug("dev", "pet onClick  === " + customerPets.getPetName());
            CustomerActions.openPetDetail((BaseActivity) getActivity(), customerPets, petType, customer.getUid(), false);
        }
    };
    private CustomerPetsAdapter.BabyItemListener babyItemListener = baby -> onBabyClick(baby);

    /**
     * Built by buildRefundMap: each recharge log to refund is mapped to the amount to take back
     * from it. When this map is not empty, hasRefundsPending walks it in place of a single cash
     * refund.
     */
    private HashMap<SuggestionRefundBalance.RechargeLogsBean, BigDecimal> rechargeLogsMap;
    /**
     * Marks each recharge log 0 before its reversal and 1 after the reversal response arrives.
     * Only the reversal handler writes it here.
     */
    private HashMap<SuggestionRefundBalance.RechargeLogsBean, Integer> refundedMap;
    /**
     * Walks rechargeLogsMap one entry at a time. Each customerRecharge response moves to the next
     * entry, so refunds run strictly one after another. It is set to null when the walk ends.
     */
    Iterator<Map.Entry<SuggestionRefundBalance.RechargeLogsBean, BigDecimal>> rechargeIterator;
    Map.Entry<SuggestionRefundBalance.RechargeLogsBean, BigDecimal> currentRefundEntry;
    /**
     * Passed to the recharge screen. It is cleared at the start of every click and set to 1 only
     * by the new-card recharge button before that case falls through to the normal recharge case.
     */
    private Integer rechargeType;

    private List<PassProduct> passProductList;
    /**
     * Static, so the pass-product screen and later instances can see it. onDestroyView nulls it. A
     * null or empty list makes refreshPassProducts show the empty text.
     */
    public static List<CheckedPassProduct> checkedPassProducts;

    /**
     * Uid of the card chosen on the privilege-card screen. applyPrivilegeCard looks it up in the
     * session's privilege cards once fresh attached info has arrived.
     */
    private Long privilegeCardUid;

    /**
     * What value used for the delayed coupon reload. The handler does not check it and queries
     * coupons for any message it gets.
     */
    int messageWhat = 4396;

    public CustomerDetailFragment() {
    }

    /**
     * Bundles the member as a Serializable under "sdkCustomer"; onCreateView reads it back and
     * returns no view when it is missing.
     */
    public static CustomerDetailFragment newInstance(SdkCustomer customer) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * flag makes onCreateView press the add-pet control once the view is laid out. hideChoose
     * hides the choose button, so the member cannot be chosen for the sale from this page.
     */
    public static CustomerDetailFragment newInstanceWithPet(SdkCustomer customer, boolean flag, boolean hideChoose) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        args.putBoolean("sdkCustomer_pet", flag);
        args.putBoolean("hideChoose", hideChoose);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_detail, container, false);
        ButterKnife.bind(this, rootView);
        // (BaseFragment registers every fragment on the bus in onCreate.)

        customer = (SdkCustomer) getArguments().getSerializable("sdkCustomer");
        // Without a member the fragment returns no view, and none of the requests or bus handlers
        // below are prepared for it.
        if (customer == null) {
            return null;
        }
        boolean flag = getArguments().getBoolean("sdkCustomer_pet");
        boolean hideChoose = getArguments().getBoolean("hideChoose");
        // Fills the fixed profile fields first. The lists filled below are drawn separately by
        // their refresh methods.
        showCustomerData(customer);

        if (hideChoose) {
            chooseBtn.setVisibility(View.GONE);
        }

        // The deposit row is shown only when deposits are enabled. Its buttons open the deposit-in
        // and deposit-out screens in onClick.
        if (RamStatic.isDepositEnabled()) {
            mCustomerDetailDepositLl.setVisibility(View.VISIBLE);
            mDepositDivider.setVisibility(View.VISIBLE);
        }

        // Only in these two industry types is the horizontal pet or baby list built. petsAdapter
        // stays null otherwise, which is why refreshPets returns early when it is null.
        if (AppConfig.industryType == 5 || AppConfig.industryType == 4) {
            customerPetsLl.setVisibility(View.VISIBLE);
            customerPetsDivider.setVisibility(View.VISIBLE);
            customerAddPetTv.setText(AppConfig.industryType == 5 ? R.string.customer_add_pet : R.string.baby_add);

            //用户宠物列表
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            customerPetsRecyclerview.setLayoutManager(linearLayoutManager);
            petsAdapter = new CustomerPetsAdapter();
            petsAdapter.setPetItemListener(petItemListener);
            petsAdapter.setBabyItemListener(babyItemListener);
            customerPetsRecyclerview.setAdapter(petsAdapter);
        } else {
            customerPetsLl.setVisibility(View.GONE);
            customerPetsDivider.setVisibility(View.GONE);

            // With a take-card configuration, the normal recharge button reads as "continue
            // recharge" and a separate new-card recharge button appears. The purchase and partner
            // buttons are hidden here, but the partner button is set again further down by
            // DeviceUtil.supportsPartner().
            if (AppConfig.takeCardConfig != null) {
                recharge_new_btn.setVisibility(View.VISIBLE);
                rechargeBtn.setText(R.string.customer_detail_recharge_continue);
                buyShoppingCardBtn.setVisibility(View.GONE);
                buyPassProductBtn.setVisibility(View.GONE);
                partnerSignBtn.setVisibility(View.GONE);
            }
        }

        // Card-to-card recharge needs the permission code given to RamStatic.hasAuth and is shown
        // only without a take-card configuration.
        if (RamStatic.hasAuth(1546936744130384099L)
                && AppConfig.takeCardConfig == null) {
            card_to_card_recharge_btn.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager tagLinearLayoutManager = new LinearLayoutManager(getActivity());
        tagLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRv.setLayoutManager(tagLinearLayoutManager);
        // The session cache belongs to this member only when the member is the selling customer
        // and no other member is being edited in the session.
        if (customer.equals(RamStatic.PosSession.sellingData.customer)
                && (RamStatic.PosSession.sellingData.editingCustomer == null || customer.equals(RamStatic.PosSession.sellingData.editingCustomer))) {
            // 5 * 60 * 1000 = 300000 ms. A last load 4 minutes ago (240000 ms) uses the cache
            // below. One 6 minutes ago (360000 ms) goes to the reload branch.
            if ((System.currentTimeMillis() - lastLoadTime) <= 5 * 60 * 1000) {
                // Even on the cached path, attached info is fetched again when the archives
                // (custom attributes) are missing, or when monthly statistics are enabled and no
                // statistics are held yet.
                if (customer.getCustomerArchives() == null
                        || (DeviceUtil.isCustomerMonthlyStatsEnabled() && consumeStatistics == null)) {
                    String tag = tagPrefix + "customerAttachedInfo";
                    CustomerRequests.queryCustomerAttachedInfoWithDefaultsAll(tagPrefix, customer.getUid());
                    addRequestTag(tag);
                }
                // The session's lists are used by reference, so changes made here through events
                // also show up in RamStatic.PosSession.sellingData. Empty or null lists are
                // replaced by new empty lists.
                if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.passProducts)) {
                    checkedPassProducts = RamStatic.PosSession.sellingData.passProducts;
                } else {
                    checkedPassProducts = new ArrayList<>(0);
                }

                if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.shoppingCards)) {
                    shoppingCards = RamStatic.PosSession.sellingData.shoppingCards;
                } else {
                    shoppingCards = new ArrayList<>(0);
                }

                // Coupons are copied into a new list rather than shared, so replacing this
                // fragment's coupons does not touch the session list until the member is chosen.
                if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.customerCoupons)) {
                    int len = RamStatic.PosSession.sellingData.customerCoupons.size();
                    coupons = new ArrayList<>(len);
                    for (int i = 0; i < len; i++) {
                        CustomerCoupon coupon = RamStatic.PosSession.sellingData.customerCoupons.get(i);
                        coupons.add(coupon);
                    }
                } else {
                    coupons = new ArrayList<>(0);
                }

                tags = RamStatic.PosSession.sellingData.tagMappings;

                if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.pets)) {
                    pets = RamStatic.PosSession.sellingData.pets;
                } else {
                    pets = new ArrayList<>(0);
                }

                if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.babies)) {
                    babies = RamStatic.PosSession.sellingData.babies;
                } else {
                    babies = new ArrayList<>(0);
                }

                discountTimeDto = RamStatic.PosSession.sellingData.discountTimeDto;
                if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.privilegeCards)) {
                    privilegeCards = RamStatic.PosSession.sellingData.privilegeCards;
                } else {
                    privilegeCards = new ArrayList<>(0);
                }
                if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.prepaidCards)) {
                    prepaidCards = RamStatic.PosSession.sellingData.prepaidCards;
                } else {
                    prepaidCards = new ArrayList<>(0);
                }

                // This path leaves promotionTimesLoaded false, so tryFinishLoading does not call
                // onDataReady for responses that arrive while this instance is on the cached path.
                refreshPassProducts();

                refreshShoppingCards();
                refreshCouponCount();
                refreshTags();
                refreshPets();
                refreshDiscountTimes();
                refreshPrivilegeCardCount();
                refreshPrepaidCardSummary();

            } else {
                //加载数据
                // 如果获取到的武用户信息，则重新获取一下
                if (customer.getAmountInArrear() == null) {
                    // Fetches the full member record. Its response replaces customer, redraws the
                    // birthday and photo, and updates the session's editingCustomer when there is
                    // one.
                    String tag = tagPrefix + "getCustomerFullInfo";
                    CustomerRequests.queryCustomerByUid(customer.getUid() + "", tag);
                    addRequestTag(tag);
                }
                String tag = tagPrefix + "customerAttachedInfo";
                // Fetches the attached info with all parts. Its tag is tagPrefix plus
                // "customerAttachedInfo", added here because the request builds the same tag from
                // tagPrefix.
                CustomerRequests.queryCustomerAttachedInfoWithDefaultsAll(tagPrefix, customer.getUid());
                addRequestTag(tag);
                // The query returns false when it sends nothing. In that case the flag is set at
                // once so tryFinishLoading is not kept waiting for a response that never comes.
                if (CustomerRequests.queryUsePromotionRuleDiscountTimes(tagPrefix + "queryUsePromotionTimes", customer.getUid())) {
                    addRequestTag(tagPrefix + "queryUsePromotionTimes");
                } else {
                    promotionTimesLoaded = true;
                }
                // The loading view stays until onDataReady or a failed response hides it.
                showLoading();
            }
        } else {
            //加载数据
            // 如果获取到的武用户信息，则重新获取一下
            if (customer.getAmountInArrear() == null) {
                String tag = tagPrefix + "getCustomerFullInfo";
                CustomerRequests.queryCustomerByUid(customer.getUid() + "", tag);
                addRequestTag(tag);
            }
            String tag = tagPrefix + "customerAttachedInfo";
            CustomerRequests.queryCustomerAttachedInfoWithDefaultsAll(tagPrefix, customer.getUid());
            addRequestTag(tag);
            if (CustomerRequests.queryUsePromotionRuleDiscountTimes(tagPrefix + "queryUsePromotionTimes", customer.getUid())) {
                addRequestTag(tagPrefix + "queryUsePromotionTimes");
            } else {
                promotionTimesLoaded = true;
            }
            showLoading();
        }

        // Makes a long remark scrollable inside its fixed-height TextView.
        remarkTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Posted so the click runs after the view is attached. clickPetAdd also resets the
        // fast-click guard so the programmatic click is not ignored.
        if (flag) {
            customerPetAdd.post(new Runnable() {
                @Override
                public void run() {
                    clickPetAdd();
                }
            });
        }

        if (DeviceUtil.supportsPartner()) {
            partnerSignBtn.setVisibility(View.VISIBLE);
        } else {
            partnerSignBtn.setVisibility(View.GONE);
        }

        // The password row needs the permission code passed to RamStatic.hasAuth plus at least one
        // of the password or monthly-statistics device features.
        if (RamStatic.hasAuth(1726726486186448645L)
                && (DeviceUtil.supportsCustomerPassword()
                || DeviceUtil.supportsPasswordSetting()
                || DeviceUtil.supportsPasswordChange()
                || DeviceUtil.supportsPasswordLogin()
                || DeviceUtil.supportsPasswordPay()
                || DeviceUtil.isCustomerMonthlyStatsEnabled())) {
            passwordLl.setVisibility(View.VISIBLE);
        } else {
            passwordLl.setVisibility(View.GONE);
        }

        prepaidCardRechargeBtn.setVisibility(AppConfig.prepaidCardEnabled ? View.VISIBLE : View.GONE);
        return rootView;
    }

    /**
     * Dispatches on the event type number. Some branches reload parts of the member, replace
     * shared lists or redraw the profile; types not listed here are ignored.
     */
    @Subscribe
    public void onCustomerEvent(CustomerEvent customerEvent) {
        int type = customerEvent.getType();
        // Types 3 and 19 reload the member record and, 500 ms later through handler, the coupons.
        // Type 19 also reloads the shopping cards.
        if (type == 3 || type == 19) {
            CustomerRequests.queryCustomerByUid(customer.getUid() + "", tagPrefix + "searchCustomers");
            addRequestTag(tagPrefix + "searchCustomers");
            handler.sendEmptyMessageDelayed(messageWhat, 500);

            if (type == 19) {
                String shoppingCardTag = tagPrefix + "getShoppingCard";
                CustomerRequests.requestShoppingCards(customer.getUid(), shoppingCardTag);
                addRequestTag(shoppingCardTag);
            }

            // When the session cache is still fresh for this member, the attached-info reload
            // below is skipped. The member and coupon reloads above have already been sent.
            if (customer.equals(RamStatic.PosSession.sellingData.customer)
                    && (RamStatic.PosSession.sellingData.editingCustomer == null || customer.equals(RamStatic.PosSession.sellingData.editingCustomer))) {
                if ((System.currentTimeMillis() - lastLoadTime) <= 5 * 60 * 1000) {
                    return;
                }
            }

            String tag = tagPrefix + "customerAttachedInfo";
            // Reloads only the parts of the attached info whose flags are 1. The
            // customerAttachedInfo handler still runs in full on the response.
            CustomerRequests.queryCustomerAttachedInfoWithFlags(tagPrefix, customer.getUid(), 1, 1, 0, 0, 0, 0, 0, 0, 0, 0);
            addRequestTag(tag);
        } else if (type == 6) {
            shoppingCards = customerEvent.getSdkShoppingCards();
            refreshShoppingCards();
        } else if (type == 5 || type == 8) {
            List<CheckedPassProduct> tmpCheckedPassProducts = customerEvent.getPassProducts();
            if (tmpCheckedPassProducts != null) {
                checkedPassProducts = tmpCheckedPassProducts;
                SdkCustomer sellingCustomer = RamStatic.PosSession.sellingData.customer;
                if (sellingCustomer != null && sellingCustomer.equals(customer)) {
                    RamStatic.PosSession.sellingData.passProducts = checkedPassProducts;
                }
            }
            refreshPassProducts();
        } else if (type == 7) {
            // Type 7 carries a replacement member. Archives are carried over from the current
            // member first, so custom attribute values already loaded are not lost.
            SdkCustomer sdkCustomer = customerEvent.getSdkCustomer();
            if (sdkCustomer != null) {
                if (customer != null && customer.getCustomerArchives() != null) {
                    customerEvent.getSdkCustomer().setCustomerArchives(customer.getCustomerArchives());
                }
                customer = sdkCustomer;
                showCustomerData(sdkCustomer);
            }
        } else if (type == 12) {
            // Type 12 asks for only the part of the attached info flagged 1.
            String tag = tagPrefix + "customerAttachedInfo";
            CustomerRequests.queryCustomerAttachedInfoWithFlags(tagPrefix, customer.getUid(), 0, 0,
                    0, 0, 1, 0, 0, 0, 0, 0);
            addRequestTag(tag);
            showLoading();
        } else if (type == 14) {
            // Types 14 and 18 reload both the member record and all attached info. Type 18 is
            // posted by this fragment after a pregnancy-type update.
            CustomerRequests.queryCustomerByUid(customer.getUid() + "", tagPrefix + "searchCustomers");
            addRequestTag(tagPrefix + "searchCustomers");

            CustomerRequests.queryCustomerAttachedInfoWithDefaultsAll(tagPrefix, customer.getUid());
            addRequestTag(tagPrefix + "customerAttachedInfo");
            showLoading();
        } else if (type == 16) {
            // Type 16 reloads only the first part of the attached info, the same selection used
            // for the "exPassProduct" loading event.
            CustomerRequests.queryCustomerAttachedInfoWithFlags(tagPrefix, customer.getUid(), 1, 0, 0, 0,
                    0, 0, 0, 0, 0, 0);
            addRequestTag(tagPrefix + "customerAttachedInfo");
            showLoading();
        } else if (type == 18) {
            CustomerRequests.queryCustomerByUid(customer.getUid() + "", tagPrefix + "searchCustomers");
            addRequestTag(tagPrefix + "searchCustomers");

            CustomerRequests.queryCustomerAttachedInfoWithDefaultsAll(tagPrefix, customer.getUid());
            addRequestTag(tagPrefix + "customerAttachedInfo");
            showLoading();
        } else if (type == 17) {
            // Type 17, posted after editing a member, reloads just the discount-time record, whose
            // category check depends on the edited member.
            String tag = tagPrefix + "customerDiscountTimeDto";
            CustomerRequests.queryCustomerDiscountTime(tag, customer.getUid());
            addRequestTag(tag);
            showLoading();
        }
    }

    /**
     * Any message reloads the coupons for the member held at the time it is handled. Type 3 and 19
     * events send it 500 ms after the member reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryCoupons(customer.getUid());
        }
    };

    /**
     * Copies the shared base parameters before adding customerUid, so the shared map is not
     * changed. The response comes back through onHttpResponse under the "getCoupon" tag.
     */
    private void queryCoupons(long customerUid) {
        String url = ApiConfig.buildUrl(ApiConfig.host, "pos/v1/promotionCoupon/queryCustomerCouponCode");
        Map<String, Object> params = new HashMap<>(ApiConfig.baseParams);
        params.put("customerUid", customerUid);
        ApiRequest request = new ApiRequest(url, params, CustomerCoupon[].class, tagPrefix + "getCoupon");
        ManagerApp.getRequestQueue().add(request);
        addRequestTag(tagPrefix + "getCoupon");
    }

    /**
     * Every API response on the bus reaches this method. Those whose tag was not added by this
     * fragment are dropped at once. Several success branches do not return, so later tag checks
     * still run for them.
     */
    @Subscribe
    public void onHttpResponse(ApiRespondData apiRespondData) {
        String dataTag = apiRespondData.getTag();
        if (!requestTags.contains(dataTag)) {
            return;
        }
        Logger.info("data.tag = " + dataTag + ", isSuccess = " + apiRespondData.isSuccess());

        if (apiRespondData.isSuccess()) {
            if (dataTag.equals(tagPrefix + "getCoupon")) {
                CustomerCoupon[] resultCoupons = (CustomerCoupon[]) apiRespondData.getResult();
                // Wrapped in an ArrayList because Arrays.asList is fixed-size and normalizeCoupons
                // or later code may change the list.
                coupons = new ArrayList<>(Arrays.asList(resultCoupons));
                StringUtil3.normalizeCoupons(coupons);
                SdkCustomer sellingCustomer = RamStatic.PosSession.sellingData.customer;
                if (sellingCustomer != null && sellingCustomer.equals(customer)) {
                    RamStatic.PosSession.sellingData.customerCoupons = coupons;
                }
                refreshCouponCount();
                // A coupon response can complete loading only once the other three flags are
                // already true.
                tryFinishLoading();
            }

            if (dataTag.equals(tagPrefix + "getShoppingCard")) {
                SdkShoppingCard[] resultShoppingCards = (SdkShoppingCard[]) apiRespondData.getResult();

                // Keeps only cards whose rule exists in the local table with enable=1, one query
                // per card. Two cards of which only one has an enabled rule leave a list of one.
                if (resultShoppingCards != null && resultShoppingCards.length > 0) {
                    List<SdkShoppingCard> shoppingListDb = new ArrayList<>(resultShoppingCards.length);
                    ShoppingCardRuleDao shoppingCardRuleDao = ShoppingCardRuleDao.getInstance();
                    for (SdkShoppingCard sdkShoppingCard : resultShoppingCards) {
                        if (shoppingCardRuleDao.query("uid=? AND enable=1", new String[]{sdkShoppingCard.getShoppingCardRuleUid() + ""}).size() > 0) {
                            shoppingListDb.add(sdkShoppingCard);
                        }
                    }
                    shoppingCards = shoppingListDb;
                } else {
                    shoppingCards = new ArrayList<>(0);
                }
                refreshShoppingCards();
                return;
            }

            if (dataTag.equals(tagPrefix + "searchCustomers")) {
                // The second hideLoading below only runs on a null result, which is answered with
                // a "no customers" toast.
                hideLoading();
                SdkCustomer searchCustomers = (SdkCustomer) apiRespondData.getResult();

                if (searchCustomers == null) {
                    hideLoading();
                    showToast(R.string.search_no_customers);
                    return;
                }
                // Redraws from the fresh record and then posts type 7. This fragment also receives
                // it, so customer is replaced and the previous archives are kept.
                showCustomerData(searchCustomers);
                CustomerEvent customerEvent = new CustomerEvent();
                customerEvent.setType(7);
                customerEvent.setSdkCustomer(searchCustomers);
                BusProvider.getInstance().post(customerEvent);
            }

            // A pregnancy-type update is followed by a type 18 event, which reloads the member and
            // the attached info.
            if (dataTag.equals(tagPrefix + "customer-pregnancy-type-update")) {
                CustomerEvent customerEvent = new CustomerEvent();
                customerEvent.setType(18);
                BusProvider.getInstance().post(customerEvent);
            }

            if (dataTag.equals(tagPrefix + "customerAttachedInfo")) {
                // Pass products are marked not loaded until this response or the validation
                // request below rebuilds checkedPassProducts.
                passProductsLoaded = false;
                attachedInfoLoaded = true;
                CustomerAttachedInfo customerAttachedInfo = (CustomerAttachedInfo) apiRespondData.getResult();

                // Statistics are replaced only when the response has them. Otherwise the last ones
                // stay on screen.
                if (customerAttachedInfo.getConsumeStatistics() != null) {
                    consumeStatistics = customerAttachedInfo.getConsumeStatistics();
                    refreshConsumeStatistics(consumeStatistics);
                }

                // Only archive entries whose key contains "attribute" and whose value is a String
                // are kept. Numbers or nested objects from the server are dropped before
                // loadCustomerAttributes draws them.
                HashMap<String, String> s = new HashMap<>(30);
                HashMap<String, Object> customerArchives = customerAttachedInfo.getCustomerArchives();
                if (customerArchives != null && customerArchives.size() > 0) {
                    Set<String> keySet = customerArchives.keySet();
                    for (String key : keySet) {
                        if (key.contains("attribute") && customerArchives.get(key) != null && customerArchives.get(key) instanceof String) {
                            s.put(key, (String) customerArchives.get(key));
                        }
                    }
                    customer.setCustomerArchives(s);
                    loadCustomerAttributes();
                }

                List<SyncCustomerPassProduct> tmpPassProducts = customerAttachedInfo.getPassProducts();
                // Item rows are cleared every time, but the product table is reset only when the
                // response carries pass products. Both tables are filled from this response so
                // RamStatic.refreshPassProducts reads the same data.
                CustomerPassProductItemDao.getInstance().clearAll();
                if (CollectionUtil.isNotEmpty(tmpPassProducts)) {
                    SyncCustomerPassProduct[] syncCustomerPassProducts = new SyncCustomerPassProduct[tmpPassProducts.size()];
                    CustomerPassProductDao.getInstance().resetTable();
                    for (int i = 0; i < tmpPassProducts.size(); i++) {
                        SyncCustomerPassProduct product = tmpPassProducts.get(i);
                        syncCustomerPassProducts[i] = product;
                        CustomerPassProductDao.getInstance().saveProduct(product);
                        List<SyncCustomerPassProductItem> productItems = product.getCustomerPassProductItems();
                        if (CollectionUtil.isNotEmpty(productItems)) {
                            CustomerPassProductItemDao.getInstance().insertItems(productItems);
                        }
                    }
                    RamStatic.refreshPassProducts();
                    // Matched and sorted into passProductList. Products that need a usage check
                    // are sent to the server, and the validation response adds them all to
                    // checkedPassProducts. When none need it, every product is marked usable here.
                    passProductList = CustomerRequests.matchPassProducts(syncCustomerPassProducts);
                    CustomerRequests.sortPassProducts(passProductList);
                    checkedPassProducts = new ArrayList<>(passProductList.size());
                    ArrayList<Long> passProductIds = CustomerRequests.queryCustomerAttachedInfoByMode_collectUsage(passProductList);
                    if (CollectionUtil.isNotEmpty(passProductIds)) {
                        CustomerRequests.validateCustomerPassProducts(tagPrefix, customer.getUid(), passProductIds);
                        addRequestTag(tagPrefix + "VALIDATE_CUSTOMER_PASS_PRODUCT");
                    } else {
                        for (PassProduct passProduct : passProductList) {
                            CheckedPassProduct checkedPassProduct = new CheckedPassProduct();
                            checkedPassProduct.setPassProduct(passProduct);
                            checkedPassProduct.setCanUse(1);
                            checkedPassProducts.add(checkedPassProduct);
                        }
                        passProductsLoaded = true;
                        refreshPassProducts();
                    }
                } else {
                    // With no pass products the list is set to null, which refreshPassProducts
                    // shows as empty.
                    checkedPassProducts = null;
                    passProductsLoaded = true;
                    refreshPassProducts();
                }

                List<SdkShoppingCard> dbSdkShoppingCards = customerAttachedInfo.getSdkShoppingCards();
                Logger.info("sdkShoppingCards.szie = " + dbSdkShoppingCards);
                if (CollectionUtil.isNotEmpty(dbSdkShoppingCards)) {
                    CustomerRequests.sortShoppingCards(dbSdkShoppingCards);
                    shoppingCards = dbSdkShoppingCards;
                } else {
                    // Null rather than empty when there are no cards. The choose button then keeps
                    // the session's existing shopping cards, because it copies only non-null
                    // lists.
                    shoppingCards = null;
                }

                coupons = customerAttachedInfo.getCustomerCoupons();
                StringUtil3.normalizeCoupons(coupons);

                tags = customerAttachedInfo.getCustomerTagMappings();
                if (tags == null) {
                    tags = new ArrayList<>(0);
                } else {
                    // Mappings whose tags are not in use are removed before the tag list is drawn.
                    CustomerTagMappingUtil.removeUnusedTagMappings(tags);
                }
                pets = customerAttachedInfo.getCustomerPets();
                // Pets and babies are written into the session even when this member is not the
                // selling customer; null results are not written.
                if (pets != null) {
                    RamStatic.PosSession.sellingData.pets = pets;
                }
                CustomerDiscountTime customerDiscountTimeDto = customerAttachedInfo.getCustomerDiscountTimeDto();
                // The discount-time record is kept only when its category uid equals the member's
                // current category. Otherwise no discount-time row is shown.
                if (customerDiscountTimeDto != null && customerDiscountTimeDto.getCustomerCategoryUid() == customer.getCustomerCategoryUid()) {
                    discountTimeDto = customerAttachedInfo.getCustomerDiscountTimeDto();
                } else {
                    discountTimeDto = null;
                }

                babies = customerAttachedInfo.getCustomerBabies();
                if (babies != null) {
                    RamStatic.PosSession.sellingData.babies = babies;
                }
                privilegeCards = customerAttachedInfo.getPrivilegeCards();
                // Privilege and prepaid cards are always written into the session, so a null
                // result clears the session's cards as well.
                RamStatic.PosSession.sellingData.privilegeCards = privilegeCards;

                prepaidCards = customerAttachedInfo.getPrepaidCards();
                RamStatic.PosSession.sellingData.prepaidCards = prepaidCards;

                refreshShoppingCards();
                refreshCouponCount();
                refreshTags();
                refreshPets();
                refreshDiscountTimes();
                updateSubsidyBalance(customerAttachedInfo);
                refreshPrivilegeCardCount();
                refreshPrepaidCardSummary();

                tryFinishLoading();

                // Posted so applyPrivilegeCard runs after this handler has finished storing the
                // new privilege cards in the session.
                if (needAutoSelectCard) {
                    backTv.post(new Runnable() {
                        @Override
                        public void run() {
                            applyPrivilegeCard();
                        }
                    });
                }
            }

            // After a deposit is saved, a toast shows quantity, unit and product name, falling
            // back to the cnt_jian string when the unit name is empty. The fragment then closes,
            // the receipt is printed and local stock is raised by the deposited quantity.
            if (dataTag.equals(tagPrefix + "addDeposit")) {
                hideLoading();
                if (depositProduct != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String unitName = depositProduct.getProductUnitName();
                    if (TextUtils.isEmpty(unitName)) {
                        unitName = getString(R.string.cnt_jian);
                    }

                    showToast(getString(R.string.deposit_product_add_success, stringBuilder.append(DecimalUtil.format(depositProduct.getQty())).append(unitName).append(depositProduct.getSdkProduct().getName()).toString()));
                    finishFragment();

                    CustomerRequests.printDepositReceipt(depositProduct, depositInput, customer, 1, BigDecimal.ZERO);

                    // The local stock is raised by the deposit. A stock of 10 with 2 deposited is
                    // stored as 12.
                    BigDecimal newStock = depositProduct.getSdkProduct().getStock().add(depositProduct.getQty());
                    ProductDao.getInstance().updateStock(depositProduct.getSdkProduct().getUid(), newStock);
                }
                return;
            }

            if (dataTag.equals(tagPrefix + "getCustomerFullInfo")) {
                SdkCustomer tmpCustomer = (SdkCustomer) apiRespondData.getResult();
                if (tmpCustomer != null) {
                    customer = tmpCustomer;
                    birthdayTv.setText(formatBirthday(customer));
                    loadPhoto(customer);

                    SellingData fullInfoSellingData = RamStatic.PosSession.sellingData;
                    if (fullInfoSellingData.editingCustomer != null) {
                        fullInfoSellingData.editingCustomer = tmpCustomer;
                    }
                } else {
                    // A null result sets amountInArrear to zero, so the null check in onCreateView
                    // does not request the full record again. The raw response is written to the
                    // operation log.
                    customer.setAmountInArrear(BigDecimal.ZERO);
                    OperateLogHelper.logRemoveFromCart("会员详情返回null，返回：" + apiRespondData.getRaw());
                }
                return;
            }

            // Matched with endsWith because the validation request builds its own tag from
            // tagPrefix and this suffix.
            if (dataTag.endsWith("VALIDATE_CUSTOMER_PASS_PRODUCT")) {
                ValidateCustomerPassProduct[] validateCustomerPassProducts = (ValidateCustomerPassProduct[]) apiRespondData.getResult();
                for (PassProduct passProduct : passProductList) {
                    CheckedPassProduct checkedPassProduct = new CheckedPassProduct();
                    checkedPassProduct.setPassProduct(passProduct);

                    // Usage-limit type 0 is always usable. Other types take canUse and count data
                    // from the validation entry with the same customer pass-product uid. With no
                    // match, canUse keeps CheckedPassProduct's default.
                    if (passProduct.getUsageLimitType() != 0) {
                        for (ValidateCustomerPassProduct validateCustomerPassProduct : validateCustomerPassProducts) {
                            if (validateCustomerPassProduct.getCustomerPassproductUid() == passProduct.getCustomerPassProductUid()) {
                                checkedPassProduct.setCanUse(validateCustomerPassProduct.getCanUse());
                                checkedPassProduct.setCountStartTime(validateCustomerPassProduct.getCountStartTime());
                                checkedPassProduct.setUseTimesFromCountStartTime(validateCustomerPassProduct.getUseTimesFromCountStartTime());
                                break;
                            }
                        }
                    } else {
                        checkedPassProduct.setCanUse(1);
                    }

                    // Appended to the list created by the attached-info handler, sized for
                    // passProductList.
                    checkedPassProducts.add(checkedPassProduct);
                }

                refreshPassProducts();
                passProductsLoaded = true;
                SellingData validateSellingData = RamStatic.PosSession.sellingData;
                // The checked list is mirrored into the session only when this member is the
                // selling customer.
                if (validateSellingData.customer != null && validateSellingData.customer.equals(customer)) {
                    validateSellingData.passProducts = checkedPassProducts;
                }
                tryFinishLoading();
                return;
            }

            // The suggested refund is shown in a confirmation dialog before any money moves.
            if (dataTag.equals(tagPrefix + "CAL_SUGGEST_REFUND_BALANCE")) {
                hideLoading();

                SuggestionRefundBalance suggestionRefundBalance = (SuggestionRefundBalance) apiRespondData.getResult();

                showRefundDialog(suggestionRefundBalance);
                return;
            }

            if (dataTag.equals(tagPrefix + "customerRecharge")) {
                // The receipt's pay method is the current refund entry's pay method, and the cash
                // string for a single cash refund.
                String payMethodName = getString(R.string.cash);
                if (currentRefundEntry != null) {
                    SuggestionRefundBalance.RechargeLogsBean bean = currentRefundEntry.getKey();
                    if (bean != null) {
                        String payMethod = bean.getPayMethod();
                        if (payMethod != null) {
                            payMethodName = payMethod;
                        }
                    }
                }

                // The cashier's shift totals are told about the return before printing.
                RamStatic.cashierData.customerReturnCard(refundAmount, giftRefundAmount);
                PrintReturnCardObject returnCardObject = new PrintReturnCardObject(RamStatic.cashierData, customer, customer.getMoney(), refundAmount, BigDecimal.ZERO, refundOrderNo);
                returnCardObject.setPayMethod(payMethodName);
                returnCardObject.setGuiders(guiders);
                PrinterConfig.printerService.print(returnCardObject);
                // refundAmount and giftRefundAmount are negative, so the balance drops. Money 100
                // with -80 and -20 leaves 0. A null gift, as after doReturnCard, leaves only the
                // refund subtracted.
                BigDecimal nowMoney = customer.getMoney().add(refundAmount);
                if (giftRefundAmount != null) {
                    nowMoney = nowMoney.add(giftRefundAmount);
                }
                customer.setMoney(nowMoney);
                balanceTv.setText(DecimalUtil.format(customer.getMoney()));
                hideLoading();

                // During a per-log refund, each recharge response starts the next reversal. The
                // success toast and button refresh come only after the last entry.
                if (rechargeIterator != null) {
                    if (rechargeIterator.hasNext()) {
                        currentRefundEntry = rechargeIterator.next();
                        refundNextEntry();
                    } else {
                        refreshReturnCardButton();
                        rechargeIterator = null;
                        showToast(R.string.customer_balance_return_success);
                    }
                } else {
                    refreshReturnCardButton();
                    showToast(R.string.customer_balance_return_success);
                }
                return;
            }

            if (dataTag.contains("orderReverse") || dataTag.contains("generalPayReverse")) {
                // A reversal succeeded: the log is marked refunded, and the same amount is
                // recorded as a negative recharge by doReturnCard.
                refundedMap.put(currentRefundEntry.getKey(), 1);
                doReturnCard(customer, currentRefundEntry.getKey(), currentRefundEntry.getValue());
                return;
            }

            // This tag has no prefix because the confirm dialog in onClick adds it as it stands.
            // On success the member's creating user becomes this store's user and the recharge
            // click is run again past the fast-click guard.
            if (dataTag.equals("updateCreateUserIdToCurrentUserId")) {
                hideLoading();
                showToast(R.string.customer_change_store_to_current_to_recharge_success);
                customer.setCreateUserId(RamStatic.sdkUser.getId());
                ClickUtil.resetLastClick();
                onClick(rechargeBtn);
                return;
            }

            if (dataTag.equals(tagPrefix + "customerDiscountTimeDto")) {
                CustomerAttachedInfo customerAttachedInfo = (CustomerAttachedInfo) apiRespondData.getResult();
                CustomerDiscountTime customerDiscountTimeDto = customerAttachedInfo.getCustomerDiscountTimeDto();
                // Same category check as in the attached-info handler. A member whose category
                // changed loses the discount-time row.
                if (customerDiscountTimeDto != null && customerDiscountTimeDto.getCustomerCategoryUid() == customer.getCustomerCategoryUid()) {
                    discountTimeDto = customerAttachedInfo.getCustomerDiscountTimeDto();
                } else {
                    discountTimeDto = null;
                }
                refreshDiscountTimes();
                return;
            }

            if (dataTag.contains("partner-oauth-token")) {
                hideLoading();
                String redirectUrl = (String) apiRespondData.getResult();

                // The partner page link is the token's redirect URL with a fixed path plus the
                // member's uid as a query parameter, opened in the app's web page screen.
                String oauthUrl = PartnerAuthHelper.buildUrl(redirectUrl, "/ClientFrame/Distributer/Manage")
                        + "?customerUid=" + customer.getUid();
                Logger.trace("trace", "===oauthUrl==", oauthUrl);
                ActivityNavigator.openWebPage(getContext(), oauthUrl, getString(R.string.menu_partner), false);
                return;
            }

            if (dataTag.equals(tagPrefix + "queryUsePromotionTimes")) {
                // The promotion-time result is kept to be handed to the session on choose, and
                // loading may finish.
                usePromotionTimes = (UsePromotionRuleDiscountTime[]) apiRespondData.getResult();
                promotionTimesLoaded = true;
                tryFinishLoading();
                return;
            }
        } else {
            hideLoading();
            // A network error opens a warning dialog when the fragment is active. Only failed
            // attached-info loads close the fragment from it. When inactive, a toast is shown and
            // pendingBack is set.
            if (apiRespondData.getVolleyError() != null) {
                if (isActive) {
                    BaseDialogFragment baseDialogFragment = NetWarningDialogFragment.newInstance();
                    baseDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onCancel() {
                            if (dataTag.contains("customerAttachedInfo")) {
                                finishFragment();
                            }
                        }

                        @Override
                        public void onClose() {
                            if (dataTag.contains("customerAttachedInfo")) {
                                finishFragment();
                            }
                        }

                        @Override
                        public void onConfirm(Intent data) {
                            if (dataTag.contains("customerAttachedInfo")) {
                                finishFragment();
                            }
                        }
                    });
                    baseDialogFragment.show(requireActivity());
                } else {
                    showToast(R.string.net_error_warning);
                    pendingBack = true;
                }
            } else {
                // Other errors show the server's message and close the fragment, or set
                // pendingBack when inactive. A failed partner-token request only shows the
                // message.
                showToast(apiRespondData.getAllErrorMessage());
                if (dataTag.contains("partner-oauth-token")) {
                    return;
                }

                if (isActive) {
                    finishFragment();
                } else {
                    pendingBack = true;
                }
            }
            // A failed promotion-time query still counts as loaded, so the screen can finish
            // loading without it.
            if (dataTag.equals(tagPrefix + "queryUsePromotionTimes")) {
                promotionTimesLoaded = true;
                tryFinishLoading();
            }
        }
    }

    @Subscribe
    public void onLoadingEvent(LoadingEvent loadingEvent) {
        String tag = loadingEvent.getTag();
        Logger.debug("dev", "*************** " + tag);
        // The attached info is registered under tagPrefix plus the suffix.
        if ("exPassProduct".equals(tag)) {
            // Reloads only the first flagged part of the attached info and registers the full
            // prefixed tag.
            CustomerRequests.queryCustomerAttachedInfoWithFlags(tagPrefix, customer.getUid(), 1, 0, 0, 0,
                    0, 0, 0, 0, 0, 0);
            addRequestTag(tagPrefix + "customerAttachedInfo");
            showLoading();
        }
    }

    @Subscribe
    public void onSaleEvent(SaleEvent saleEvent) {
        Logger.info("CustomerDetailFragment onSaleEvent.type = " + saleEvent.getType());
        // Type 2 closes this page. When the session customer was cleared meanwhile, this member
        // and its lists are put back into the session and a type 0 event is posted, so the page's
        // data wins.
        if (saleEvent.getType() == 2) {
            //当清空了客户,而用户队详情页面，还有待保存的内容，因此，最后客户资料以此为准
            if (RamStatic.PosSession.sellingData.customer == null) {
                CustomerEvent customerEvent = new CustomerEvent();

                SellingData clearSellData = RamStatic.PosSession.sellingData;
                clearSellData.customer = customer;
                clearSellData.passProducts = checkedPassProducts;
                // Null shopping cards or coupons leave the session's values, while pass products
                // and tags are written even when null.
                if (shoppingCards != null) {
                    clearSellData.shoppingCards = shoppingCards;
                }
                if (coupons != null) {
                    clearSellData.customerCoupons = coupons;
                }

                clearSellData.tagMappings = tags;
                customerEvent.setType(0);
                BusProvider.getInstance().post(customerEvent);
            }
            finishFragment();
        }
    }

    @Subscribe
    public void onSearchEvent(SearchEvent searchEvent) {
        Logger.debug("dev", ">>>>type === " + searchEvent.getType());
        // Type 2 delivers the product chosen for a deposit. Entering a quantity stores it with the
        // product's base unit name and then asks for a remark.
        if (searchEvent.getType() == 2) {
            Product product = searchEvent.getProduct();
            if (product != null) {
                depositProduct = product;
                BlindHandoverDialogFragment dialogFragment = BlindHandoverDialogFragment.newInstance(product.getSdkProduct().getName(),
                        getString(R.string.deposit_product_qty),
                        new BlindHandoverDialogFragment.InputListener() {
                            @Override
                            public void onInput(String qty) {
                                Logger.debug("dev", "qty == " + qty);
                                depositProduct.setQty(DecimalUtil.parse(qty));
                                SyncProductUnit productUnit = CustomerRequests.findBaseProductUnit(depositProduct.getSdkProduct());
                                if (productUnit != null) {
                                    depositProduct.setProductUnitName(productUnit.getName());
                                }
                                showDepositInput();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                // The dialog is set up after it is built and before it is shown.
                dialogFragment.setTextSize(getDimen(R.dimen.dp_16));
                dialogFragment.setHintColor(R.color.color_red);
                dialogFragment.setWarningText(getString(R.string.input_qty_warning));
                dialogFragment.show(requireActivity());
            }
        }
    }

    private void showDepositInput() {
        BaseDialogFragment inputDialog = new CommInputDialog();
        inputDialog.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onConfirm(Intent data) {
                // The remark from "input_result" is kept for the receipt and sent with the deposit
                // request. Its response is handled under the addDeposit tag.
                String input = data.getStringExtra("input_result");
                depositInput = input;
                String tag = tagPrefix + "addDeposit";
                CustomerRequests.addProductDeposit(depositProduct, customer.getUid(), input, tag);
                addRequestTag(tag);
                showLoading();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }
        });
        inputDialog.show(requireActivity());
    }

    @Override
    public void onDestroyView() {
        // The session's customer data is cleared only when no customer is selected for the sale,
        // so a chosen member's data survives leaving this page.
        if (RamStatic.PosSession.sellingData.customer == null) {
            RamStatic.clearCustomerData();
        }
        // Cleared because the field is static and would otherwise leak into the next detail page.
        checkedPassProducts = null;
        super.onDestroyView();
    }

    @OnClick({R.id.recharge_new_btn, R.id.recharge_btn, R.id.card_to_card_recharge_btn, R.id.return_card_btn, R.id.update_btn, R.id.choose_btn, R.id.add_point_btn, R.id.exchange_btn, R.id.back_tv, R.id.shopping_card_check_btn, R.id.shopping_card_consume_btn, R.id.shopping_card_detail_btn, R.id.pass_product_check_btn, R.id.pass_product_consume_btn, R.id.pass_product_detail_btn, R.id.coupon_check_btn, R.id.customer_detail_deposit_in, R.id.customer_detail_deposit_out, R.id.buy_gift_package_btn, R.id.buy_pass_product_btn, R.id.buy_shopping_card_btn, R.id.help_tv, R.id.tag_edit_btn, R.id.password_edit_btn, R.id.renew_btn, R.id.balance_details, R.id.privilege_card_ll, R.id.prepaid_card_check_btn, R.id.prepaid_card_bind_btn, R.id.prepaidcard_recharge_btn, R.id.discount_times_detail_btn, R.id.action_1_tv, R.id.customer_pet_add, R.id.customer_pets_ll, R.id.add_pet_btn, R.id.more_pet_btn, R.id.partner_sign_btn})
    public void onClick(View view) {
        // Repeated taps within the fast-click window are ignored. ClickUtil.resetLastClick is
        // called before programmatic clicks for this reason.
        if (ClickUtil.isFastClick()) {
            return;
        }
        rechargeType = null;
        switch (view.getId()) {
            case R.id.update_btn:
                CustomerActions.openUpdate((BaseActivity) getActivity(), customer);
                break;
            // The new-card recharge is refused while any balance remains. With a zero or null
            // balance it sets rechargeType 1 and falls through into the normal recharge case.
            case R.id.recharge_new_btn:
                BigDecimal nowMoney = customer.getMoney();
                if (nowMoney != null && nowMoney.compareTo(BigDecimal.ZERO) != 0) {
                    showToast(R.string.can_not_take_card_recharge);
                    break;
                }
                rechargeType = 1;
            case R.id.recharge_btn:
                // With a take-card configuration, the normal recharge (type null or 0) needs a
                // non-zero balance. A balance of 0 shows a toast and stops, while 25 continues.
                if (AppConfig.takeCardConfig != null && (rechargeType == null || rechargeType == 0)) {
                    BigDecimal money = customer.getMoney();
                    if (money == null || money.compareTo(BigDecimal.ZERO) == 0) {
                        showToast(R.string.can_not_continue_recharge);
                        break;
                    }
                }
                // When recharging is allowed only in the creating store and another user created
                // the member, a zero balance offers to move the member to this store. A non-zero
                // balance is refused with a toast.
                if (AppConfig.rechargeOnlyInCreatedStore
                        && customer.getCreateUserId() != RamStatic.sdkUser.getId()) {
                    if (customer.getMoney() == null || customer.getMoney().compareTo(BigDecimal.ZERO) == 0) {
                        BaseDialogFragment baseDialogFragment = WarningDialogFragment.newInstance(getString(R.string.customer_change_store_to_current_to_recharge_warning));
                        baseDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onConfirm(Intent data) {
                                CustomerRequests.updateCreateUserIdToCurrentUserId("updateCreateUserIdToCurrentUserId", customer.getUid(), RamStatic.getCashierUid(), DecimalUtil.newUid());
                                // Added without tagPrefix to match the plain tag checked in
                                // onHttpResponse.
                                requestTags.add("updateCreateUserIdToCurrentUserId");
                                showLoading(getString(R.string.customer_change_store_to_current_to_recharge_loading));
                            }
                        });
                        baseDialogFragment.show(requireActivity());
                    } else {
                        showToast(R.string.customer_recharge_only_in_created_store);
                    }
                    return;
                } else if (hasEditAuth) {
                    // The recharge screen gets the current shopping cards and the recharge type,
                    // null for the normal case and 1 for a new card.
                    CustomerActions.openRecharge((BaseActivity) getActivity(), customer, shoppingCards, rechargeType);
                } else {
                    AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(1376285462371437378L);
                    authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier sdkCashier) {
                            CustomerActions.openRecharge((BaseActivity) getActivity(), customer, shoppingCards, rechargeType);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    authDialogFragment.show(requireActivity());
                }
                break;
            case R.id.card_to_card_recharge_btn:
                CustomerActions.openCardToCardRecharge((BaseActivity) getActivity(), customer);
                CustomerEventTracker.getInstance().track(11000006L, RamStatic.PosSession.sellingData.customer);
                break;
            case R.id.return_card_btn:
                onReturnCardClick();
                break;
            case R.id.balance_details:
                PopBalanceDetailsFragment popBalanceDetailsFragment = PopBalanceDetailsFragment.newInstance(customer);
                ((BaseActivity) getActivity()).addFragment(popBalanceDetailsFragment);
                break;
            case R.id.choose_btn:
                CustomerEvent customerEvent = new CustomerEvent();
                // Pressing choose on the member already selected clears the selection. The whole
                // session is reset only when no member is being edited, and a type 1 event is
                // posted.
                if (customer.equals(RamStatic.PosSession.sellingData.customer)) {
                    if (RamStatic.PosSession.sellingData.editingCustomer == null) {
                        RamStatic.PosSession.reset();
                    }
                    customerEvent.setType(1);
                } else {
                    RamStatic.PosSession.sellingData.customer = customer;
                    RamStatic.PosSession.sellingData.passProducts = checkedPassProducts;
                    RamStatic.PosSession.sellingData.tagMappings = tags;
                    if (shoppingCards != null) {
                        RamStatic.PosSession.sellingData.shoppingCards = shoppingCards;
                    }

                    if (coupons != null) {
                        RamStatic.PosSession.sellingData.customerCoupons = coupons;
                    }
                    if (pets != null) {
                        RamStatic.PosSession.sellingData.pets = pets;
                    }
                    if (babies != null) {
                        RamStatic.PosSession.sellingData.babies = babies;
                    }

                    RamStatic.PosSession.sellingData.privilegeCards = privilegeCards;

                    RamStatic.PosSession.sellingData.prepaidCards = prepaidCards;

                    // When exactly one privilege card exists and it is usable, it is selected at
                    // once, unless the privilege-card screen asked for a selection, which
                    // applyPrivilegeCard makes.
                    if (!needAutoSelectCard
                            && CollectionUtil.isNotEmpty(privilegeCards)
                            && privilegeCards.size() == 1
                            && isPrivilegeCardUsable(privilegeCards.get(0))) {
                        CheckoutHelper.selectPrivilegeCards(privilegeCards);
                    }

                    RamStatic.PosSession.sellingData.discountTimeDto = discountTimeDto;
                    RamStatic.PosSession.sellingData.usePromotionTimes = usePromotionTimes;
                    customerEvent.setType(0);
                    customerEvent.setAutoPay(AppConfig.autoPayEnabled && autoPay);
                }
                // The page closes before the event is posted, so listeners see the session already
                // filled.
                finishFragment();
                BusProvider.getInstance().post(customerEvent);
                break;
            case R.id.add_point_btn:
                CustomerActions.openAddPoint((BaseActivity) getActivity(), customer);
                break;
            case R.id.exchange_btn:
                if (SaleModeUtil.canExchangePoint()) {
                    CustomerActions.openPointExchange((BaseActivity) getActivity(), customer);
                } else {
                    showToast(R.string.can_not_exchange_point_now);
                }
                break;
            case R.id.back_tv:
                finishFragment();
                break;

            case R.id.help_tv:
                ResourceUtil.showHelp((BaseActivity) getActivity());
                break;

            case R.id.shopping_card_check_btn:
            case R.id.shopping_card_detail_btn:
                CustomerActions.openShoppingCards((BaseActivity) getActivity(), customer, shoppingCards);
                break;

            case R.id.pass_product_check_btn:
            case R.id.pass_product_detail_btn:
                CustomerActions.openPassProducts((BaseActivity) getActivity(), customer,
                        (resultCode, data) -> onPassProductResult(resultCode, data));
                break;

            case R.id.coupon_check_btn:
                CustomerActions.openCoupons((BaseActivity) getActivity(), coupons);
                break;

            case R.id.tag_edit_btn:
                //编辑会员标签
                boolean tagEnable = DbHelper.getInstance().countTags() > 0;
                if (tagEnable) {
                    PopTagEditFragmentNew ptefn = PopTagEditFragmentNew.newInstance(customer, tags);
                    ptefn.setTagSaveCallback(new PopTagEditFragment.TagSaveCallback() {
                        @Override
                        public void onTagsSaved(List<CustomerTagMapping> tags) {
                            CustomerDetailFragment.this.tags = tags;
                            RamStatic.PosSession.sellingData.tagMappings = tags;
                            refreshTags();
                        }
                    });
                    ((BaseActivity) getActivity()).addFragment(ptefn);
                } else {
                    WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.tag_hint));
                    warningDialogFragment.setHideCancel(true);
                    warningDialogFragment.show(requireActivity());
                }

                break;

            case R.id.password_edit_btn:
                // The password screen opens when SMS verification does not apply, or when the
                // member's phone passes checkPhoneForSms. Its result comes back in
                // onActivityResult under request 1001.
                if (!canEditPassword() || checkPhoneForSms()) {
                    startActivityForResult(new Intent(requireActivity(), CustomerPasswordSettingActivity.class), 1001);
                }
                break;

            case R.id.buy_gift_package_btn:
                if (hasEditAuth) {
                    CustomerActions.openBuyGiftPackage((BaseActivity) getActivity(), customer);
                } else {
                    AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(1376285462371437378L);
                    authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier sdkCashier) {
                            CustomerActions.openBuyGiftPackage((BaseActivity) getActivity(), customer);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    authDialogFragment.show(requireActivity());
                }
                break;

            case R.id.buy_pass_product_btn:
                if (hasEditAuth) {
                    CustomerActions.openBuyPassProduct((BaseActivity) getActivity(), customer);
                } else {
                    AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(1376285462371437378L);
                    authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier sdkCashier) {
                            CustomerActions.openBuyPassProduct((BaseActivity) getActivity(), customer);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    authDialogFragment.show(requireActivity());
                }
                break;

            case R.id.buy_shopping_card_btn:
                if (hasEditAuth) {
                    CustomerActions.openBuyShoppingCard((BaseActivity) getActivity(), customer);
                } else {
                    AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(1376285462371437378L);
                    authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier sdkCashier) {
                            CustomerActions.openBuyShoppingCard((BaseActivity) getActivity(), customer);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    authDialogFragment.show(requireActivity());
                }
                break;

            case R.id.customer_detail_deposit_in:
                // The newer deposit screen takes the member uid. The older one gets the number 2
                // and, when done, picks its product through the type 2 search event handled above.
                if (AppConfig.useNewDeposit) {
                    ActivityNavigator.openDepositIn((BaseActivity) getActivity(), customer.getUid());
                } else {
                    CustomerActions.openDepositIn((BaseActivity) getActivity(), 2);
                }
                break;

            case R.id.customer_detail_deposit_out:
                CustomerActions.openDepositOut((BaseActivity) getActivity(), customer);
                break;

            case R.id.renew_btn:
                CustomerActions.openRenew((BaseActivity) getActivity(), customer, 1, false);
                break;

            case R.id.prepaid_card_check_btn:
                CustomerActions.openPrepaidCards((BaseActivity) getActivity(), customer, prepaidCards);
                break;

            case R.id.prepaid_card_bind_btn:
                CustomerActions.openBindPrepaidCard((BaseActivity) getActivity(), customer);
                break;

            case R.id.prepaidcard_recharge_btn:
                PrepaidCardRechargeFragment fragment = PrepaidCardRechargeFragment.Companion.newInstance(customer);
                ((BaseActivity) getActivity()).addFragment(fragment);
                break;

            case R.id.discount_times_detail_btn:
                CustomerActions.openDiscountTimes((BaseActivity) getActivity(), customer, pets);
                break;

            case R.id.action_1_tv:
                showDetailMenu(action_1_tv);
                break;

            case R.id.customer_pet_add:
            case R.id.customer_pets_ll:
            case R.id.add_pet_btn:
                // In one industry type a new pet detail opens; in the other a popup offers baby
                // info, preconception or pregnancy.
                if (AppConfig.industryType == 5) {
                    CustomerActions.openPetDetail((BaseActivity) getActivity(), null, null, customer.getUid(), true);
                } else if (AppConfig.industryType == 4) {
                    showBabyMenu();

                }
                break;

            case R.id.partner_sign_btn:
                // With the permission code the partner token is requested at once. Otherwise an
                // authorization dialog asks first and then requests it.
                if (RamStatic.hasAuth(1635845133418500281L)) {
                    showLoading();
                    String tag = tagPrefix + "partner-oauth-token";
                    PartnerAuthHelper.requestToken(tag);
                    addRequestTag(tag);
                } else {
                    AuthDialogFragment dialogFragment = AuthDialogFragment.newInstance(1635845133418500281L);
                    dialogFragment.show(requireActivity());
                    dialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier sdkCashier) {
                            showLoading();
                            String tag = tagPrefix + "partner-oauth-token";
                            PartnerAuthHelper.requestToken(tag);
                            addRequestTag(tag);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;

            case R.id.more_pet_btn:
                if (AppConfig.industryType == 5) {
                    CustomerActions.openPetList((BaseActivity) getActivity(), customer.getUid(), pets);
                } else if (AppConfig.industryType == 4) {
                    //查看用户所有孕期婴幼儿
                    ((BaseActivity) getActivity()).addFragment(CustomerBabyListFragment.Companion.newInstance(customer.getUid(), babies));
                }
                break;

            case R.id.privilege_card_ll:
                // The callback reports whether a card should be selected and which one.
                // onPrivilegeCardResult then reloads the attached info.
                CustomerActions.openPrivilegeCards((BaseActivity) getActivity(), customer,
                        (hasPrivilegeVoucher, customerPrivilegeCardVO) -> onPrivilegeCardResult(hasPrivilegeVoucher, customerPrivilegeCardVO));
                break;

            default:
                break;
        }
    }

    /**
     * True only when SMS verification is configured, the monthly-statistics feature is on and the
     * member has a positive uid.
     */
    private boolean canEditPassword() {
        return AppConfig.passwordSmsVerify && DeviceUtil.isCustomerMonthlyStatsEnabled() && customer != null && customer.getUid() > 0;
    }

    private boolean checkPhoneForSms() {
        String tel = customer == null ? null : customer.getTel();
        // Surrounding spaces are trimmed before the checks. A null or empty phone gets the "empty"
        // toast.
        tel = tel != null ? tel.trim() : tel;
        if (TextUtils.isEmpty(tel)) {
            showToast(R.string.customer_password_change_sms_tel_empty);
            return false;
        }
        // Accepts exactly eleven digits starting with 1. A phone with a leading plus sign, a space
        // inside or twelve digits gets the "invalid" toast.
        if (!Pattern.matches("^1\\d{10}$", tel)) {
            showToast(R.string.customer_password_change_sms_tel_invalid);
            return false;
        }
        return true;
    }

    /**
     * Decides whether a new password needs SMS verification. It does when verification applies and
     * the trimmed new password differs from the trimmed current one.
     */
    private boolean isPasswordChanged(String password) {
        if (!canEditPassword()) {
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            // remove password
            return false;
        }

        password = trimNullable(password);
        String oldPassword = trimNullable(customer.getPassword());

        // repeat
        return !TextUtils.equals(password, oldPassword);
    }

    private String trimNullable(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * Passwords that need verification go through the SMS dialog first. All others are sent
     * straight to the server.
     */
    private void changeOrVerifyPassword(String password) {
        if (isPasswordChanged(password)) {
            verifyAndChangePassword(password);
        } else {
            changePassword(password);
        }
    }

    private void verifyAndChangePassword(String password) {
        // Without a valid phone no SMS can be sent, so the change stops here after
        // checkPhoneForSms's toast.
        if (!checkPhoneForSms()) {
            return;
        }

        // The dialog gets the member and mode 1. Only after it reports the code verified is the
        // password sent. Cancelling shows a failure toast.
        CustomerPasswordDialogFragment passwordDialogFragment = CustomerPasswordDialogFragment.newInstance(customer, 1);
        CustomerPasswordDialogFragment.OnPasswordListener passwordListener = new CustomerPasswordDialogFragment.OnPasswordListener() {

            @Override
            public void onPasswordVerified() {
                changePassword(password);
            }

            @Override
            public void onCancel() {
                CustomerDetailFragment.this.showToast(R.string.customer_password_change_sms_failed);
            }
        };
        passwordDialogFragment.setPasswordListener(passwordListener);
        passwordDialogFragment.show(requireActivity());
    }

    private void changePassword(final String password) {
        showLoading();

        String url = ApiConfig.buildUrl(ApiConfig.host, "pos/v1/customer/updateCustomerPassword");
        Map<String, Object> params = new HashMap<>(ApiConfig.baseParams);
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        params.put("customerUid", customer.getUid());
        params.put("customerPassword", password);

        // This request is handled by the listeners below, not through the tagged bus path. On
        // success the member and, when it is the selling customer, the session member get the new
        // password.
        ApiRequest request = new ApiRequest(url, params, null, "pos/v1/customer/updateCustomerPassword");
        ManagerApp.getRequestQueue().add(request);
        request.setSuccessListener(new Response.Listener<ApiRespondData<ApiRespondData>>() {
            @Override
            public void onResponse(ApiRespondData<ApiRespondData> response) {
                hideLoading();
                showToast(R.string.customer_password_changed_success);
                customer.setPassword(password);
                SdkCustomer sellingCustomer = RamStatic.PosSession.sellingData.customer;
                if (sellingCustomer != null && sellingCustomer.equals(customer)) {
                    RamStatic.PosSession.sellingData.customer.setPassword(password);
                }
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                showToast(R.string.customer_password_changed_fail);
            }
        });
    }

    /**
     * Opens the repayment screen for the given amount, with a permission check when the cashier
     * lacks hasEditAuth.
     */
    private void checkAuthThenOpenSms(String amount) {
        if (hasEditAuth) {
            CustomerActions.openRepayment((BaseActivity) getActivity(), customer, amount);
        } else {
            AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(1376285462371437378L);
            authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier sdkCashier) {
                    CustomerActions.openRepayment((BaseActivity) getActivity(), customer, amount);
                }

                @Override
                public void onCancel() {

                }
            });
            authDialogFragment.show(requireActivity());
        }
    }

    /**
     * Runs onDataReady only once the pass products, the attached info and the promotion times have
     * all arrived.
     */
    private void tryFinishLoading() {
        if (passProductsLoaded && attachedInfoLoaded && promotionTimesLoaded) {
            onDataReady();
        }
    }

    public void onDataReady() {
        hideLoading();
        // The load time is stamped here, which starts the five-minute window for reusing the
        // session cache.
        lastLoadTime = System.currentTimeMillis();
        // With chooseFlag, or auto-pay both set and enabled in the config, the choose button is
        // pressed once the view is idle. The isAttached check stops a click after the fragment has
        // left.
        if (chooseFlag || (autoPay && AppConfig.autoPayEnabled)) {
            //选择
            ClickUtil.resetLastClick();
            chooseBtn.post(new Runnable() {
                @Override
                public void run() {
                    if (isAttached()) {
                        chooseBtn.performClick();
                    }
                }
            });
        }
    }

    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }

    public void setChooseFlag(boolean chooseFlag) {
        this.chooseFlag = chooseFlag;
    }

    public void openEditCustomer(SdkCustomer customer) {
        Intent intent = new Intent(getActivity(), CustomerEditActivity.class);
        intent.putExtra("sdkCustomer", customer);
        // Request code 12354 marks the edit result handled in onActivityResult.
        startActivityForResult(intent, 12354);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("CustomerDetailFragment onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // An edited member is posted as type 7, which redraws this page, and as type 17, which
        // reloads the discount-time record for the possibly new category.
        if (requestCode == 12354 && resultCode == Activity.RESULT_OK) {
            customer = (SdkCustomer) data.getSerializableExtra("sdkCustomer");
            CustomerEvent customerEvent = new CustomerEvent();
            customerEvent.setType(7);
            customerEvent.setSdkCustomer(customer);
            BusProvider.getInstance().post(customerEvent);
            CustomerEvent customerEvent2 = new CustomerEvent();
            customerEvent2.setType(17);
            customerEvent2.setSdkCustomer(customer);
            BusProvider.getInstance().post(customerEvent2);
        }
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String password = data.getStringExtra("password");
            // An empty password is refused, and so is one equal to the current password. Otherwise
            // the change goes through changeOrVerifyPassword.
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.customer_password_empty_warn);
            } else if (TextUtils.equals(password, customer.getPassword())) {
                showToast(R.string.customer_password_repeat_warn);
            } else {
                changeOrVerifyPassword(password);
            }
        }
    }

    /**
     * Records one refund entry as a negative recharge against the given recharge log. Gift refund
     * is null, so the response lowers the balance by this amount only.
     */
    private void doReturnCard(SdkCustomer customer, SuggestionRefundBalance.RechargeLogsBean bean, BigDecimal refundedAmount) {
        showLoading(getString(R.string.return_card_ing));
        refundAmount = refundedAmount.negate();
        giftRefundAmount = null;
        refundOrderNo = DateUtil.getNowDateTimeStr();
        String tag = tagPrefix + "customerRecharge";
        CustomerRequests.rechargeFromSuggestionBalance(customer, bean, refundAmount, refundOrderNo, tag);
        addRequestTag(tag);
    }

    private void doRefundBalance(SuggestionRefundBalance suggestionRefundBalance) {
        // When per-log refunds apply, they replace the single cash refund.
        if (hasRefundsPending()) return;

        refundAmount = suggestionRefundBalance.getSuggestionRefundAmount().negate();
        giftRefundAmount = BigDecimal.ZERO;
        if (customer.getMoney() != null) {
            // The gift part is whatever the balance holds beyond the suggested refund, made
            // negative. Money 100 and a suggestion of 80 give -80 and -20, which empties the
            // balance.
            giftRefundAmount = customer.getMoney().subtract(suggestionRefundBalance.getSuggestionRefundAmount()).negate();
        }
        refundOrderNo = DateUtil.getNowDateTimeStr();
        showLoading(getString(R.string.return_card_ing));
        String tag = tagPrefix + "customerRecharge";
        CustomerRequests.rechargeCash(customer, refundAmount, giftRefundAmount, refundOrderNo, 0L, tag);
        addRequestTag(tagPrefix + "customerRecharge");
    }

    /**
     * Starts refunding each recharge log through its own pay method; returns true when handled here.
     */
    private boolean hasRefundsPending() {
        // Every pay method is checked before any refund begins, so a missing one stops the whole
        // return before anything is reversed.
        if (rechargeLogsMap != null && rechargeLogsMap.size() > 0) {
            Set<SuggestionRefundBalance.RechargeLogsBean> used = rechargeLogsMap.keySet();
            for (SuggestionRefundBalance.RechargeLogsBean bean : used) {
                String payMethod = bean.getPayMethod();
                if (RamStatic.findPayMethod(payMethod) == null) {
                    String message = getString(R.string.recharge_refund_pay_method_not_found, payMethod);
                    showToast(message);
                    return true;
                }
            }

            Set<SuggestionRefundBalance.RechargeLogsBean> logsBeans = rechargeLogsMap.keySet();
            refundedMap = new HashMap<>(logsBeans.size());
            for (SuggestionRefundBalance.RechargeLogsBean bean : logsBeans) {
                refundedMap.put(bean, 0);
            }

            // HashMap order decides the refund order. refundNextEntry handles the first entry, and
            // each customerRecharge response moves to the next one.
            rechargeIterator = rechargeLogsMap.entrySet().iterator();
            currentRefundEntry = rechargeIterator.next();
            if (currentRefundEntry != null) {
                refundNextEntry();
            }
            return true;
        }
        return false;
    }

    /**
     * Online pay methods are reversed through orderReverse and general open-pay ones through
     * generalPayReverse. Their responses call doReturnCard. Other methods go straight to
     * doReturnCard.
     */
    private void refundNextEntry() {
        SuggestionRefundBalance.RechargeLogsBean bean = currentRefundEntry.getKey();
        SdkCustomerPayMethod payMethod = RamStatic.findPayMethod(bean.getPayMethod());
        BigDecimal amount = currentRefundEntry.getValue();
        if (payMethod != null) {
            SdkTicketPayment payment = StringUtil3.buildTicketPayment(payMethod, amount, bean.getLocalOrderNo(), bean.getExternalOrderNo());
            if (payMethod.isOnlinePay()) {
                String tag = tagPrefix + "orderReverse";
                TicketQueryApi.orderReverse(bean.getLocalOrderNo(), null, bean.getUid(), payment, amount, tag, null);
                addRequestTag(tag);
                showLoading();
            } else if (payment.isGeneralOpenPay()) {
                String tag = tagPrefix + "generalPayReverse";
                TicketQueryApi.generalPayReverse(bean.getLocalOrderNo(), null, bean.getUid(), payMethod.getCode(), amount, tag, null);
                addRequestTag(tag);
                showLoading();
            } else {
                doReturnCard(customer, bean, amount);
            }
        }
    }

    /**
     * Usable means the local card rule exists and is enabled, the card status is 1 or 5, and the
     * end time is empty or not earlier than now. Dates are compared as strings in the same
     * date-time format.
     */
    private static boolean isPrivilegeCardUsable(CustomerPrivilegeCardDto cardDto) {
        String endTime = DateUtil.formatDateTime(cardDto.getAvaliableEndTime());
        List<SyncCustomerPrivilegeCardRule> rules = CustomerPrivilegeCardRuleDao.INSTANCE.query("uid=?", new String[]{"" + cardDto.getCardRuleUid()});
        return CollectionUtil.isNotEmpty(rules) && rules.get(0).getEnable() == 1
                && (cardDto.getStatus() == 1 || cardDto.getStatus() == 5)
                && (TextUtils.isEmpty(endTime) || endTime.compareTo(DateUtil.getNowDateTimeStr()) >= 0);
    }

    /**
     * Real babies open their detail page. The entry refreshPets adds for a pregnancy type opens
     * the pregnancy-type editor, which posts type 18 when saved so the page reloads.
     */
    private void onBabyClick(CustomerBaby baby) {
        if (baby.getPregnancyType() == null) {
            ((BaseActivity) getActivity()).addFragment(CustomerBabyDetailFragment.newInstance(customer.getUid(), baby, false));
        } else {
            CustomerBabyUpdatePregnancyTypeFragment updateFragment = CustomerBabyUpdatePregnancyTypeFragment.newInstance(baby);
            updateFragment.setOnUpdatedListener(() -> {
                CustomerEvent customerEvent = new CustomerEvent();
                customerEvent.setType(18);
                BusProvider.getInstance().post(customerEvent);
            });
            ((BaseActivity) getActivity()).addFragment(updateFragment);
        }
    }

    /**
     * Selects only the card whose uid came back from the privilege-card screen, or an empty
     * selection when none matches. The sale is recalculated, then the page closes if this member
     * is selected, or presses choose otherwise.
     */
    private void applyPrivilegeCard() {
        List<CustomerPrivilegeCardDto> selectedCards = new ArrayList<>();
        if (privilegeCardUid != null) {
            for (CustomerPrivilegeCardDto card : RamStatic.PosSession.sellingData.privilegeCards) {
                if (card.getUid() == privilegeCardUid.longValue()) {
                    selectedCards.add(card);
                    break;
                }
            }
        }
        CheckoutHelper.selectPrivilegeCards(selectedCards);
        RamStatic.PosSession.recalculate();
        if (customer.equals(RamStatic.PosSession.sellingData.customer)) {
            finishFragment();
        } else {
            chooseBtn.performClick();
        }
    }

    private void onReturnCardClick() {
        // A positive balance asks the server for a suggested refund. A zero or negative one opens
        // repayment for the absolute amount, so -35.50 becomes 35.50.
        if (customer.getMoney().compareTo(BigDecimal.ZERO) > 0) {
            showLoading();
            String tag = tagPrefix + "CAL_SUGGEST_REFUND_BALANCE";
            CustomerRequests.calculateSuggestionRefundBalance(customer.getUid(), tag);
            addRequestTag(tag);
        } else {
            checkAuthThenOpenSms(DecimalUtil.format(customer.getMoney().abs()));
        }
    }

    /**
     * Attributes whose key lacks "attribute" are hidden. The rest are ordered by key length, then
     * by text, so "attribute2" comes before "attribute10".
     */
    private void loadCustomerAttributes() {
        customerAttributes = UserAttributeDao.getInstance().query(null, null);
        hideCustomerAttributes = new ArrayList<>(6);
        for (SyncUserCustomerAttribute customerAttribute : customerAttributes) {
            if (!customerAttribute.getAttributeKey().contains("attribute")) {
                hideCustomerAttributes.add(customerAttribute);
            }
        }
        customerAttributes.removeAll(hideCustomerAttributes);
        Collections.sort(customerAttributes, new Comparator<SyncUserCustomerAttribute>() {
            @Override
            public int compare(SyncUserCustomerAttribute s1, SyncUserCustomerAttribute s2) {
                String key1 = s1.getAttributeKey();
                String key2 = s2.getAttributeKey();
                if (key1.length() != key2.length()) {
                    return key1.length() - key2.length();
                }

                return key1.compareTo(key2);
            }
        });
        if (CollectionUtil.isNotEmpty(customerAttributes)) {
            showAttributeViews();
        }
    }

    private void showAttributeViews() {
        HashMap<String, String> customerArchives = customer.getCustomerArchives();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (SyncUserCustomerAttribute customerAttribute : customerAttributes) {
            String attributeKey = customerAttribute.getAttributeKey();
            // An attribute row is found by its key tag and reused, so redrawing does not add
            // duplicate rows. New rows are inserted just before the remark row.
            View contentV = attrContentLl.findViewWithTag(attributeKey);
            if (contentV == null) {
                contentV = inflater.inflate(R.layout.ll_customer_attribute_item, attrContentLl, false);
                contentV.setTag(attributeKey);
                int position = attrContentLl.indexOfChild(remarkLl);
                attrContentLl.addView(contentV, position, contentV.getLayoutParams());
            }

            TextView keyLabelV = (TextView) contentV.findViewById(R.id.attr_key_tv);
            keyLabelV.setTextColor(getResources().getColor(R.color.gray03));
            keyLabelV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            keyLabelV.setPadding(0, 0, 0, 0);
            keyLabelV.setBackgroundColor(getResources().getColor(R.color.transparent));
            FormEditText keyValueV = (FormEditText) contentV.findViewById(R.id.attr_value_et);
            ((DefaultEditTextValidator) keyValueV.getEditTextValidator()).setEmptyAllowed(customerAttribute.getIsRequire() != 1, getContext());
            keyLabelV.setText(customerAttribute.getAttributeValue());

            keyValueV.setEnabled(false);

            // Without archives the rows keep their labels and their values stay unset.
            if (customerArchives == null || customerArchives.size() <= 0) {
                continue;
            }

            String value = customerArchives.get(attributeKey);
            if (StringUtil2.isNotEmpty(value)) {
                keyValueV.setText(value);
                keyValueV.setSelection(value.length());
            }
        }
    }

    private void updateSubsidyBalance(CustomerAttachedInfo customerAttachedInfo) {
        // Only the first entry's remaining subsidy is shown. The member's subsidy balance is
        // updated before the row is redrawn.
        if (customerAttachedInfo.getSubsidyAmountStatitis() != null
                && CollectionUtil.isNotEmpty(customerAttachedInfo.getSubsidyAmountStatitis().subsidyAmountStatitis)) {
            BigDecimal balance = customerAttachedInfo.getSubsidyAmountStatitis().subsidyAmountStatitis.get(0).totalRemainsSubsidyAmount;
            customer.setSubsidyBalance(balance);
            refreshSubsidy(customer);
        }
    }

    private void clickPetAdd() {
        // The guard is reset first so the programmatic click is not taken for a fast repeat tap.
        ClickUtil.resetLastClick();
        customerPetAdd.performClick();
    }

    private void openBabyDetail(View view) {
        //跳转宝宝详情
        ((BaseActivity) getActivity()).addFragment(CustomerBabyDetailFragment.newInstance(customer.getUid(), null, false));

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showPreconceptionWarning(View view) {
        BaseDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.baby_add_preconception_status));
        dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm(Intent data) {
                // Preconception is sent as pregnancy type 1 with no date. The tag added here makes
                // the success branch post type 18.
                CustomerRequests.updateCustomerPregnancyType(customer, 1, null, tagPrefix);
                addRequestTag(tagPrefix + "customer-pregnancy-type-update");
            }
        });
        dialogFragment.show(requireActivity());

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    final void showDueDatePicker() {
        ValririoDatePicker datePicker = ValririoDatePicker.Companion.create(null, 3);
        datePicker.setDateCallback(new ValririoDatePicker.DateCallback() {
            @Override
            public void onDateChosen(CalendarDate date) {
                // The chosen solar date is formatted and sent as pregnancy type 2 with that due
                // date.
                int[] dateInt = date.getSolar();
                String dateStr = DateUtil.formatDate(dateInt);
                CustomerRequests.updateCustomerPregnancyType(customer, 2, dateStr, tagPrefix);
                addRequestTag(tagPrefix + "customer-pregnancy-type-update");
            }

            @Override
            public void onCancel() {

            }
        });
        datePicker.setTitle(R.string.baby_select_due_date);
        datePicker.show(requireActivity());
    }

    private void openPregnancyDialog(View view) {
        showDueDatePicker();

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onPopupMenuClick(View view) {
        switch (view.getId()) {
            case R.id.edit_ll:
                checkEditAuth();
                break;

            case R.id.history_ll:
                ActivityNavigator.openHistory(getActivity(), customer, pets);
                break;

            case R.id.monitor_ll:
                CustomerActions.openMonitor((BaseActivity) getActivity(), customer.getUid());
                break;
        }

        // Whatever item was tapped, the menu is dismissed after it acts.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showDetailMenu(View anchor) {
        if (anchor == null) {
            return;
        }

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_customer_detail_menu, null);

        LinearLayout editLl = (LinearLayout) rootView.findViewById(R.id.edit_ll);
        LinearLayout historyLl = (LinearLayout) rootView.findViewById(R.id.history_ll);
        LinearLayout monitorLl = (LinearLayout) rootView.findViewById(R.id.monitor_ll);
        View monitorDv = rootView.findViewById(R.id.monitor_dv);
        // The monitor entry and its divider appear only in one industry type.
        if (AppConfig.industryType == 5) {
            monitorLl.setVisibility(View.VISIBLE);
            monitorDv.setVisibility(View.VISIBLE);
        } else {
            monitorLl.setVisibility(View.GONE);
            monitorDv.setVisibility(View.GONE);
        }

        View.OnClickListener popMenuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupMenuClick(v);
            }
        };
        editLl.setOnClickListener(popMenuClickListener);
        historyLl.setOnClickListener(popMenuClickListener);
        monitorLl.setOnClickListener(popMenuClickListener);

        popupWindow = new BasePopupWindow(rootView, getDimen(R.dimen.pop_customer_detail_menu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setElevation(10);
        // Dropped 90 px to the left of the action text. The activity background is dimmed to 0.1
        // alpha and restored to 1 on dismiss, when the activity still exists.
        popupWindow.showAsDropDown(action_1_tv, -90, 0);
        ((BaseActivity) getActivity()).setBackgroundAlpha(0.1f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).setBackgroundAlpha(1f);
                }
            }
        });
    }

    private void showBabyMenu() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_customer_add_baby_menu, null);
        TextView infoTv = (TextView) rootView.findViewById(R.id.info_tv);
        TextView preconceptionTv = (TextView) rootView.findViewById(R.id.preconception_tv);
        TextView pregnancyTv = (TextView) rootView.findViewById(R.id.pregnancy_tv);

        infoTv.setOnClickListener(v -> openBabyDetail(v));
        preconceptionTv.setOnClickListener(v -> showPreconceptionWarning(v));
        pregnancyTv.setOnClickListener(v -> openPregnancyDialog(v));

        popupWindow = new BasePopupWindow(rootView, getDimen(R.dimen.bottomButtonWidthLarge), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // The popup hangs from the add button shown in the wide layout, or from the plus icon
        // otherwise, shifted 56 dp left.
        popupWindow.showAsDropDown(customerPetOperaLl.getVisibility() == View.VISIBLE ? addPetBtn : customerPetAdd, DimensionUtil.dpToPx(getActivity(), -56.0F), 0);
    }

    private void refreshShoppingCards() {
        // Shows the card count with its unit and the check button. The consume and detail buttons
        // are hidden in both cases.
        if (shoppingCards != null && shoppingCards.size() != 0) {
            shoppingCardTv.setText(shoppingCards.size() + ResourceUtil.getString(R.string.unit_zhang));
            shoppingCardCheckBtn.setVisibility(View.VISIBLE);

            shoppingCardConsumeBtn.setVisibility(View.GONE);
            shoppingCardDetailBtn.setVisibility(View.GONE);
        } else {
            shoppingCardTv.setText(R.string.null_str);
            shoppingCardCheckBtn.setVisibility(View.GONE);

            shoppingCardConsumeBtn.setVisibility(View.GONE);
            shoppingCardDetailBtn.setVisibility(View.GONE);
        }
    }

    private void showCustomerData(SdkCustomer customer) {
        Logger.info("setCustomerData = " + customer);
        numberTv.setText(customer.getNumber());
        nameTv.setText(customer.getName());
        phoneTv.setText(customer.getTel());

        balanceTv.setText(DecimalUtil.format(customer.getMoney()));
        refreshSubsidy(customer);

        pointTv.setText(DecimalUtil.format(customer.getPoint()));
        SdkCustomerCategory sdkCustomerCategory = customer.getSdkCustomerCategory();
        levelTv.setText(sdkCustomerCategory == null ? ResourceUtil.getString(R.string.null_str) : sdkCustomerCategory.getName());
        // Without a category the level shows the empty string and the discount falls back to the
        // member's own discount.
        discountTv.setText(sdkCustomerCategory == null ? DecimalUtil.format(customer.getDiscount()) : DecimalUtil.format(sdkCustomerCategory.getDiscount()));
        birthdayTv.setText(formatBirthday(customer));

        String safeExpiry = customer.getExpiryDate();
        // Expiry is cut to its first ten characters (the date). When 30 or fewer days remain and
        // the member is a paying member, the renew button appears; this method never hides it
        // again.
        if (!StringUtil2.isEmpty(safeExpiry) && safeExpiry.length() > 10) {
            safeExpiry = safeExpiry.substring(0, 10);
            //会员剩余可用时间不超过30天显示续费按钮
            try {
                int leftDays = DateUtil.daysBetween(DateUtil.getToday(), safeExpiry);
                if (leftDays <= 30) {
                    if (customer.getIsPayMember() == 1) {
                        renewBtn.setVisibility(View.VISIBLE);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        expiryDateTv.setText(safeExpiry);

        String createdDate = customer.getCreatedDate();
        if (createdDate != null) {
            // Only the part before the first space is shown, so "2020-01-02 10:00:00" shows
            // "2020-01-02".
            startDatetimeTv.setText(createdDate.split(" ")[0]);
        } else {
            startDatetimeTv.setText("");
        }

        emailTv.setText(customer.getEmail());
        customerCreateUserCompanyTv.setText(customer.getCreateUserCompany());
        addressTv.setText(customer.getAddress());

        remarkTv.setText(customer.getRemarks());
        refreshConsumeStatistics(consumeStatistics);
        creditTv.setText(ResourceUtil.getString(customer.getCredit() == 1 ? R.string.allow : R.string.not_allow));
        qqTv.setText(customer.getQq());

        // The choose button's text follows whether this member is already selected, matching the
        // toggle in onClick.
        if (customer.equals(RamStatic.PosSession.sellingData.customer)) {
            chooseBtn.setText(R.string.cancel_selection);
        } else {
            chooseBtn.setText(R.string.select_customer);
        }

        CustomerPointRule customerPointRule = RamStatic.pointRule;
        // Point exchange shows only for exchange types 2 or 3 and a positive point balance.
        if (customerPointRule != null
                && (customerPointRule.getPointExchangeType() == 2
                || customerPointRule.getPointExchangeType() == 3)
                && customer.getPoint().compareTo(BigDecimal.ZERO) > 0) {
            exchangeBtn.setVisibility(View.VISIBLE);
        } else {
            exchangeBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(customer.getPassword())) {
            passwordIv.setImageResource(R.drawable.customer_password_small);
        }

        customerNiv.setDefaultImageResId(R.drawable.customer_img);
        customerNiv.setErrorImageResId(R.drawable.customer_img);
        loadPhoto(customer);

        refreshReturnCardButton();
        // When manual points are not allowed, the add-point button is hidden entirely beside the
        // exchange button and kept as empty space otherwise.
        addPointBtn.setVisibility(AppConfig.allowAddPoint ? View.VISIBLE : (exchangeBtn.getVisibility() == View.VISIBLE ? View.GONE : View.INVISIBLE));

        loadCustomerAttributes();
        // The birthday tip shows when enabled and the birthday string contains today's month and
        // day, such as "-05-01" for the first of May.
        llBirthday.setVisibility(AppConfig.showBirthdayTip && customer.getBirthday() != null && customer.getBirthday().contains(DateUtil.millis2String(System.currentTimeMillis(), "MM-dd")) ? View.VISIBLE : View.GONE);
    }

    /**
     * Cuts date-time strings to their first ten characters. Shorter, null or empty input is
     * returned unchanged.
     */
    private String trimToDate(String input) {
        if (!StringUtil2.isEmpty(input) && input.length() > 10) {
            input = input.substring(0, 10);
        }

        return input;
    }

    private String formatLunarBirthday(String lunarBirthday) {
        lunarBirthday = trimToDate(lunarBirthday);
        if (StringUtil2.isEmpty(lunarBirthday)) {
            return lunarBirthday;
        }

        // Only a yyyy-MM-dd shaped value is converted to lunar text. Anything else, or a
        // conversion error, returns the trimmed value.
        if (lunarBirthday.length() != 10
                || lunarBirthday.charAt(4) != '-'
                || lunarBirthday.charAt(7) != '-') {
            return lunarBirthday;
        }

        try {
            return DateUtil.formatLunarDate(lunarBirthday);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lunarBirthday;
    }

    private String formatBirthday(SdkCustomer customer) {
        String birthday = trimToDate(customer.getBirthday());
        String lunarBirthDay = formatLunarBirthday(customer.getLunarBirthday());

        // With both dates, the solar date comes first and the lunar text follows in full-width
        // parentheses. With only one, that one is shown, and the result may be null.
        if (!StringUtil2.isEmpty(birthday) && !StringUtil2.isEmpty(lunarBirthDay)) {
            return birthday + "（" + lunarBirthDay + "）";
        } else if (!StringUtil2.isEmpty(lunarBirthDay)) {
            return lunarBirthDay;
        } else {
            return birthday;
        }
    }

    private void refreshDiscountTimes() {
        if (discountTimeDto != null) {
            Integer limitTotal = discountTimeDto.getMaxDiscountTimeRemaining();
            Integer limitEveryDay = discountTimeDto.getMaxDiscountTimeInDay();

            // A missing limit is shown as "-". A daily limit of 3 with 1 used today shows 2
            // remaining for today.
            String totalRemaining = limitTotal != null ? String.valueOf(limitTotal) : "-";

            String todayRemaining = "-";
            if (limitEveryDay != null) {
                Integer usedTodayTime = discountTimeDto.getTodayDiscountTicketNum();
                if (usedTodayTime != null) {
                    todayRemaining = String.valueOf(limitEveryDay - usedTodayTime);
                }
            }
            discount_times_tv.setText(getString(R.string.customer_times_with_day_hd, totalRemaining, todayRemaining));

            discount_times_tv.setVisibility(View.VISIBLE);
            discount_times_detail_btn.setVisibility(View.VISIBLE);
        } else {
            discount_times_tv.setVisibility(View.GONE);
            discount_times_detail_btn.setVisibility(View.GONE);
        }

    }

    private void refreshConsumeStatistics(CustomerAttachedInfo.ConsumeStatistics consumeStatistics) {
        boolean visible = DeviceUtil.isCustomerMonthlyStatsEnabled();
        customerConsumeStatisticsLl.setVisibility(visible ? View.VISIBLE : View.GONE);
        customerConsumeStatisticsDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The statistics row follows the device feature. Amounts missing from the statistics fall
        // back as getTotalConsumeAmount decides, and a missing monthly amount is formatted as
        // null.
        if (visible) {
            BigDecimal total = getTotalConsumeAmount(consumeStatistics);
            totalTicketAmountTv.setText(formatAmountWithSymbol(total));
            BigDecimal thisMonthTotal = consumeStatistics == null ? null : consumeStatistics.getThisMonthTicketAmount();
            thisMonthTicketAmountTv.setText(formatAmountWithSymbol(thisMonthTotal));
        }
    }

    private String formatAmountWithSymbol(BigDecimal amount) {
        return AppHelper.currencySymbol + DecimalUtil.format(amount);
    }

    private BigDecimal getTotalConsumeAmount(CustomerAttachedInfo.ConsumeStatistics consumeStatistics) {
        BigDecimal result = null;

        if (consumeStatistics != null) {
            // One industry type reads total pay, the others total ticket amount. When the
            // statistics lack it, the member's own total ticket amount is used.
            if (AppConfig.industryType == 8) {
                result = consumeStatistics.getTotalPay();
            } else {
                result = consumeStatistics.getTotalTicketAmount();
            }
        }

        if (result == null && customer != null) {
            result = customer.getTotalTicketAmount();
        }

        return result;
    }

    private void loadPhoto(SdkCustomer customer) {
        String photoPath = customer.getPhotoPath();
        // A photo path is prefixed with the image host. Without one, a null URL makes the view
        // show its default image.
        if (StringUtil2.isNotEmpty(photoPath)) { //有图片
            String photoUrlMain = ApiConfig.imageHost + photoPath;
            customerNiv.setImageUrl(photoUrlMain, ManagerApp.getImageLoader());
        } else {
            customerNiv.setImageUrl(null, ManagerApp.getImageLoader());
        }
    }

    private void refreshPassProducts() {
        if (checkedPassProducts == null
                || checkedPassProducts.size() == 0) {
            passProductTv.setText(R.string.null_str);
            passProductCheckBtn.setVisibility(View.GONE);

            passProductConsumeBtn.setVisibility(View.GONE);
            passProductDetailBtn.setVisibility(View.GONE);
        } else {
            int cnt = 0;

            // Only usable pass products are counted: enabled, with times left and not expired by
            // string comparison with now. Three products with one expired show 2.
            for (CheckedPassProduct chk : checkedPassProducts) {
                PassProduct passProduct = chk.getPassProduct();

                String useDeadline = passProduct.getExpireDate();
                String now = DateUtil.getNowDateTimeStr();

                if (passProduct.getEnable() != 0
                        && passProduct.getAvailableTimes() > 0
                        && (StringUtil2.isEmpty(useDeadline) || useDeadline.compareTo(now) >= 0)) {
                    cnt++;
                }
            }

            passProductTv.setText(cnt + ResourceUtil.getString(R.string.unit_zhang));
            passProductCheckBtn.setVisibility(View.VISIBLE);

            passProductConsumeBtn.setVisibility(View.GONE);
            passProductDetailBtn.setVisibility(View.GONE);
        }
    }

    private void refreshCouponCount() {
        // The count covers only coupons counted as valid, and the check button becomes invisible
        // only when the list is empty, so a list of expired coupons shows 0 with the button
        // visible.
        Integer availableCount = CustomerRequests.countValidCoupons(coupons);
        if (availableCount > 0) {
            couponTv.setText(availableCount + "");
        } else {
            couponTv.setText("0");
        }

        couponCheckBtn.setVisibility(CollectionUtil.isEmpty(coupons) ? View.INVISIBLE : View.VISIBLE);
    }

    private void refreshReturnCardButton() {
        // With returns disabled the button keeps its layout state. Otherwise a positive balance
        // enables "return card", a negative balance on a credit member shows "payment", and a null
        // or other balance hides it.
        if (!AppConfig.allowReturnCard) {
            return;
        }
        returnCardBtn.setVisibility(View.VISIBLE);
        returnCardBtn.setText(R.string.return_card);

        BigDecimal money = customer.getMoney();
        if (money == null) {
            returnCardBtn.setVisibility(View.INVISIBLE);
        } else if (money.compareTo(BigDecimal.ZERO) > 0) {
            returnCardBtn.setEnabled(true);
        } else if (customer.getCredit() == 1
                && money.compareTo(BigDecimal.ZERO) < 0) {
            //允许赊销的时候才会透支，否则只能充值
            returnCardBtn.setEnabled(true);
            returnCardBtn.setText(R.string.payment);
        } else {
            returnCardBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshSubsidy(SdkCustomer customer) {
        // The subsidy row is shown only when the device supports subsidy balances; it is never
        // hidden here.
        if (DeviceUtil.supportsSubsidyBalance()) {
            subsidies_balance_ll.setVisibility(View.VISIBLE);
            subsidiesBalanceOnline.setVisibility(View.VISIBLE);
            subsidyBalanceTv.setText(DecimalUtil.format(customer.getSubsidyBalance()));
        }
    }

    private void refreshPrivilegeCardCount() {
        int cnt = 0;
        // Counts only cards that pass isPrivilegeCardUsable; an empty or null list shows 0.
        if (CollectionUtil.isNotEmpty(privilegeCards)) {
            for (CustomerPrivilegeCardDto vo : privilegeCards) {
                if (isPrivilegeCardUsable(vo)) {
                    cnt++;
                }
            }
        }
        privilegeCardCountTv.setText(cnt + "");
    }

    private void refreshPrepaidCardSummary() {
        if (prepaidCards == null || prepaidCards.isEmpty()) {
            prepaidCardTv.setText(R.string.customer_prepaid_card_none);
            return;
        }

        BigDecimal totalBalance = BigDecimal.ZERO;
        // Null cards and null balances are skipped in the sum but still counted in the card
        // number. Balances 50, null and 30 show 3 cards with 80.
        for (PrepaidCard prepaidCard : prepaidCards) {
            if (prepaidCard != null && prepaidCard.getBalance() != null) {
                totalBalance = totalBalance.add(prepaidCard.getBalance());
            }
        }
        String balance = AppHelper.currencySymbol + DecimalUtil.format(totalBalance);
        prepaidCardTv.setText(getString(R.string.customer_prepaid_card_summary, prepaidCards.size(), balance));
    }

    private void refreshTags() {
        // A new adapter is set on every refresh. The item spacing is added only once, guarded by
        // dividerDrawable.
        CustomerTagAdapter customerTagAdapter = new CustomerTagAdapter(tags);
        tagRv.setAdapter(customerTagAdapter);
        if (dividerDrawable == null) {
            dividerDrawable = getActivity().getResources().getDrawable(R.drawable.rc_space);
            tagRv.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, dividerDrawable));
        }
    }

    private void refreshPets() {
        // The pets and babies section is made only in a pet or baby shop (industry type 5 or 4).
        if (petsAdapter == null) {
            return;
        }
        // A member in a pregnancy type gets one extra baby entry named for preconception (1) or
        // pregnancy (2, with the expected birth date). An entry with the same name already in the
        // list is not added again.
        if (AppConfig.industryType == 4 && customer.getPregnancyType() != null) {
            if (babies == null) {
                babies = new ArrayList<>();
            }

            CustomerBaby baby = new CustomerBaby();
            switch (customer.getPregnancyType()) {
                case 1://备孕
                    baby.setName(getString(R.string.baby_preconception));
                    baby.setPregnancyType(1);
                    break;
                case 2://孕期
                    baby.setName(getString(R.string.baby_pregnancy));
                    baby.setPregnancyType(2);
                    baby.setBirthDay(customer.getChildbirthExceptedDate());
                    break;
                default:
                    break;
            }

            boolean duplicateBaby = false;
            for (CustomerBaby b : babies) {
                if (b.getName().equals(baby.getName())) {
                    duplicateBaby = true;
                }
            }

            if (!duplicateBaby) {
                babies.add(baby);
            }
        }

        // With neither pets nor babies the "add" text replaces the list and the more/add row is
        // left as it was.
        if (CollectionUtil.isNotEmpty(pets) || CollectionUtil.isNotEmpty(babies)) {
            customerPetsRecyclerview.setVisibility(View.VISIBLE);
            petsAdapter.setData(pets, babies);
            customerAddPetTv.setVisibility(View.GONE);
        } else {
            customerPetsRecyclerview.setVisibility(View.GONE);
            customerAddPetTv.setVisibility(View.VISIBLE);
            return;
        }

        // More than three pets or babies switches from the plus icon to the row with "more" and
        // "add" buttons.
        if ((pets != null && pets.size() > 3)
                || (babies != null && babies.size() > 3)) {
            customerPetOperaLl.setVisibility(View.VISIBLE);
            customerPetAdd.setVisibility(View.GONE);
        } else {
            customerPetOperaLl.setVisibility(View.GONE);
            customerPetAdd.setVisibility(View.VISIBLE);
        }
    }

    private void showRefundDialog(final SuggestionRefundBalance suggestionRefundBalance) {
        BigDecimal personalMoney = BigDecimal.ZERO;
        if (customer.getGiftMoney() != null) {
            personalMoney = customer.getGiftMoney();
        }
        // Gift money is subtracted from the balance to get the amount to give back. Money 100 with
        // gift 20 gives 80, which is compared with the suggested refund on confirm.
        BigDecimal giveBackMoney = customer.getMoney().subtract(personalMoney);
        BigDecimal refundAmount = suggestionRefundBalance.getSuggestionRefundAmount();
        String message = getString(R.string.return_card_desc2,
                customer.getName(),
                DecimalUtil.formatMoney(customer.getMoney()),
                DecimalUtil.formatMoney(giveBackMoney),
                DecimalUtil.formatMoney(customer.getGiftMoney()),
                DecimalUtil.formatMoney(suggestionRefundBalance.getTotalRewardAmount()),
                DecimalUtil.format(refundAmount),
                DecimalUtil.format(refundAmount));

        // The per-log refund plan is built before the message, so its pay-method totals can be
        // appended.
        rechargeLogsMap = buildRefundMap(suggestionRefundBalance);
        message = appendPayMethodSummary(message);

        WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.return_card_warn), message);
        dialogFragment.setCancelText(getString(R.string.return_card_cancel));
        dialogFragment.setExtraText(getString(R.string.select_guider));
        dialogFragment.setPositiveText(getString(R.string.return_card_now));
        dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm(Intent data) {
                // When the suggested refund differs from balance minus gift, an extra warning must
                // be confirmed first. When they match, the refund starts at once.
                if (refundAmount.compareTo(giveBackMoney) != 0) {
                    showRefundWarning(suggestionRefundBalance);
                } else {
                    doRefundBalance(suggestionRefundBalance);
                }
            }

            @Override
            public void onExtra(Intent data) {
                // The extra button picks guiders and then refunds the suggested amount in cash,
                // without the per-log walk.
                showGuiderSelectorAfterRefund(suggestionRefundBalance);
            }
        });
        dialogFragment.show(requireActivity());
    }

    @NonNull
    private String appendPayMethodSummary(String message) {
        if (rechargeLogsMap != null && rechargeLogsMap.size() != 0) {
            // Amounts are summed per pay method, so two logs of 30 and 20 by the same method show
            // once as 50. The trailing comma is removed before the text is appended.
            StringBuilder stringBuilder = new StringBuilder(400);
            Set<SuggestionRefundBalance.RechargeLogsBean> keys = rechargeLogsMap.keySet();

            HashMap<String, BigDecimal> payMethodAmountMap = new HashMap<>(keys.size());
            for (SuggestionRefundBalance.RechargeLogsBean bean : keys) {
                String payMethodStr = bean.getPayMethod();
                BigDecimal amount = payMethodAmountMap.get(payMethodStr);
                if (amount == null) {
                    payMethodAmountMap.put(payMethodStr, rechargeLogsMap.get(bean));
                } else {
                    payMethodAmountMap.put(payMethodStr, amount.add(rechargeLogsMap.get(bean)));
                }
            }

            Set<String> payMethodKeys = payMethodAmountMap.keySet();
            stringBuilder.append("\n其中:");
            for (String key : payMethodKeys) {
                stringBuilder.append(key).append(':')
                        .append(DecimalUtil.format(payMethodAmountMap.get(key))).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            message += stringBuilder;
        }
        return message;
    }

    private HashMap<SuggestionRefundBalance.RechargeLogsBean, BigDecimal> buildRefundMap(SuggestionRefundBalance suggestionRefundBalance) {
        HashMap<SuggestionRefundBalance.RechargeLogsBean, BigDecimal> refundMap = new HashMap<>(8);
        // Per-log refunds apply only with a take-card configuration, a take-card time and at least
        // one recharge log. Otherwise the map stays empty.
        if (AppConfig.takeCardConfig == null) {
            return refundMap;
        }

        String takeCardTime = suggestionRefundBalance.getCustomerTakeCardTime();
        if (StringUtil2.isEmpty(takeCardTime)) {
            return refundMap;
        }

        List<SuggestionRefundBalance.RechargeLogsBean> rechargeLogsBeans = suggestionRefundBalance.getRechargeLogs();
        if (CollectionUtil.isEmpty(rechargeLogsBeans)) {
            return refundMap;
        }

        // The server's list is reversed in place before walking. Only type 0 logs count, and the
        // walk stops at the first log older than the take-card time.
        Collections.reverse(rechargeLogsBeans);
        BigDecimal nowMoney = customer.getMoney();
        for (SuggestionRefundBalance.RechargeLogsBean bean : rechargeLogsBeans) {
            if (bean.getRechargeType() != 0) {
                continue;
            }

            if (bean.getDatetime().compareTo(takeCardTime) < 0) {
                break;
            }

            // Each log covers as much of the balance as it can. With balance 150 and logs of 100
            // then 80, the first takes 100 and the second takes the remaining 50.
            if (bean.getRechargeMoney().compareTo(nowMoney) >= 0) {
                refundMap.put(bean, nowMoney);
                break;
            }

            BigDecimal rechargeAmount = bean.getRechargeMoney();
            refundMap.put(bean, rechargeAmount);
            nowMoney = nowMoney.subtract(rechargeAmount);
        }
        return refundMap;
    }

    private void showGuiderSelector(final SuggestionRefundBalance suggestionRefundBalance) {
        // Several guiders may be picked unless the config allows only one.
        PopupGuiderSelector popupGuiderSelector = PopupGuiderSelector.newInstance(null, !AppConfig.singleGuiderSelect);
        popupGuiderSelector.setGuiderSelectListener(guiders -> onGuiderSelected(suggestionRefundBalance, guiders));
        ((BaseActivity) getActivity()).addFragment(popupGuiderSelector);
    }

    private void showGuiderSelectorAfterRefund(final SuggestionRefundBalance suggestionRefundBalance) {
        showGuiderSelector(suggestionRefundBalance);
    }

    private void onPassProductResult(int resultCode, Intent data) {
        //通票界面返回
        if (resultCode == 1) {
            String tag = tagPrefix + "customerAttachedInfo";
            showLoading();
            CustomerRequests.queryCustomerAttachedInfoWithDefaultsAll(tagPrefix, customer.getUid());
            addRequestTag(tag);
        }

    }

    private void onPrivilegeCardResult(boolean needSelect, CustomerPrivilegeCardVO customerPrivilegeCardVO) {
        // The flag and the card uid are read when the reloaded attached info arrives, which calls
        // applyPrivilegeCard.
        this.needAutoSelectCard = needSelect;
        if (customerPrivilegeCardVO != null) {
            privilegeCardUid = customerPrivilegeCardVO.getUid();
        }
        showLoading();
        CustomerRequests.queryCustomerAttachedInfoWithDefaultsAll(tagPrefix, customer.getUid());
        addRequestTag(tagPrefix + "customerAttachedInfo");
    }

    private void checkEditAuth() {
        // Editing needs the config switch. The logged-in cashier either has the edit permission
        // code or gets authorization through a dialog.
        if (!AppConfig.allowEditCustomer) {
            showToast(getString(R.string.has_no_auth));
            return;
        }

        // 有权限直接进入
        if (RamStatic.cashierData.getLoginCashier().hasAuth(1369619075620716937L)) {
            openEditCustomer(customer);
        } else {
            AuthDialogFragment dialogFragment = AuthDialogFragment.newInstance(1369619075620716937L);
            dialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier sdkCashier) {
                    openEditCustomer(customer);
                }

                @Override
                public void onCancel() {
                }
            });
            dialogFragment.show(requireActivity());
        }
    }

    private void onGuiderSelected(SuggestionRefundBalance suggestionRefundBalance, List<SdkGuider> guiders) {
        this.guiders = guiders;
        SdkGuider guider = null;
        if (CollectionUtil.isNotEmpty(guiders)) {
            // Only the first chosen guider's uid goes with the recharge request, or 0 when none
            // was chosen. The full list is kept for the receipt.
            guider = guiders.get(0);
        }

        refundAmount = suggestionRefundBalance.getSuggestionRefundAmount().negate();
        // This path refunds the server's total reward as the gift part, not the
        // balance-minus-refund value used by doRefundBalance.
        giftRefundAmount = suggestionRefundBalance.getTotalRewardAmount().negate();
        refundOrderNo = DateUtil.getNowDateTimeStr();

        showLoading(getString(R.string.return_card_ing));
        String tag = tagPrefix + "customerRecharge";
        CustomerRequests.rechargeCash(customer, refundAmount, giftRefundAmount, refundOrderNo, guider == null ? 0L : guider.getUid(), tag);
        addRequestTag(tagPrefix + "customerRecharge");
    }

    private void showRefundWarning(final SuggestionRefundBalance suggestionRefundBalance) {
        BaseDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.return_charge_money_hint));
        warningDialogFragment.show(requireActivity());
        // Confirming this warning starts doRefundBalance; cancel and close leave the balance
        // untouched.
        warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm(@Nullable Intent data) {
                doRefundBalance(suggestionRefundBalance);
            }
        });
    }

    private void finishFragment() {
        // Closes through the activity's back handling, then sets result 0. It does nothing once
        // the fragment is detached.
        if (isAttached()) {
            getActivity().onBackPressed();
            setResult(0, null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the host's own back handling runs.
        return false;
    }

}
