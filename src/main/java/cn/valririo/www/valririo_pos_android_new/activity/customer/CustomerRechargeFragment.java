/*
 * Runs the customer balance top-up screen, or a card refund when a return-card amount is passed
 * in. The cashier enters an amount and a gift, or picks a charge rule from the local database,
 * then chooses a pay method, guiders and a remark. The confirm click fills rechargeAmount and
 * hands it to processRecharge. Depending on the method, that step sends a server validation
 * request, starts a payment terminal, KPay, a scanner or the AllInHk helper, or goes straight to
 * dispatchPay. Results come back through onActivityResult or the Otto-subscribed onHttpRespond,
 * then afterRechargeSuccess, submitRecharge and the finish chain. Callbacks read back the shared
 * fields payMethod, chargeRule, customerUid and rechargeAmount, so the order in which they are set
 * matters.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import com.squareup.otto.Subscribe;
import log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.checkout.discount.rule.promotion.PromotionUtils;
import cn.leapad.valririo.sync.entity.SyncChargeRuleGiftItem;
import cn.leapad.valririo.sync.entity.SyncInvoiceUserSetting;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.payment_equipment.PaymentResult;
import cn.valririo.www.hardware.printer.oject.DrawerOpenReceipt;
import cn.valririo.www.hardware.printer.oject.RechargeReceipt;
import cn.valririo.www.http.pay.kpay.bean.KPayRequest;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.ChargeRule;
import cn.valririo.www.mo.CommissionRuleSourceType;
import cn.valririo.www.mo.SaleGuiderType;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.SdkSchemeCommission;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.CustomerEvent;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayMethodAdapter;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.WaitOnlinePayScannerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.kpay.KPayActivity;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.payment.PayActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.MorePopupMenu;
import cn.valririo.www.valririo_pos_android_new.view.ValririoCircleCheckBox;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkShoppingCard;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ThirdPartyDrivePayConfig;
import cn.valririo.www.vo.pay.PaymentPayRequest;
import cn.valririo.www.vo.pay.PaymentPayResponse;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.bridge.CustomerRequests;
import app.db.CashierAuth;
import app.db.ChargeRuleDao;
import app.db.CustomPayMethodDao;
import app.db.DatabaseHelper;
import app.db.GiftItemDao;
import app.db.InvoiceSettingDao;
import app.db.ShoppingCardRuleDao;

import display.ResourceUtil;

import api.ApiConfig;
import api.ApiRequest;

import callback.CommonApiListener;

import formatter.ChargeRuleFormatter;

import pay.allinhk.AllInHkPayHelper;

import scanpay.ScanPayChecker;

import pay.PayLauncher;

import equipment.PayEquipment;
import equipment.PaymentEquipmentHelper;

import app.debuglog.DebugLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment holds the whole recharge flow as mutable fields rather than passing values between
 * steps. Any callback (activity result, HTTP response, dialog) may run after the cashier has
 * touched the screen again, and it reads the fields as they are at that moment.
 */
public class CustomerRechargeFragment extends BaseFragment {

    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.printCheckBox)
    ValririoCircleCheckBox printCheckBox;
    @BindView(R.id.checkbox_tv)
    TextView printTv;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.help_tv)
    TextView helpTv;
    @BindView(R.id.content_ll)
    FrameLayout contentLl;
    @BindView(R.id.recharge_tv)
    AppCompatTextView rechargeTv;
    @BindView(R.id.symbol_1_tv)
    TextView symbol1Tv;
    @BindView(R.id.recharge_ll)
    LinearLayout rechargeLl;
    @BindView(R.id.gift_tv)
    AppCompatTextView giftTv;
    @BindView(R.id.symbol_2_tv)
    TextView symbol2Tv;
    @BindView(R.id.gift_ll)
    LinearLayout giftLl;
    @BindView(R.id.pay_method_rv)
    RecyclerView payMethodRv;
    @BindView(R.id.recharge_title_tv)
    TextView rechargeTitleTv;
    @BindView(R.id.recharge_rule_dv)
    View rechargeRuleDv;
    @BindView(R.id.pass_product_list)
    ListView rechargeRuleList;
    @BindView(R.id.pass_product_ll)
    LinearLayout rechargeRuleListLl;
    @BindView(R.id.tittle_dv)
    View tittleDv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.info_ll)
    LinearLayout infoLl;
    @BindView(R.id.normal_ll)
    LinearLayout normalLl;
    @BindView(R.id.choose_regular_tv)
    TextView chooseRegularTv;
    @BindView(R.id.regular_ll)
    LinearLayout regularLl;
    @BindView(R.id.guider_tv)
    TextView guiderTv;
    @BindView(R.id.currency_symbol_tv)
    TextView currencySymbolTv;
    @BindView(R.id.guider_ll)
    LinearLayout guiderLl;
    @BindView(R.id.guider_str_tv)
    TextView guiderStrTv;
    @BindView(R.id.action_3_tv)
    TextView action3Tv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.category_tv)
    TextView categoryTv;
    @BindView(R.id.checkbox)
    CheckBox printCb;

    /**
     * Replaced by a new instance on every refreshPayMethods call. processRecharge reads its first
     * selected index to choose payMethod, and the recharge watcher switches its negative mode.
     */
    private RechargePayMethodAdapter payMethodAdapter;
    /**
     * Set from the adapter selection in processRecharge. It can later be replaced by
     * restorePayMethod (terminal result) or by a merged method in dispatchPay.
     * buildRechargeParams, submitRecharge and onHttpRespond all read this field, not the argument
     * they were given.
     */
    private SdkCustomerPayMethod payMethod;
    /**
     * One list instance, shared with the item decoration added in onCreateView and with each new
     * adapter. refreshPayMethods clears and refills it in place instead of reassigning it, so the
     * decoration keeps seeing the current entries.
     */
    private List<SdkCustomerPayMethod> payMethods = new ArrayList<>(10);
    private ChargeRuleAdapter ruleAdapter;
    /**
     * Result of the latest queryChargeRules call. The rule list's item positions index straight
     * into it, because each ChargeRuleAdapter is built from this same list.
     */
    private List<ChargeRule> chargeRules;

    /**
     * Selected rule, or null. When null, the gift comes from giftTv, no gift points are sent,
     * chargeRuleUid is sent as 0, and in rule-amount mode the recharge amount becomes null.
     */
    private ChargeRule chargeRule;
    private SdkCustomer customer;
    /**
     * Regenerated by processRecharge at the start of each attempt and after a failed PayActivity
     * result. It is the order number for PayActivity, the "uid" request parameter, the terminal's
     * third uid and the KPay request id.
     */
    private long customerUid;
    private List<SdkShoppingCard> shoppingCards;
    /**
     * Non-null switches the screen into refund mode. Labels change, rechargeType becomes 1, the
     * guider requirement is skipped, and submitRecharge also charges the debt total.
     */
    private String returnCardAmount;
    /**
     * Read back with getInt and a default of 0, so the two factories that do not set it send 0 as
     * isTakeCard.
     */
    private Integer isTakeCard;
    /**
     * When positive, rules of any ruleType are listed instead of only ruleType 0 or null.
     * searchCustomerThenFinish then reloads the customer after a ruleType 1 rule.
     */
    private BigDecimal sellAmount;
    /**
     * Pay-method codes allowed by the selected rule, passed to fillPayMethods. Editing the amount
     * or the gift resets it to an empty string and rebuilds the method list.
     */
    private String rulePayMethods;
    /**
     * A value of 1 disables the gift input, vetoes clicks on the code 1 method, and makes
     * selectDefaultPayMethod skip that method.
     */
    private Integer customerRechargeToHeadquarter;
    /**
     * One keypad shared by the amount and gift fields. It is created for whichever field is tapped
     * first and then retargeted with setTarget and setAnchor.
     */
    private NumberKeypadDialog keypadDialog;
    /**
     * Guiders chosen in the selector popup. They are sent as saleGuiderList or as a single
     * guiderUid, and printed on the receipt.
     */
    private List<SdkGuider> guiders;
    /**
     * Deep copy of the logged-in cashier used for pay-method permission checks and the PayActivity
     * job number. startPayment replaces it with whichever cashier authorizes a method, and that
     * cashier stays in use for the rest of this screen's life.
     */
    private SdkCashier cashier = RamStatic.cashierData.getLoginCashier().deepCopy();

    // 防止TextWatcher递归
    private boolean keypadBlock = false;
    /**
     * Amount string taken at confirm time and re-taken after each external payment. submitRecharge
     * parses it for the cashier totals and the receipt, and onHttpRespond passes it on after
     * validation.
     */
    private String rechargeAmount = null;
    /**
     * Code returned by the scanner activity. PayActivity uses it as the auth code; it is set back
     * to null before dispatchPay after terminal, third-party or KPay payments.
     */
    private String onlinePayCode = null;
    /**
     * Stamped by every buildRechargeParams call, so the value from the last request built
     * (validation or actual recharge) is the one printed on the receipt.
     */
    private String payDateTime = null;
    private String remark;
    /**
     * Mirrors the main print check box and the receipt box in the more-operation menu. It decides
     * between printing a receipt and only opening the drawer for code 1.
     */
    private boolean printReceipt = true;
    /**
     * Passed to RechargeReceipt. initPrintCheckBox sets it false unless both invoice settings
     * equal 1; the menu check box can set it again.
     */
    private boolean printInvoiceBarcode = true;

    /**
     * Plain recharge when returnCardAmount is null, refund mode otherwise. No sell amount or cards
     * are passed.
     */
    public static CustomerRechargeFragment newInstance(SdkCustomer sdkCustomer, String returnCardAmount) {
        CustomerRechargeFragment fragment = new CustomerRechargeFragment();
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", sdkCustomer);
        args.putString("returnCardAmount", returnCardAmount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the sale amount, which widens the rule query to ruleType rules and can trigger the
     * customer reload after success.
     */
    public static CustomerRechargeFragment newInstanceWithSell(SdkCustomer sdkCustomer, String returnCardAmount, String sellAmount) {
        CustomerRechargeFragment fragment = new CustomerRechargeFragment();
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", sdkCustomer);
        args.putString("returnCardAmount", returnCardAmount);
        args.putString("sellAmount", sellAmount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cards passed here go onto the receipt when no card query is needed after payment. isTakeCard
     * is stored as a serializable Integer and read back with getInt.
     */
    public static CustomerRechargeFragment newInstanceWithCards(SdkCustomer sdkCustomer, List<SdkShoppingCard> shoppingCards, Integer isTakeCard) {
        CustomerRechargeFragment fragment = new CustomerRechargeFragment();
        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", sdkCustomer);
        args.putSerializable("shoppingCard", (Serializable) shoppingCards);
        args.putSerializable("isTakeCard", isTakeCard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates and binds the layout, reads the arguments, sets up refund or rule-amount mode,
     * builds the pay-method row, then attaches the two field watchers and the rule-list click
     * handler. The initial rule query is posted, so it runs after the views are laid out.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewCreated comes from BaseFragment. A second call returns no view instead of inflating
        // and rebinding again.
        if (viewCreated) {
            return null;
        }
        // With an invalid session nothing is inflated. The flag is set so later calls also return
        // null.
        if (RamStatic.isSessionInvalid()) {
            viewCreated = true;
            return null;
        }

        rootView = inflater.inflate(R.layout.fragment_customer_recharge, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();

        // Read after ButterKnife binding because the code below writes the parsed values into
        // bound views. A missing "returnCardAmount" leaves the fragment in recharge mode.
        customer = (SdkCustomer) getArguments().getSerializable("sdkCustomer");
        shoppingCards = (List<SdkShoppingCard>) getArguments().getSerializable("shoppingCard");
        returnCardAmount = getArguments().getString("returnCardAmount");
        isTakeCard = getArguments().getInt("isTakeCard", 0);
        sellAmount = DecimalUtil.parse(getArguments().getString("sellAmount"));
        customerRechargeToHeadquarter = RamStatic.userOption.getCustomerRechargeToHeadquarter();

        // Prohibit check to headquarter by setting
        if (customerRechargeToHeadquarter != null && customerRechargeToHeadquarter == 1 || !AppConfig.allowGiftRecharge) {
            // The same headquarter/allowGiftRecharge check is applied again after every rule
            // click, so rule deselection cannot re-enable the gift field in these cases.
            giftLl.setEnabled(false);
        }

        symbol1Tv.setText(AppHelper.currencySymbol);
        symbol2Tv.setText(AppHelper.currencySymbol);
        currencySymbolTv.setText(AppHelper.currencySymbol);
        // Refund mode: the amount field is prefilled with the return-card amount and the title,
        // back, print and confirm texts switch to refund wording.
        if (returnCardAmount != null) {
            rechargeTv.setText(returnCardAmount);
            rechargeTitleTv.setText(R.string.payment_amount);
            backTv.setText(getString(R.string.customer_refund_str));
            printTv.setText(getString(R.string.customer_print_after_refund));
            okBtn.setText(getString(R.string.comfirm_refund));
        }

        // Rule-amount mode hides the free amount entry. The amount then comes only from the
        // selected rule's requireAmount, shown in priceTv.
        if (AppConfig.rechargeByRuleAmount) {
            normalLl.setVisibility(View.GONE);
            regularLl.setVisibility(View.VISIBLE);
        } else {
            regularLl.setVisibility(View.GONE);
            normalLl.setVisibility(View.VISIBLE);
        }

        if (DeviceUtil.isEmployeeMode()) {
            guiderStrTv.setText(R.string.employee);
        }

        // Pay methods scroll horizontally. The decoration is built once with the shared payMethods
        // list, which is why that list is never reassigned.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        payMethodRv.setLayoutManager(layoutManager);
        payMethodRv.addItemDecoration(new PayMethodAdapter.Decoration(payMethods));

        // Runs before the watchers are attached, so payMethodAdapter exists by the time
        // afterTextChanged calls setNegativeMode on it.
        refreshPayMethods();

        // Any change to the amount invalidates the current rule: the gift is reset, the selection
        // cleared, the rule list requeried for the new amount, and a rule's pay-method restriction
        // dropped.
        rechargeTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isActive is the BaseFragment flag; edits arriving while the fragment is inactive
                // are ignored entirely.
                if (!isActive) {
                    return;
                }
                // Set by the rule click handler while it writes both fields itself. Without this
                // check, those writes would clear the rule that was just selected and rebuild the
                // list under it.
                if (keypadBlock) {
                    return;
                }
                // Setting the gift to "0" also fires the gift watcher, which requeries the list
                // for the current amount before this method continues.
                giftTv.setText("0");
                if (categoryTv.getVisibility() == View.VISIBLE) {
                    categoryTv.setVisibility(View.GONE);
                }
                if (ruleAdapter != null) {
                    chargeRule = null;
                    ruleAdapter.clearSelection();
                }
                // In normal mode the query lists rules whose requireAmount is at most this value.
                // Example: typing 100 lists rules requiring 50 and 100 but not 200. With 0 there
                // is no amount filter.
                BigDecimal inputRechargeAmount = DecimalUtil.parse(rechargeTv.getText().toString());

                chargeRules = queryChargeRules(AppConfig.rechargeByRuleAmount, inputRechargeAmount, BigDecimal.ZERO);
                // A non-empty result gets a fresh adapter, which drops any earlier selection, and
                // reveals the list if it was hidden. An empty result removes the adapter and hides
                // both the list and its divider.
                if (chargeRules.size() > 0) {
                    chargeRule = null;
                    ruleAdapter = new ChargeRuleAdapter(chargeRules, getActivity(), rechargeRuleList, sellAmount);
                    rechargeRuleList.setAdapter(ruleAdapter);
                    if (rechargeRuleListLl.getVisibility() == View.INVISIBLE) {
                        rechargeRuleListLl.setVisibility(View.VISIBLE);
                        rechargeRuleDv.setVisibility(View.VISIBLE);
                    }
                } else {
                    chargeRule = null;
                    if (rechargeRuleListLl.getVisibility() == View.VISIBLE) {
                        rechargeRuleList.setAdapter(null);
                        rechargeRuleListLl.setVisibility(View.INVISIBLE);
                        rechargeRuleDv.setVisibility(View.INVISIBLE);
                    }
                }

                // Only rebuilds when a rule restriction was active, because refreshPayMethods
                // replaces the adapter and re-posts the default selection.
                if (!TextUtils.isEmpty(rulePayMethods)) {
                    rulePayMethods = "";
                    refreshPayMethods();
                }

                // A negative amount switches the method adapter to negative mode; for example
                // "-20" gives true and "20" gives false.
                payMethodAdapter.setNegativeMode(inputRechargeAmount.compareTo(BigDecimal.ZERO) < 0);
            }
        });

        // A custom gift and a charge rule exclude each other. A zero gift relists the rules for
        // the current amount; a non-zero gift clears the rule and hides the list.
        giftTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isActive) {
                    return;
                }
                if (keypadBlock) {
                    return;
                }
                String giftMoneyStr = giftTv.getText().toString();
                BigDecimal giftMoney = DecimalUtil.parse(giftMoneyStr);
                DebugLog.info("giftMoneyStr = " + giftMoneyStr);
                DebugLog.info("giftMoney = " + giftMoney);
                // Only zero reaches the query, which itself returns an empty list for any non-zero
                // gift.
                if (giftMoney.compareTo(BigDecimal.ZERO) == 0) {
                    BigDecimal inputRechargeAmount = DecimalUtil.parse(rechargeTv.getText().toString());
                    chargeRules = queryChargeRules(AppConfig.rechargeByRuleAmount, inputRechargeAmount, giftMoney);

                    if (chargeRules.size() > 0) {
                        chargeRule = null;
                        ruleAdapter = new ChargeRuleAdapter(chargeRules, getActivity(), rechargeRuleList, sellAmount);
                        rechargeRuleList.setAdapter(ruleAdapter);
                        if (rechargeRuleListLl.getVisibility() == View.INVISIBLE) {
                            rechargeRuleListLl.setVisibility(View.VISIBLE);
                            rechargeRuleDv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        chargeRule = null;
                        if (rechargeRuleListLl.getVisibility() == View.VISIBLE) {
                            rechargeRuleList.setAdapter(null);
                            rechargeRuleListLl.setVisibility(View.INVISIBLE);
                            rechargeRuleDv.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // A typed non-zero gift means the cashier is setting the bonus by hand, so no
                    // rule stays selected.
                    chargeRule = null;
                    if (rechargeRuleListLl.getVisibility() == View.VISIBLE) {
                        rechargeRuleList.setAdapter(null);
                        rechargeRuleListLl.setVisibility(View.INVISIBLE);
                        rechargeRuleDv.setVisibility(View.INVISIBLE);
                    }
                }

                // As in the amount watcher, a rule's pay-method restriction no longer applies once
                // the gift was edited.
                if (!TextUtils.isEmpty(rulePayMethods)) {
                    rulePayMethods = "";
                    refreshPayMethods();
                }
            }
        });

        // Toggles the tapped rule. In rule-amount mode it only updates the price and description.
        // In normal mode it writes the rule's amount and gift into the fields under keypadBlock,
        // so the watchers leave the selection alone.
        rechargeRuleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chargeRule = chargeRules.get(position);

                // selectRule returns whether the rule is now checked; tapping a checked rule
                // unchecks it and returns false.
                boolean ruleChecked = ruleAdapter.selectRule(chargeRule);

                if (AppConfig.rechargeByRuleAmount) {
                    if (ruleChecked) {
                        priceTv.setText(DecimalUtil.format(chargeRule.getRequireAmount()));
                        infoTv.setText(ChargeRuleFormatter.format(chargeRule));
                        infoLl.setVisibility(View.VISIBLE);
                    } else {
                        infoLl.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (ruleChecked) {
                        keypadBlock = true;
                        // Both field writes happen while keypadBlock is true, so neither watcher
                        // resets chargeRule or rebuilds the adapter.
                        rechargeTv.setText(DecimalUtil.format(chargeRule.getRequireAmount()));
                        giftTv.setText(DecimalUtil.format(chargeRule.getGiftAmount()));
                        // The bracketed shopping-card rule name is shown only when the rule gives
                        // a card; otherwise the label is emptied and hidden.
                        if (StringUtil2.isEmpty(chargeRule.getGiftShoppingCardRuleName())) {
                            categoryTv.setText("");
                            categoryTv.setVisibility(View.GONE);
                        } else {
                            categoryTv.setText("[" + chargeRule.getGiftShoppingCardRuleName() + "]");
                            categoryTv.setVisibility(View.VISIBLE);
                        }
                        // The gift is locked while a rule supplies it, so it cannot drift from the
                        // rule's giftAmount sent to the server.
                        giftLl.setEnabled(false);

                    } else {
                        // Deselecting resets both fields to 0 while the block is still on, so the
                        // list and the adapter state survive.
                        rechargeTv.setText("0");
                        giftTv.setText("0");
                        giftLl.setEnabled(true);
                        categoryTv.setVisibility(View.GONE);
                    }
                    // Prohibit check to headquarter by setting
                    if (customerRechargeToHeadquarter != null && customerRechargeToHeadquarter == 1 || !AppConfig.allowGiftRecharge) {
                        giftLl.setEnabled(false);
                    }
                    keypadBlock = false;
                }
                // A checked rule limits the pay methods to its paymethods string; unchecking
                // removes the limit. Either way the method row is rebuilt below.
                if (!ruleChecked) {
                    chargeRule = null;
                    rulePayMethods = "";
                } else {
                    rulePayMethods = chargeRule.getPaymethods();
                }

                refreshPayMethods();
            }
        });

        // Posted so it runs after the first layout pass. With zero amount and zero gift, the query
        // has no amount filter and lists every currently valid rule for the customer's category.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                printCb.setChecked(true);
                chargeRules = queryChargeRules(AppConfig.rechargeByRuleAmount, BigDecimal.ZERO, BigDecimal.ZERO);
                ruleAdapter = new ChargeRuleAdapter(chargeRules, getActivity(), rechargeRuleList, sellAmount);
                rechargeRuleList.setAdapter(ruleAdapter);
                // In rule-amount mode an empty result replaces the prompt text, because there is
                // nothing to choose from.
                if (AppConfig.rechargeByRuleAmount && CollectionUtil.isEmpty(chargeRules)) {
                    chooseRegularTv.setText(R.string.no_recharge_rules);
                }

                if (rechargeRuleListLl.getVisibility() == View.INVISIBLE) {
                    rechargeRuleListLl.setVisibility(View.VISIBLE);
                    rechargeRuleDv.setVisibility(View.VISIBLE);
                }
            }
        });


        // Reads the invoice settings and binds the print check box listener before the view is
        // returned.
        initPrintCheckBox();

        return rootView;
    }


    /**
     * Only delegates; this fragment keeps no view resources of its own to release here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Routes results of the activities this fragment starts. 12356 is the scanner, 6030 is
     * PayActivity, PaymentEquipmentHelper.REQUEST_CODE is the payment terminal, and 6037 is KPay.
     * Each success branch re-takes rechargeAmount before continuing, because the cashier may have
     * edited the fields meanwhile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getInstance().debug(tagPrefix + "onActivityResult requestCode:" + requestCode + ",resultCode = " + resultCode);

        // After a scan, the amount is taken the same way as on confirm, and the scanned code is
        // stored for PayActivity.
        if (requestCode == 12356 && resultCode == Activity.RESULT_OK) {
            if (AppConfig.rechargeByRuleAmount) {
                if (chargeRule != null) {
                    rechargeAmount = DecimalUtil.format(chargeRule.getRequireAmount());
                }
            } else {
                rechargeAmount = rechargeTv.getText().toString();
            }

            onlinePayCode = data.getStringExtra("code");

            // Scanner-type methods hand the code to KPay. Other methods go to dispatchPay, which
            // skips the scanner step because the code is no longer empty.
            if (ScanPayChecker.INSTANCE.isScannerPayMethod(payMethod.getCode())) {
                // Despite its name, form_giftMoney holds the recharge amount, which becomes the
                // KPay request amount.
                BigDecimal form_giftMoney = DecimalUtil.parse(rechargeAmount);
                startKPay(onlinePayCode, form_giftMoney);
            } else {
                dispatchPay(rechargeAmount, onlinePayCode);
            }

        } else if (requestCode == 6030) {
            // PayActivity already charged the customer online, so success goes straight to
            // afterRechargeSuccess without another server recharge call.
            Logger.getInstance().debug(tagPrefix + "PayActivity 回调:" + resultCode);
            if (resultCode == Activity.RESULT_OK) {

                PaymentPayResponse paymentPayResponse = (PaymentPayResponse) data.getSerializableExtra("paymentPayResponse");

                afterRechargeSuccess();

            } else {
                // A failed or cancelled online payment gets a fresh order number, so the next
                // attempt does not reuse the old one.
                customerUid = DecimalUtil.generateUid();
            }
        } else if (requestCode == PaymentEquipmentHelper.REQUEST_CODE) {
            DebugLog.info("resultCode = " + resultCode);
            // The terminal's result object decides the outcome; resultCode 0 is treated as paid,
            // and other values show the terminal's message.
            final PaymentResult result = (PaymentResult) data.getSerializableExtra("payResultData");

            if (Activity.RESULT_OK == resultCode) {
                if (result.getResultCode() == 0) {
                    showToast(R.string.pay_success);
                    if (AppConfig.rechargeByRuleAmount) {
                        if (chargeRule != null) {
                            rechargeAmount = DecimalUtil.format(chargeRule.getRequireAmount());
                        }
                    } else {
                        rechargeAmount = rechargeTv.getText().toString();
                    }

                    // The terminal reports the method it actually used. restorePayMethod swaps
                    // payMethod to that entry, so the server record, the totals and the receipt
                    // name the same method.
                    SdkTicketPayment payment = (SdkTicketPayment) data.getSerializableExtra("pay_type");
                    restorePayMethod(payment);
                    onlinePayCode = null;
                    // With a null code, dispatchPay goes straight on to startPayment for
                    // non-online methods, which posts the recharge to the server.
                    dispatchPay(rechargeAmount, null);
                } else if (result.getResultCode() == 1 && AppConfig.deviceModel.equals("centerm")) {
                    okBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(result.getResultMessage());
                            dialogFragment.setTitleText(getString(R.string.pay_success));
                            dialogFragment.setExtraText(getString(R.string.continue_buy_product));
                            dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                                @Override
                                public void onConfirm(Intent data) {
                                    // The confirm branch repeats the success path, but reads
                                    // pay_type from the Intent the dialog passes back, not from
                                    // the terminal result.
                                    if (AppConfig.rechargeByRuleAmount) {
                                        if (chargeRule != null) {
                                            rechargeAmount = DecimalUtil.format(chargeRule.getRequireAmount());
                                        }
                                    } else {
                                        rechargeAmount = rechargeTv.getText().toString();
                                    }

                                    SdkTicketPayment payment = (SdkTicketPayment) data.getSerializableExtra("pay_type");
                                    restorePayMethod(payment);
                                    onlinePayCode = null;
                                    dispatchPay(rechargeAmount, null);
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onExtra(Intent payRequestIntent) {
                                    // The retry gets a new order number but carries the first
                                    // payment's payUid, so the terminal can link the two attempts.
                                    customerUid = DecimalUtil.generateUid();
                                    String payUid = result.getPayments().get(0).getPayUid();
                                    BigDecimal total = DecimalUtil.parse(rechargeAmount);
                                    String thirdUid = "" + customerUid;
                                    PayLauncher.startEquipmentPay(getActivity(), CustomerRechargeFragment.this, thirdUid, total, payMethod, null, null, null, payUid);
                                }
                            });
                            dialogFragment.show(CustomerRechargeFragment.this);
                        }
                    });
                } else {
                    String errMsg = result.getResultMessage();
                    if (null != errMsg) {
                        showMessage(errMsg);
                    } else {
                        showToast(R.string.pay_fail);
                    }
                }
            } else {
                showMessage(result.getResultMessage());
            }
        } else if (requestCode == 6037) {
            Logger.getInstance().debug(tagPrefix + "KPayActivity 回调:" + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                // The amount comes from the text field only in normal mode with gift recharge
                // allowed; otherwise the selected rule's requireAmount is used. With no rule, the
                // previous value is kept.
                if (!AppConfig.rechargeByRuleAmount && AppConfig.allowGiftRecharge) {
                    rechargeAmount = rechargeTv.getText().toString();
                } else {
                    if (chargeRule != null) {
                        rechargeAmount = DecimalUtil.format(chargeRule.getRequireAmount());
                    }
                }

                onlinePayCode = null;
                dispatchPay(rechargeAmount, null);
            }
        }
    }


    /**
     * Reads only the first invoice settings row. Both flags 1: the check box stays and the barcode
     * is printed. Invoice 1 but auto-print not 1: the check box is hidden, the more-operation menu
     * is shown, and the barcode starts off. Invoice not 1: the check box stays and the barcode
     * starts off.
     */
    private void initPrintCheckBox() {
        boolean isAllowOpenInvoice = false;
        boolean isAllowAutoPrintUnderRecharge = false;
        ArrayList<SyncInvoiceUserSetting> syncInvoiceUserSettingList = InvoiceSettingDao.getInstance().query(null, null);
        if (CollectionUtil.isNotEmpty(syncInvoiceUserSettingList)) {
            SyncInvoiceUserSetting syncInvoiceUserSetting = syncInvoiceUserSettingList.get(0);
            if (syncInvoiceUserSetting != null && syncInvoiceUserSetting.getClientCustomerRechargeInvoiceSetting() != null && syncInvoiceUserSetting.getClientCustomerRechargeInvoiceSetting() == 1) {
                isAllowOpenInvoice = true;
            }
            if (syncInvoiceUserSetting != null && syncInvoiceUserSetting.getRechargePrintType() != null && syncInvoiceUserSetting.getRechargePrintType() == 1) {
                isAllowAutoPrintUnderRecharge = true;
            }
        }
        if (isAllowOpenInvoice && !isAllowAutoPrintUnderRecharge) {
            printCheckBox.setVisibility(View.GONE);
            action3Tv.setText(getString(R.string.more_operation));
            action3Tv.setVisibility(View.VISIBLE);
        }
        if (!isAllowOpenInvoice || !isAllowAutoPrintUnderRecharge) {
            printInvoiceBarcode = false;
        }
        // Only printReceipt follows the main check box; the barcode flag is changed only through
        // the more-operation menu.
        printCheckBox.setOnCheckedChangeListener(this::onPrintReceiptChanged);
    }

    /**
     * One handler for every clickable row and button. isActive and ClickUtil.isFastClick drop
     * clicks while inactive and rapid repeats.
     */
    @OnClick({R.id.action_3_tv, R.id.back_tv, R.id.recharge_ll, R.id.gift_ll, R.id.ok_btn, R.id.guider_ll, R.id.remark_ll, R.id.help_tv})
    public void onClick(View v) {
        if (!isActive() || ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.recharge_ll:
                // The shared keypad is created for the first field tapped and retargeted
                // afterwards. When the cashier has the permission checked here, the keypad uses
                // input type 2.
                if (keypadDialog == null) {
                    keypadDialog = new NumberKeypadDialog(rechargeTv);
                    if (RamStatic.hasAuth(1546936769524765052L)) {
                        keypadDialog.setInputType(2);
                    }
                } else {
                    keypadDialog.setTarget(rechargeTv);
                }
                keypadDialog.setAnchor(rechargeLl);
                keypadDialog.show();
                break;
            case R.id.gift_ll:
                // Editing the gift needs its own permission. Without it, an authorization dialog
                // asks for that same permission and opens the keypad only once it is granted.
                if (RamStatic.hasAuth(1597596779113425240L)) {
                    if (keypadDialog == null) {
                        keypadDialog = new NumberKeypadDialog(giftTv);
                        if (RamStatic.hasAuth(1546936769524765052L)) {
                            keypadDialog.setInputType(2);
                        }
                    } else {
                        keypadDialog.setTarget(giftTv);
                    }
                    keypadDialog.setAnchor(giftLl);
                    keypadDialog.show();
                } else {
                    AuthDialogFragment fragment = AuthDialogFragment.newInstanceForUid(1597596779113425240L);
                    fragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                        @Override
                        public void onAuthorized(SdkCashier cashier) {
                            if (keypadDialog == null) {
                                keypadDialog = new NumberKeypadDialog(giftTv);
                                if (RamStatic.hasAuth(1546936769524765052L)) {
                                    keypadDialog.setInputType(2);
                                }
                            } else {
                                keypadDialog.setTarget(giftTv);
                            }
                            keypadDialog.setAnchor(giftLl);
                            keypadDialog.show();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    fragment.show(this);
                }
                break;
            case R.id.remark_ll:
                PopupRemark popupRemark = PopupRemark.newInstance(remark);
                // The remark is capped at 8 characters before it is shown and sent as the "remark"
                // parameter.
                popupRemark.setMaxLength(8);
                popupRemark.setCallback(CustomerRechargeFragment.this::setRemark);
                ((BaseActivity) getActivity()).showPopup(popupRemark);
                break;
            case R.id.guider_ll:
                // Copies the current selection into a fresh list so the selector never receives
                // null. The second argument is the negation of saleGuiderListEnabled.
                List<SdkGuider> sdkGuiders = new ArrayList<>(1);
                if (CollectionUtil.isNotEmpty(guiders)) {
                    sdkGuiders.addAll(guiders);
                }
                PopupGuiderSelector popupGuiderSelector = PopupGuiderSelector.newInstance(sdkGuiders, !AppConfig.saleGuiderListEnabled);
                popupGuiderSelector.setGuiderSelectListener(new PopupGuiderSelector.GuiderSelectListener() {
                    @Override
                    public void onGuidersSelected(List<SdkGuider> guidersSelected) {
                        guiders = guidersSelected;
                        if (CollectionUtil.isNotEmpty(guiders)) {
                            // Builds "name(job), " for each guider and then removes the trailing
                            // two characters. Example: A with job 01 and B with job 02 gives
                            // "A(01), B(02)". The list is non-empty here, so there are always two
                            // characters to delete.
                            StringBuilder stringBuilder = new StringBuilder(32);
                            for (SdkGuider guider : guiders) {
                                stringBuilder.append(guider.getName());
                                stringBuilder.append("(");
                                stringBuilder.append(guider.getJobNumber());
                                stringBuilder.append(")");
                                stringBuilder.append(',');
                                stringBuilder.append(" ");
                            }
                            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
                            guiderTv.setText(stringBuilder.toString());
                        } else {
                            guiderTv.setText("");
                        }
                    }
                });
                ((BaseActivity) getActivity()).showPopup(popupGuiderSelector);
                break;
            case R.id.ok_btn:
                // Rule-amount mode sends the selected rule's requireAmount, or null when none is
                // selected. That null is later parsed and rejected as a zero amount.
                if (AppConfig.rechargeByRuleAmount) {
                    if (chargeRule != null) {
                        rechargeAmount = DecimalUtil.format(chargeRule.getRequireAmount());
                    } else {
                        rechargeAmount = null;
                    }
                } else {
                    rechargeAmount = rechargeTv.getText().toString();
                }
                // The guider requirement applies only to recharges; refunds skip it.
                if (returnCardAmount == null && AppConfig.requireGuiderSelect && CollectionUtil.isEmpty(guiders)) {
                    showToast(R.string.customer_recharge_need_select_guider);
                    return;
                }
                processRecharge(rechargeAmount);
                break;
            case R.id.help_tv:
                ResourceUtil.showHelp((BaseActivity) getActivity());
                break;
            case R.id.back_tv:
                // Leaves the screen first, then reports result code 1 to the caller.
                getActivity().onBackPressed();
                setResult(1, null);
                break;
            case R.id.action_3_tv:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a 260dp popup with receipt and invoice-barcode check boxes, initialised from the two
     * fields. xPos aligns the popup's right edge with the anchor's. Example: an anchor 100px wide
     * and a 520px popup give xPos -420.
     */
    private void showMoreMenu() {
        MorePopupMenu popupMenu = new MorePopupMenu();
        View moreView = getLayoutInflater().inflate(R.layout.layout_more_operation, null);
        CheckBox printReceiptCb = moreView.findViewById(R.id.print_receipt_cb);
        CheckBox printInvoiceBarcodeCb = moreView.findViewById(R.id.print_invoice_barcode_cb);
        printReceiptCb.setChecked(printReceipt);
        // Unchecking the receipt also unchecks the barcode box. That box's own listener then sets
        // printInvoiceBarcode to false.
        printReceiptCb.setOnCheckedChangeListener((compoundButton, checked) -> {
            this.onPrintReceiptChecked(printInvoiceBarcodeCb, compoundButton, checked);
        });
        printInvoiceBarcodeCb.setChecked(printInvoiceBarcode);
        printInvoiceBarcodeCb.setOnCheckedChangeListener((compoundButton, checked) -> {
            this.onInvoiceBarcodeChanged(compoundButton, checked);
        });

        int popupMenuWidth = ResourceUtil.dpToPx(260);
        popupMenu.setContentView(moreView);
        popupMenu.setWidth(popupMenuWidth);
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(new ColorDrawable(ResourceUtil.getColor(android.R.color.transparent)));
        popupMenu.setOutsideTouchable(true);
        int xPos = action3Tv.getWidth() - popupMenuWidth;
        popupMenu.showAsDropDown(action3Tv, xPos, 0);
    }

    /**
     * Finds the first entry in RamStatic.customerPayMethods whose code equals the payment's code.
     * A null payment or no match leaves payMethod as it was.
     */
    private void restorePayMethod(SdkTicketPayment payment) {

        if (payment != null) {

            int payMethodCode = payment.getPayMethodCode();

            for (SdkCustomerPayMethod sdkCustomerPayMethod : RamStatic.customerPayMethods) {
                if (payMethodCode == sdkCustomerPayMethod.getCode()) {
                    payMethod = sdkCustomerPayMethod;
                    DebugLog.tagged("dbg", " sdkCustomerPayMethod name = " + payMethod.getName());
                    break;
                }

            }
        }
    }

    /**
     * Checks that the current cashier may use the method. If not, an authorization dialog runs,
     * the authorizing cashier replaces the field and the method calls itself again. Online methods
     * (except face pay) go to PayActivity with a request carrying the recharge parameters as JSON.
     * Other methods post the recharge directly to the server under the customerRecharge tag.
     */
    private void startPayment(String amount, SdkCustomerPayMethod sdkCustomerPayMethod) {

        if (!CashierAuth.instance.hasPayMethodAuth(sdkCustomerPayMethod.getCode(), cashier)) {

            AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(
                    -1L, getString(R.string.current_cashier_not_allow_payment, sdkCustomerPayMethod.getDisplayName()), getString(R.string.the_way_cashier_payment_auth));
            authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier cashier) {
                    CustomerRechargeFragment.this.cashier = cashier;
                    startPayment(amount, sdkCustomerPayMethod);
                }

                @Override
                public void onCancel() {
                }
            });
            authDialogFragment.show(this);
            return;
        }

        Map<String, Object> params = buildRechargeParams(amount, sdkCustomerPayMethod.getCode());

        if (sdkCustomerPayMethod.isOnlinePayExcludeFacePay()) {
            // the scanned pay code authorizes a charge, so it is not written to the log
            Logger.getInstance().debug(tagPrefix, "startOnlinePay onlinePayCode = " + (TextUtils.isEmpty(onlinePayCode) ? onlinePayCode : "******"));
            Intent intent = new Intent(getContext(), PayActivity.class);
            String authCode = onlinePayCode;
            // Uses the field, which may now hold the authorizing cashier instead of the logged-in
            // one.
            String jobNumber = cashier != null ? cashier.getJobNumber() : null;
            // customerUid doubles as the order number, so the online payment and the recharge
            // record share one id.
            long orderNo = customerUid;
            BigDecimal payAmount = DecimalUtil.parse(amount);
            String body = getString(R.string.customer_recharge);
            // The payment body is prefixed with the company name, or with the lower-cased account
            // name when the company is empty. Example: account "ShopA" gives "shopa " followed by
            // the recharge label.
            if (RamStatic.sdkUser != null) {
                if (TextUtils.isEmpty(RamStatic.sdkUser.getCompany())) {
                    body = RamStatic.loginAccount.getAccount().toLowerCase(Locale.ROOT) + " " + body;
                } else {
                    body = RamStatic.sdkUser.getCompany() + " " + body;
                }
            }
            PaymentPayRequest payRequest = new PaymentPayRequest(authCode, sdkCustomerPayMethod, orderNo, payAmount, null, jobNumber);
            // The same parameters a direct recharge would send travel as extra data, under
            // business type "customerrecharge", so the server can complete the recharge after the
            // payment.
            payRequest.setExtraData(GsonUtil.getInstance().toJson(params));
            payRequest.setBusinessType("customerrecharge");
            payRequest.setBody(body);
            payRequest.setAllowForceCheckout(false);
            intent.putExtra("paymentPayRequest", payRequest);
            startActivityForResult(intent, 6030);
        } else {
            // Default retry policy, unlike validation's quick one. The tag is registered so
            // onHttpRespond accepts the reply.
            showLoading(ResourceUtil.getString(R.string.customer_recharge));
            String url = ApiConfig.buildUrl("auth/pad/customer/recharge/");
            DebugLog.info("DDDDDD url = " + url);
            String tag = tagPrefix + "customerRecharge";
            Logger.getInstance().debug("会员充值auth/pad/customer/recharge/ ：" + GsonUtil.getInstance().toJson(params));
            final ApiRequest request = new ApiRequest<SdkCustomer>(url, params, null, tag);
            request.setRetryPolicy(ApiRequest.getDefaultRetryPolicy());
            ManagerApp.getRequestQueue().add(request);
            addRequestTag(tag);
        }
    }

    /**
     * Builds the request body shared by validation, direct recharge and PayActivity. The gift
     * comes from the rule or from giftTv, and gift points are sent only with a rule. The payMethod
     * text comes from the field, while payMethodCode comes from the argument. Each call re-stamps
     * payDateTime.
     */
    private Map<String, Object> buildRechargeParams(String amount, Integer payCode) {
        Map<String, Object> params = new HashMap<>(ApiConfig.MAP_CAPACITY);
        String giftMoney = chargeRule == null ? giftTv.getText().toString() : DecimalUtil.format(chargeRule.getGiftAmount());
        String giftPoint = chargeRule == null ? "" : DecimalUtil.format(chargeRule.getGiftPoint());
        String payMethodDesc = payMethod.getApiName();
        // Code 13 sends a fixed literal instead of the method's apiName.
        if (payMethod.getCode() == 13) {
            payMethodDesc = "微信";
        }
        payDateTime = DateUtil.getNowString();
        params.put("customerUid", customer.getUid());
        params.put("rechargeMoney", amount);
        params.put("allowCustomGiftMoneyClient", 1);
        if (!TextUtils.isEmpty(giftMoney)) {
            params.put("giftMoney", giftMoney);
        }
        if (!TextUtils.isEmpty(giftPoint)) {
            params.put("giftPoint", giftPoint);
        }
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        params.put("payMethod", payMethodDesc);
        params.put("datetime", payDateTime);
        // 0 stands for "no rule", matching the null chargeRule case above.
        params.put("chargeRuleUid", chargeRule == null ? 0L : chargeRule.getUid());
        // customerUid identifies this recharge attempt; validation and the actual recharge send
        // the same value within one attempt.
        params.put("uid", customerUid);
        params.put("payMethodCode", payCode);
        params.put("rechargeChannelCode", SdkCustomerPayMethod.getRechargeChannelCode());
        params.put("isTakeCard", isTakeCard);

        // With the guider list enabled, each guider becomes a RANDOM-type sale guider carrying one
        // CUSTOMER_RECHARGE commission entry, and null is sent when none are chosen. Otherwise
        // only the first guider's uid is sent.
        if (AppConfig.saleGuiderListEnabled) {
            List<SdkSaleGuider> sdkSaleGuiders = null;
            if (CollectionUtil.isNotEmpty(guiders)) {
                sdkSaleGuiders = new ArrayList<>(guiders.size());
                for (SdkGuider guider : guiders) {
                    SdkSaleGuider sdkSaleGuider = new SdkSaleGuider();
                    sdkSaleGuider.setGuiderUid(guider.getUid());
                    sdkSaleGuider.setGuiderName(guider.getName());
                    sdkSaleGuider.setGuiderJobNumber(guider.getJobNumber());
                    sdkSaleGuider.setGuiderType(SaleGuiderType.RANDOM.toString());
                    sdkSaleGuider.setAppendMode(0);

                    SdkSchemeCommission sdkSchemeCommission = new SdkSchemeCommission();
                    sdkSchemeCommission.setGuiderType(SaleGuiderType.RANDOM.toString());
                    sdkSchemeCommission.setCommissionRuleSourceType(CommissionRuleSourceType.CUSTOMER_RECHARGE.toString());
                    ArrayList<SdkSchemeCommission> sdkSchemeCommissions = new ArrayList<>(1);
                    sdkSchemeCommissions.add(sdkSchemeCommission);
                    sdkSaleGuider.setSdkSchemeCommissions(sdkSchemeCommissions);
                    sdkSaleGuiders.add(sdkSaleGuider);
                }
            }
            params.put("saleGuiderList", sdkSaleGuiders);
        } else {
            if (CollectionUtil.isNotEmpty(guiders)) {
                SdkGuider sdkGuider = guiders.get(0);
                params.put("guiderUid", sdkGuider.getUid());
            }
        }

        if (returnCardAmount == null) {
            // 充值
            params.put("rechargeType", 0);
        } else {
            // 退卡
            params.put("rechargeType", 1);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        return params;
    }

    /**
     * Builds raw SQL for enabled, date-valid rules with chargeType 0 or null, filtered by customer
     * category, then keeps only rules whose cron window covers the current time. Rule-amount mode
     * and a zero amount skip the amount filter; otherwise only rules with requireAmount at or
     * below the amount are listed.
     */
    @SuppressWarnings("unchecked")
    private List<ChargeRule> queryChargeRules(boolean isRegular, BigDecimal amount, BigDecimal giftMoney) {
        String sql;
        List<ChargeRule> rules = new ArrayList<>();
        // Any non-zero gift returns an empty list at once, since a typed gift and a rule cannot
        // both apply.
        if (!DecimalUtil.isZero(giftMoney)) {
            return rules;
        }
        ChargeRuleDao chargeRuleDao = ChargeRuleDao.getInstance();
        StringBuffer sb = new StringBuffer(128);
        // Category comes from the embedded category object, then from the plain uid field, else 0,
        // which only matches rules with no category links and customerCategoryUid 0.
        long customerCategoryUid = 0;
        SdkCustomerCategory category = customer.getSdkCustomerCategory();
        if (category != null) {
            customerCategoryUid = customer.getSdkCustomerCategory().getUid();
        } else if (customer.getCustomerCategoryUid() != 0) {
            customerCategoryUid = customer.getCustomerCategoryUid();
        }
        String daoAlias = "cr";
        // Rules with no link rows match category 0 or the customer's own category. Linked rules
        // match only when one link equals it. Example: for category 5, a rule linked to 3 and 5
        // joins into two rows, the 5 row passes, and GROUP BY keeps one.
        String ruleCategoryConditionStr = " AND ((crcc.ruleUid IS NULL AND (cr.customerCategoryUid=0 OR cr.customerCategoryUid=" + customerCategoryUid + ")) OR (crcc.ruleUid IS NOT NULL AND newCtgUid=" + customerCategoryUid + "))";
        if (isRegular || amount.compareTo(BigDecimal.ZERO) == 0) {
            sb.append("SELECT cr.*,crcc.ruleUid,crcc.customerCategoryUid newCtgUid FROM ");
            sb.append("chargerule").append(" " + daoAlias);
            sb.append(" LEFT JOIN chargerulecustomercategory crcc ON crcc.ruleUid=cr.uid");
            sb.append(" WHERE (expiredDate IS NULL OR expiredDate>='").append(DateUtil.getNowString()).append("')");
            sb.append(" AND (startDate IS NULL OR startDate<='").append(DateUtil.getNowString()).append("')");
            sb.append(" AND cr.enable=1");
            sb.append(" AND (cr.chargeType IS NULL OR cr.chargeType IS 0)");
            // Without a positive sale amount, only ruleType 0 or null rules are listed.
            sb.append(sellAmount.compareTo(BigDecimal.ZERO) <= 0 ? " AND (cr.ruleType IS NULL OR cr.ruleType=0)" : "");
            sb.append(ruleCategoryConditionStr);
            sb.append(" GROUP BY cr.uid");
            sb.append(" ORDER BY").append(ChargeRuleDao.getOrderBy(daoAlias));
        } else {
            String sqlAmount = DecimalUtil.format(amount);
            sb.append("SELECT cr.*,crcc.ruleUid,crcc.customerCategoryUid newCtgUid FROM ");
            sb.append("chargerule").append(" " + daoAlias);
            sb.append(" LEFT JOIN chargerulecustomercategory crcc ON crcc.ruleUid=cr.uid");
            sb.append(" WHERE (expiredDate IS NULL OR expiredDate>='").append(DateUtil.getNowString()).append("')");
            sb.append(" AND (startDate IS NULL OR startDate<='").append(DateUtil.getNowString()).append("')");
            sb.append(" AND cr.requireAmount<=").append(sqlAmount);
            sb.append(" AND cr.enable=1");
            sb.append(" AND (cr.chargeType IS NULL OR cr.chargeType IS 0)");
            sb.append(sellAmount.compareTo(BigDecimal.ZERO) <= 0 ? " AND (cr.ruleType IS NULL OR cr.ruleType=0)" : "");
            sb.append(ruleCategoryConditionStr);
            sb.append(" GROUP BY cr.uid");
            sb.append(" ORDER BY").append(ChargeRuleDao.getOrderBy(daoAlias));
        }
        sql = sb.toString();
        DebugLog.info("sql = " + sql);

        // All values are concatenated into the SQL text, so no bind arguments are passed.
        String[] selectionArgs = null;
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, selectionArgs);
        rules = chargeRuleDao.parseCursor(cursor);

        //  过滤不在使用时间内的充值规则
        if (CollectionUtil.isNotEmpty(rules)) {
            // One timestamp is used for every rule, so all of them are judged against the same
            // moment.
            Date now = new Date();
            List<ChargeRule> tmp = new ArrayList<>();
            for (ChargeRule rule : rules) {
                if (PromotionUtils.canUseRuleAtTheTime(now, rule.getCronExpression(), null, null)) {
                    tmp.add(rule);
                }
            }
            // The original list is refilled in place with the rules that passed the time check.
            rules.clear();
            rules.addAll(tmp);
        }
        return rules;
    }

    /**
     * Decides whether the gift includes a shopping card: rule gift type 1, or type 4 with at least
     * one gift item of type 1. If so, the customer's cards are fetched first and onHttpRespond
     * continues the flow. Otherwise it records the recharge with the cards from the arguments and
     * moves on to the finish chain.
     */
    private void afterRechargeSuccess() {
        boolean queryShoppingCard = false;
        if (chargeRule != null) {
            if (chargeRule.getGiftType() == 4) {
                GiftItemDao giftItemDao = GiftItemDao.getInstance();
                List<SyncChargeRuleGiftItem> syncChargeRuleGiftItems = giftItemDao.query("chargeRuleUid=?", new String[]{chargeRule.getUid() + ""});

                for (int i = 0; i < syncChargeRuleGiftItems.size(); i++) {
                    SyncChargeRuleGiftItem syncChargeRuleGiftItem = syncChargeRuleGiftItems.get(i);
                    if (syncChargeRuleGiftItem.getGiftType() == 1) {
                        queryShoppingCard = true;
                    }
                }

            } else if (chargeRule.getGiftType() == 1) {
                queryShoppingCard = true;
            }
        }

        if (queryShoppingCard) {
            showLoading();
            String tag_shoppingCart = tagPrefix + "getShoppingCard";
            CustomerRequests.requestShoppingCards(customer.getUid(), tag_shoppingCart);
            addRequestTag(tag_shoppingCart);
        } else {
            submitRecharge(shoppingCards);
            searchCustomerThenFinish();
        }
    }

    /**
     * Entry point of the confirm button. The branches are tried in order and the first match wins.
     * A code that is both in equipmentPayCodes and online therefore takes the terminal branch.
     * Cash, online methods, and third-party methods with a selected rule are checked by the server
     * first and continue in onHttpRespond. All other methods start paying at once.
     */
    private void processRecharge(String rechargeStr) {

        // 检查支付方式
        if (CollectionUtil.isEmpty(payMethodAdapter.getSelectedIndexes())) {
            showToast(R.string.select_payment_method_first);
            return;
        }
        // Only the first selected index is used, even if the adapter reports more.
        payMethod = payMethods.get(payMethodAdapter.getSelectedIndexes().get(0));

        // A new id for every attempt, generated before the amount check and before any request or
        // payment starts.
        customerUid = DecimalUtil.generateUid();
        BigDecimal rechargeAmount = DecimalUtil.parse(rechargeStr);
        // Only zero is rejected here; a negative amount continues, matching the adapter's negative
        // mode.
        if (rechargeAmount.compareTo(BigDecimal.ZERO) == 0) {
            showToast(R.string.please_input_recharge_money);
            return;
        }
        Integer payCode = payMethod.getCode();
        if (payCode == 1) {
            Logger.getInstance().debug(tagPrefix, "现金支付触发充值规则校验，payCode=" + payCode + ", ruleUid=" + (chargeRule != null ? chargeRule.getUid() : 0L) + ", rechargeStr=" + rechargeStr + ", uid=" + customerUid);
            validateRecharge(rechargeStr);
        } else if (RamStatic.equipmentPayCodes.contains(payCode) && RamStatic.isEquipmentPay(PayEquipment.current, payMethod)) {
            if (chargeRule != null) {
                Logger.getInstance().debug(tagPrefix, "三方支付触发充值规则校验，payCode=" + payCode + ", ruleUid=" + chargeRule.getUid() + ", rechargeStr=" + rechargeStr + ", uid=" + customerUid);
                validateRecharge(rechargeStr);
            } else {
                Logger.getInstance().debug(tagPrefix, "三方支付无需充值规则校验，直接发起支付，payCode=" + payCode + ", rechargeStr=" + rechargeStr + ", uid=" + customerUid);
                PayLauncher.startEquipmentPay(getActivity(), this, customerUid + "", rechargeAmount, payMethod, null, null, null, null);
            }
        } else if (payMethod.isOnlinePayExcludeFacePay()) {
            Logger.getInstance().debug(tagPrefix, "在线支付触发充值规则校验，payCode=" + payCode + ", ruleUid=" + (chargeRule != null ? chargeRule.getUid() : 0L) + ", rechargeStr=" + rechargeStr + ", uid=" + customerUid);
            validateRecharge(rechargeStr);
        } else if (AllInHkPayHelper.isRetryErrorCode(payCode)) {
            payByThirdParty(rechargeAmount);
        } else if (ScanPayChecker.INSTANCE.isScanPayMethod(payCode)) {
            // Scanner methods first collect a code through request 12356, which onActivityResult
            // passes to startKPay. Other scan methods open KPay at once with no code.
            if (ScanPayChecker.INSTANCE.isScannerPayMethod(payCode)) {
                Intent intent = new Intent(getActivity(), WaitOnlinePayScannerActivity.class);
                startActivityForResult(intent, 12356);
            } else {
                startKPay(null, rechargeAmount);
            }
        } else {
            // Remaining methods skip validation and go straight to dispatchPay with no auth code.
            dispatchPay(rechargeStr, null);
        }
    }

    /**
     * Sends the same parameters as the real recharge to the validate endpoint. The quick retry
     * policy keeps the cashier from waiting long, and the reply is handled under the
     * chargeValidate tag.
     */
    private void validateRecharge(String rechargeStr) {
        showLoading();
        String tag = tagPrefix + "chargeValidate";
        Map<String, Object> params = buildRechargeParams(rechargeStr, payMethod.getCode());
        String url = ApiConfig.buildUrl("auth/pad/customer/recharge/validate");
        Logger.getInstance().debug(tagPrefix, "请求充值规则校验 auth/pad/customer/recharge/validate：" + GsonUtil.getInstance().toJson(params));
        final ApiRequest request = new ApiRequest<>(url, params, null, tag);
        request.setRetryPolicy(ApiRequest.getQuickRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
        addRequestTag(tag);
    }

    /**
     * Without a valid helper config it returns without any message. On success it re-takes the
     * amount and continues through dispatchPay like the other external payments; on error it shows
     * the helper's message or a generic failure.
     */
    private void payByThirdParty(BigDecimal amount) {
        ThirdPartyDrivePayConfig payConfig = AllInHkPayHelper.getValidConfig(payMethod.getCode());
        if (payConfig == null) {
            return;
        }
        showLoading();
        AllInHkPayHelper.startPay(amount, customerUid, payConfig, new CommonApiListener() {
            @Override
            public void success() {
                hideLoading();
                showToast(R.string.pay_success);
                if (AppConfig.rechargeByRuleAmount) {
                    if (chargeRule != null) {
                        rechargeAmount = DecimalUtil.format(chargeRule.getRequireAmount());
                    }
                } else {
                    rechargeAmount = rechargeTv.getText().toString();
                }
                onlinePayCode = null;
                dispatchPay(rechargeAmount, null);
            }

            @Override
            public void error(String message) {
                hideLoading();
                if (TextUtils.isEmpty(message)) {
                    showToast(R.string.online_pay_fail);
                } else {
                    showMessage(message);
                }
            }
        });
    }


    /**
     * Online methods without a code go to the scanner first and return here through request 12356
     * with the code. Group-pay methods are first merged asynchronously using the auth code, and
     * the merged method replaces payMethod before startPayment.
     */
    private void dispatchPay(final String rechargeStr, final String authCode) {
        if (payMethod.isOnlinePayExcludeFacePay() && StringUtil2.isEmpty(authCode)) {
            Intent intent = new Intent(getActivity(), WaitOnlinePayScannerActivity.class);
            startActivityForResult(intent, 12356);
            return;
        }

        if (payMethod.isGroupPay()) {
            RamStatic.loadMergedPayMethod(authCode, new SdkCustomerPayMethod.PayMethodMergeSettingListener() {
                @Override
                public void success(SdkCustomerPayMethod mergedPayMethod) {
                    payMethod = mergedPayMethod;
                    startPayment(rechargeStr, payMethod);
                }

                @Override
                public void error(String errMsg) {
                    showMessage(errMsg);
                }
            });
        } else {
            startPayment(rechargeStr, payMethod);
        }
    }

    /**
     * Records the recharge locally: updates the cashier's totals, prints a receipt or opens the
     * drawer, then calls CustomerRequests.callThirdPay. It runs only after the server or payment
     * flow has succeeded.
     */
    private void submitRecharge(List<SdkShoppingCard> shoppingCards) {
        BigDecimal rechargeAmount = DecimalUtil.parse(this.rechargeAmount);
        BigDecimal giftMoney = BigDecimal.ZERO;
        // Gift amount: typed value without a rule; for gift type 4, the amount of the last type 0
        // gift item (zero if none); otherwise the rule's giftAmount. Example: type 4 items [type 0
        // worth 20, type 1 card] give 20.
        if (chargeRule == null) {
            giftMoney = DecimalUtil.parse(giftTv.getText().toString());
        } else if (chargeRule.getGiftType() == 4) {
            GiftItemDao giftItemDao = GiftItemDao.getInstance();
            List<SyncChargeRuleGiftItem> syncChargeRuleGiftItems = giftItemDao.query("chargeRuleUid=?", new String[]{chargeRule.getUid() + ""});
            for (int i = 0; i < syncChargeRuleGiftItems.size(); i++) {
                SyncChargeRuleGiftItem syncChargeRuleGiftItem = syncChargeRuleGiftItems.get(i);
                if (syncChargeRuleGiftItem.getGiftType() == 0) {
                    giftMoney = syncChargeRuleGiftItem.getGiftAmount();
                }
            }
        } else {
            giftMoney = chargeRule.getGiftAmount();
        }
        // A refund is recorded as a non-append money charge and is also added to the debt total.
        boolean isRefund = returnCardAmount != null;
        boolean isAppend = !isRefund;
        RamStatic.cashierData.chargeCustomerMoney(rechargeAmount, giftMoney, payMethod, isAppend);
        if (isRefund) {
            RamStatic.cashierData.chargeCustomerDebtMoney(rechargeAmount);
        }
        if (printReceipt) {
            RechargeReceipt rechargeReceipt = new RechargeReceipt(RamStatic.cashierData, customer, customer.getMoney(), rechargeAmount, giftMoney, payDateTime, printInvoiceBarcode, customerUid);
            rechargeReceipt.setGuiders(this.guiders);
            rechargeReceipt.setChargeRule(chargeRule);
            rechargeReceipt.setShoppingCards(shoppingCards);
            rechargeReceipt.setPayMethodName(payMethod.getDisplayName());
            if (returnCardAmount == null) {
                // 充值
                rechargeReceipt.setRechargeType(0);
            } else {
                // 退卡
                rechargeReceipt.setRechargeType(1);
            }
            rechargeReceipt.setRemark(remark);
            PrinterConfig.printerService.print(rechargeReceipt);
        } else {
            if (payMethod.getCode() == 1) {
                // cash payment without receipt still opens the cash drawer
                DrawerOpenReceipt drawerOpenReceipt = DrawerOpenReceipt.getInstance();
                PrinterConfig.printerService.print(drawerOpenReceipt);
            }
        }
        // The amount for callThirdPay is re-read from the rule or the field rather than taken from
        // rechargeAmount.
        String amount;
        if (AppConfig.rechargeByRuleAmount) {
            amount = chargeRule != null ? DecimalUtil.format(chargeRule.getRequireAmount()) : null;
        } else {
            amount = rechargeTv.getText().toString();
        }
        CustomerRequests.callThirdPay(DecimalUtil.parse(amount), payMethod, customerUid, "会员充值");
    }

    /**
     * Leaves the screen only when both the activity and the fragment are still usable. The result
     * and bus events are still sent when leaving is skipped.
     */
    private void finishRecharge() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isRemoving() || isDetached()) {
            Logger.getInstance().error(tagPrefix, "-rechargeSuccessBack skip back, fragment or activity invalid");
        } else {
            activity.onBackPressed();
        }

        setResult(Activity.RESULT_OK, null);
        final CustomerEvent customerEvent = new CustomerEvent();
        // Type 3 is posted after every finish; type 16 is posted in addition only for a rule with
        // gift type 5.
        customerEvent.setType(3);
        BusProvider.getInstance().post(customerEvent);
        if (chargeRule != null && chargeRule.getGiftType() == 5) {
            CustomerEvent customerEvent2 = new CustomerEvent();
            customerEvent2.setType(16);
            BusProvider.getInstance().post(customerEvent2);
        }
    }

    /**
     * Otto delivers every API response to every subscriber. Tags this fragment did not register
     * with addRequestTag are ignored, so responses for other screens are not handled here.
     */
    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        final String tag = apiRespondData.getTag();
        if (!requestTags.contains(tag)) {
            return;
        }
        // Validation passed, so the flow resumes with the same payMethod and the rechargeAmount
        // field, which onClick set before calling processRecharge. Cash and online methods go
        // through dispatchPay. Anything else goes to PayLauncher, matching the branches that
        // called validateRecharge.
        if (tag.equals(tagPrefix + "chargeValidate")) {
            // Loading is hidden before branching because each path below either starts another
            // activity or shows a message.
            hideLoading();
            if (apiRespondData.isSuccess()) {
                Logger.getInstance().debug(tagPrefix, "充值规则校验成功，payCode=" + (payMethod != null ? payMethod.getCode() : "null") + ", ruleUid=" + (chargeRule != null ? chargeRule.getUid() : 0L) + ", rechargeStr=" + rechargeAmount + ", uid=" + customerUid);
                if (payMethod != null && payMethod.getCode() == 1) {
                    Logger.getInstance().debug(tagPrefix, "充值规则校验后继续现金充值提交流程");
                    dispatchPay(rechargeAmount, null);
                } else if (payMethod != null && payMethod.isOnlinePayExcludeFacePay()) {
                    Logger.getInstance().debug(tagPrefix, "充值规则校验后继续在线支付流程");
                    dispatchPay(rechargeAmount, null);
                } else {
                    Logger.getInstance().debug(tagPrefix, "充值规则校验后继续三方支付流程");
                    PayLauncher.startEquipmentPay(getActivity(), this, customerUid + "", DecimalUtil.parse(rechargeAmount), payMethod, null, null, null, null);
                }
            } else {
                Logger.getInstance().debug(tagPrefix, "充值规则校验失败，payCode=" + (payMethod != null ? payMethod.getCode() : "null") + ", ruleUid=" + (chargeRule != null ? chargeRule.getUid() : 0L) + ", msg=" + apiRespondData.getAllErrorMessage());
                showMessage(apiRespondData.getAllErrorMessage());
            }
        } else if (tag.equals(tagPrefix + "customerRecharge")) {
            // A direct server recharge succeeded, which continues the same way as a successful
            // PayActivity payment.
            hideLoading();
            if (apiRespondData.isSuccess()) {
                afterRechargeSuccess();
            } else {
                Logger.getInstance().debug("充值失败：" + apiRespondData.getAllErrorMessage());
                showErrorDialog(getString(R.string.http_error_recharge_customer) + "：" + apiRespondData.getAllErrorMessage());
            }
        } else {
            // Handles the card query and the customer reload that follow a successful recharge.
            // Any failure on these tags shows the recharge error dialog.
            if (apiRespondData.isSuccess()) {
                hideLoading();
                if (tag.contains("getShoppingCard")) {
                    SdkShoppingCard[] shoppingCardsArr = (SdkShoppingCard[]) apiRespondData.getResult();
                    List<SdkShoppingCard> shoppingCardList;
                    if (shoppingCardsArr != null && shoppingCardsArr.length > 0) {
                        shoppingCardList = new ArrayList<>(shoppingCardsArr.length);
                        ShoppingCardRuleDao shoppingCardRuleDao = ShoppingCardRuleDao.getInstance();
                        for (SdkShoppingCard card :
                                shoppingCardsArr) {
                            // Filter old shopping card
                            if (shoppingCardRuleDao.query("uid=? AND enable=1", new String[]{card.getShoppingCardRuleUid() + ""}).size() > 0) {
                                shoppingCardList.add(card);
                            }
                        }
                    } else {
                        shoppingCardList = new ArrayList<>(0);
                    }
                    // The filtered cards are sorted before they reach the receipt and the type 6
                    // event, so both see the same order.
                    CustomerRequests.sortShoppingCards(shoppingCardList);
                    submitRecharge(shoppingCardList);
                    CustomerEvent customerEvent = new CustomerEvent();
                    customerEvent.setType(6);
                    customerEvent.setSdkCustomer(customer);
                    customerEvent.setSdkShoppingCards(shoppingCardList);
                    BusProvider.getInstance().post(customerEvent);
                    searchCustomerThenFinish();
                } else if (tag.equals(tagPrefix + "searchCustomers")) {
                    // The reloaded customer is posted as type 7 only when the server returned one;
                    // the success dialog follows either way.
                    SdkCustomer sdkCustomer = (SdkCustomer) apiRespondData.getResult();
                    if (sdkCustomer != null) {
                        CustomerEvent customerEvent = new CustomerEvent();
                        customerEvent.setType(7);
                        customerEvent.setSdkCustomer(sdkCustomer);
                        BusProvider.getInstance().post(customerEvent);
                    }
                    showSuccessDialog();
                }
            } else {
                String msg = getString(R.string.http_error_recharge_customer) + "：" + apiRespondData.getAllErrorMessage();
                Logger.getInstance().debug(tag + msg);
                showErrorDialog(msg);
            }
        }
    }

    /**
     * Reloads the customer before the success dialog only when a positive sale amount was given
     * and the rule has ruleType 1. All other cases show the dialog at once.
     */
    private void searchCustomerThenFinish() {
        if (sellAmount.compareTo(BigDecimal.ZERO) > 0 && chargeRule != null && chargeRule.getRuleType() != null && chargeRule.getRuleType().intValue() == 1) {
            showLoading();
            CustomerRequests.queryCustomerByUid(String.valueOf(customer.getUid()), tagPrefix + "searchCustomers");
            addRequestTag(tagPrefix + "searchCustomers");
        } else {
            showSuccessDialog();
        }
    }

    /**
     * Posted to the root view so it runs on the UI thread after the current callback. Confirm,
     * cancel and extra all end in finishRecharge, so dismissing the dialog in any way completes
     * the flow.
     */
    private void showSuccessDialog() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                int strId = returnCardAmount != null ? R.string.customer_refund_success : R.string.customer_recharge_success;
                WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(strId));
                dialogFragment.setCanceledOnTouchOutside(true);
                dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                    @Override
                    public void onConfirm(Intent data) {
                        finishRecharge();
                    }

                    @Override
                    public void onCancel() {
                        finishRecharge();
                    }

                    @Override
                    public void onExtra(@Nullable Intent payRequestIntent) {
                        finishRecharge();
                    }
                });
                dialogFragment.show(CustomerRechargeFragment.this);
            }
        });
    }

    /**
     * The request carries payMethod, the amount and customerUid as text. authCode is null unless a
     * scanner supplied one. The result returns through request 6037.
     */
    private void startKPay(final String authCode, BigDecimal form_giftMoney) {
        KPayRequest kPayRequest = new KPayRequest(payMethod, form_giftMoney, customerUid + "");
        kPayRequest.setOnlinePayCode(authCode);
        Intent intent = new Intent(getContext(), KPayActivity.class);
        intent.putExtra("KPayRequest", kPayRequest);
        startActivityForResult(intent, 6037);
    }

    /**
     * Refills the shared list with the methods allowed by rulePayMethods, removes one entry equal
     * to a probe with code 2 (as judged by SdkCustomerPayMethod.equals), and installs a new
     * adapter whose click listener can veto selections. The default selection is posted until
     * after the new adapter lays out its items.
     */
    private void refreshPayMethods() {
        payMethods.clear();
        RamStatic.fillPayMethods(BigDecimal.ONE, payMethods, rulePayMethods, 7);
        SdkCustomerPayMethod excluded = new SdkCustomerPayMethod();
        excluded.setCode(2);
        int j = payMethods.indexOf(excluded);
        if (j >= 0) {
            payMethods.remove(j);
        }

        payMethodAdapter = new RechargePayMethodAdapter(payMethods, new RechargePayMethodAdapter.PayMethodClickListener() {
            @Override
            public boolean onAfterItemClick(int position) {
                Logger.getInstance().debug(tagPrefix, "afterItemClick payMethodName = " + payMethods.get(position).getName() + ", code=", payMethods.get(position).getCode());

                return true;
            }

            @Override
            public boolean onItemClick(int position) {
                // With headquarter recharge on, the code 1 method cannot be selected; returning
                // false rejects the click.
                if (customerRechargeToHeadquarter != null && customerRechargeToHeadquarter == 1 && payMethods.get(position).getCode() == 1) {
                    Logger.getInstance().debug(tagPrefix, "onItemClick,customerRechargeToHeadquarter = 1", ",payMethodName = " + payMethods.get(position).getName(), ", code=", payMethods.get(position).getCode());
                    showToast(R.string.customer_recharge_to_head_quarter_can_not_cash);
                    return false;
                }
                // With restrictTopUserPayMethod, codes 1 and 3 and any code present in the custom
                // pay method table are refused with a hint naming the method.
                if (AppConfig.restrictTopUserPayMethod) {
                    SdkCustomerPayMethod customerPayMethod = payMethods.get(position);
                    String customerPayMethodName = customerPayMethod.getName();
                    Integer code = customerPayMethod.getCode();
                    if (code == 3 || code == 1 || CustomPayMethodDao.getInstance().count("code=?", new String[]{customerPayMethod.getCode() + ""}) > 0) {
                        showMessage(getString(R.string.customer_recharge_to_top_user_hint, customerPayMethodName));
                        return false;
                    }
                }
                return true;
            }
        });
        payMethodRv.setAdapter(payMethodAdapter);
        rootView.post(CustomerRechargeFragment.this::selectDefaultPayMethod);
    }

    /**
     * Simulates a click on the first method the listener would accept, so the adapter runs its
     * normal selection logic. If that item's view holder is not laid out yet, nothing is selected;
     * the loop still stops at the first eligible index.
     */
    private void selectDefaultPayMethod() {
        if (customerRechargeToHeadquarter != null && customerRechargeToHeadquarter == 1) {
            for (int i = 0; i < payMethods.size(); ++i) {
                if (payMethods.get(i).getCode() != 1) {
                    RecyclerView.ViewHolder holder = payMethodRv.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        holder.itemView.performClick();
                    }
                    break;
                }
            }
        } else if (AppConfig.restrictTopUserPayMethod) {
            for (int i = 0; i < payMethods.size(); ++i) {
                Integer code = payMethods.get(i).getCode();
                if (code != 1 && code != 3 && CustomPayMethodDao.getInstance().count("code=?", new String[]{code + ""}) == 0) {
                    RecyclerView.ViewHolder holder = payMethodRv.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        holder.itemView.performClick();
                    }
                    break;
                }
            }
        } else {
            RecyclerView.ViewHolder holder = payMethodRv.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                holder.itemView.performClick();
            }
        }
    }

    /**
     * Keeps the field used by buildRechargeParams and the receipt in step with the displayed text.
     */
    private void setRemark(String remark) {
        this.remark = remark;
        remarkTv.setText(remark);
    }

    /**
     * Unchecking the receipt forces the barcode box off; checking it again leaves the barcode box
     * as it is.
     */
    private void onPrintReceiptChecked(CheckBox printInvoiceBarcodeCb, CompoundButton printReceiptCb, boolean isChecked) {
        printReceipt = isChecked;
        if (!isChecked) {
            printInvoiceBarcodeCb.setChecked(false);
        }
    }

    private void onInvoiceBarcodeChanged(CompoundButton printInvoiceBarcodeCb, boolean isChecked) {
        printInvoiceBarcode = isChecked;
    }

    /**
     * Listener for the main print check box; it changes only printReceipt and leaves
     * printInvoiceBarcode as it is.
     */
    private void onPrintReceiptChanged(CompoundButton printReceiptCb, boolean isChecked) {
        printReceipt = isChecked;
    }
}
