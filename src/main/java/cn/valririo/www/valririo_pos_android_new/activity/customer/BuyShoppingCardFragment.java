/*
 * Sells a shopping card to one customer by recharging the customer's account under a chosen charge
 * rule. After the view is laid out, the charge rules valid now for the customer's category are
 * read from the local database. Tapping a rule fixes the amount, draws a new payment uid and
 * rebuilds the pay-method row, whose first entry is clicked automatically. The OK button routes
 * the chosen method to a payment terminal, a third-party helper, a scanner, KPayActivity or
 * straight to submitRecharge, and external paths resume through onActivityResult or a helper
 * callback that calls payWithSelected. Tagged bus replies then chain: an accepted recharge
 * triggers a shopping-card query, whose answer books the money on the cashier, prints and reports
 * success, while loading-dialog events close the screen or start cancelling an online payment;
 * selectedChargeRule, selectedPayMethod, paymentUid and onlinePayCode are written by earlier steps
 * and read by later ones.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import com.squareup.otto.Subscribe;
import log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.sync.entity.SyncChargeRuleGiftItem;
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
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayMethodAdapter;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.WaitOnlinePayScannerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.kpay.KPayActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkOnlinePayCancelResult;
import cn.valririo.www.vo.SdkShoppingCard;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ThirdPartyDrivePayConfig;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import cn.valririo.www.valririo_pos_android_new.activity.checkout.OnlinePayStatusUtil;

import callback.CommonApiListener;

import formatter.ChargeRuleFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;

import pay.PayInfo;
import pay.PayLauncher;

import app.bridge.CustomerRequests;
import app.bridge.OnlinePayApi;

import app.db.CashierAuth;
import app.db.ChargeRuleDao;
import app.db.DatabaseHelper;
import app.db.GiftItemDao;
import app.db.ShoppingCardRuleDao;

import pay.allinhk.AllInHkPayHelper;

import scanpay.ScanPayChecker;

import equipment.PayEquipment;
import equipment.PaymentEquipmentHelper;

import api.ApiConfig;
import api.ApiRequest;

import app.debuglog.DebugLog;

import display.ResourceUtil;

/**
 * 购买shoppingCard
 */
public class BuyShoppingCardFragment extends BaseFragment {
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.help_tv)
    TextView helpTv;
    @BindView(R.id.tittle_dv)
    View tittleDv;
    /**
     * Shows the charge rules; the item click handler indexes chargeRules by position, so the
     * adapter set on it must be built from that same list, as the posted runnable in onCreateView
     * does.
     */
    @BindView(R.id.pass_product_list)
    ListView rechargeRuleList;
    @BindView(R.id.pass_product_ll)
    LinearLayout shoppingCardListLl;
    @BindView(R.id.recharge_rule_dv)
    View rechargeRuleDv;
    @BindView(R.id.pay_method_rv)
    RecyclerView payMethodRv;
    @BindView(R.id.guider_tv)
    TextView guiderTv;
    @BindView(R.id.guider_str_tv)
    TextView guiderStrTv;
    @BindView(R.id.currency_symbol_tv)
    TextView currencySymbolTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.guider_ll)
    LinearLayout guiderLl;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * 打印小票cb
     */
    @BindView(R.id.checkbox)
    CheckBox printCb;
    /**
     * Made visible when a charge rule is clicked, at the same time the price and rule text are
     * filled in.
     */
    @BindView(R.id.info_ll)
    LinearLayout infoLl;

    /**
     * Read from the fragment arguments under "sdkCustomer" in onCreateView; its uid keys every
     * shopping-card query and the recharge parameters, and its category filters the charge rules.
     */
    private SdkCustomer customer;
    /**
     * 导购
     */
    private List<SdkGuider> guiders;
    /**
     * 充值规则
     */
    private List<ChargeRule> chargeRules;
    /**
     * 当前选中的充值规则
     */
    private ChargeRule selectedChargeRule;

    /**
     * 充值规则
     */
    private ChargeRuleAdapter chargeRuleAdapter;

    /**
     * Replaced by a new adapter on each refreshPayMethods call, which runs once at view creation
     * and again on every charge rule click.
     */
    private PayMethodAdapter payMethodAdapter;

    /**
     * 支付方式选择结果
     */
    private ArrayList<PayInfo> payMethodItems = new ArrayList<>(1);

    /**
     * The same list instance is handed to the item decoration created once in onCreateView, so
     * refreshPayMethods clears and refills it instead of assigning a new list.
     */
    private List<SdkCustomerPayMethod> payMethodList = new ArrayList<>(10);

    /**
     * 是否直接向总店充值
     */
    private Integer rechargeToHeadquarter = RamStatic.userOption.getCustomerRechargeToHeadquarter();

    /**
     * 选中的支付方式
     */
    private SdkCustomerPayMethod selectedPayMethod;

    /**
     * 支付时的授权码
     */
    private String onlinePayCode = null;

    /**
     * 该充值规则支持的支付方式
     */
    private String chargeRulePayMethods;

    /**
     * payment uid
     */
    private long paymentUid;

    /**
     * 充值时间
     */
    private String rechargeDatetime = null;

    /**
     * 当前收银员
     */
    private SdkCashier cashier = RamStatic.cashierData.getLoginCashier().deepCopy();

    /**
     * 会员当前shoppingCard
     */
    private List<SdkShoppingCard> shoppingCards = null;

    /**
     * 是否显示充值加载对话框
     */
    private boolean showResult = true;

    /**
     * 加载进度对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * This returns Unit so it can be passed as a Kotlin callback to OnlinePayStatusUtil.
     */
    private Unit requestShoppingCard() {
        // Uses the same tag as the other shopping-card queries, so the reply lands in
        // onHttpRespond's getShoppingCard branch; registering the tag is what lets that handler
        // accept it.
        String tag = tagPrefix + "getShoppingCard";
        CustomerRequests.requestShoppingCards(customer.getUid(), tag);

        addRequestTag(tag);
        return Unit.INSTANCE;
    }

    /**
     * Proceeds only when AllInHkPayHelper returns a config for the selected code; with none it
     * returns without any message. On success the recharge is submitted, and on error the returned
     * text is shown, or a generic failure string when that text is empty.
     */
    private void payByThirdParty(BigDecimal amount) {
        ThirdPartyDrivePayConfig config = AllInHkPayHelper.getValidConfig(selectedPayMethod.getCode());
        if (config == null) {
            return;
        }

        showLoading();

        // The current paymentUid is passed along, so the third-party payment and the later
        // recharge submission carry the same uid.
        AllInHkPayHelper.startPay(amount, paymentUid, config, new CommonApiListener() {
            @Override
            public void success() {
                dismissLoading();

                showMessage(R.string.pay_success);

                // Clears any earlier scanned code and re-enables the loading dialog so
                // submitRecharge runs as a fresh submission rather than as the retry path.
                onlinePayCode = null;
                showResult = true;
                payWithSelected(null);
            }

            @Override
            public void error(String errorMsg) {
                dismissLoading();

                if (TextUtils.isEmpty(errorMsg)) {
                    showMessage(R.string.online_pay_fail);
                } else {
                    showMessage(errorMsg);
                }
            }
        });
    }

    /**
     * In V2 online-pay mode the cancellation also names the pay method code; otherwise only the
     * payment uid is sent. paymentUid must still be the uid of the submitted recharge, and it is
     * only renewed after the cancellation reports callback code 1.
     */
    private void cancelOnlinePay() {
        if (AppConfig.onlinePayV2) {
            OnlinePayApi.cancelPaymentRequest(null, paymentUid, selectedPayMethod.getCode(), tagPrefix);
        } else {
            OnlinePayApi.cancelOnlinePay(paymentUid, null, tagPrefix);
        }
    }

    /**
     * Stores the customer as a Serializable argument under "sdkCustomer", the key onCreateView
     * reads back; the view cannot be built without it.
     */
    public static final BuyShoppingCardFragment newInstance(SdkCustomer customer) {
        BuyShoppingCardFragment fragment = new BuyShoppingCardFragment();

        Bundle args = new Bundle();
        args.putSerializable("sdkCustomer", customer);
        fragment.setArguments(args);

        return fragment;
    }

    @OnClick({R.id.back_tv, R.id.guider_ll, R.id.ok_btn, R.id.print_tv})
    public void onClick(View v) {
        // Ignores taps while the fragment is not active and drops rapid repeats through
        // ClickUtil.isFastClick, which guards OK against a double submission.
        if (!isActive() || ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.back_tv:
                getActivity().onBackPressed();
                break;
            case R.id.guider_ll:
                // The popup receives a new list holding the current guiders, so its list is
                // separate from the field until the listener assigns the result.
                List<SdkGuider> selected = new ArrayList<>(1);
                if (CollectionUtil.isNotEmpty(guiders)) {
                    selected.addAll(guiders);
                }

                PopupGuiderSelector guiderSelector = PopupGuiderSelector.newInstance(selected, !AppConfig.saleGuiderListEnabled);
                guiderSelector.setGuiderSelectListener(new PopupGuiderSelector.GuiderSelectListener() {
                    @Override
                    public void onGuidersSelected(List<SdkGuider> guiderList) {
                        guiders = guiderList;
                        if (CollectionUtil.isNotEmpty(guiderList)) {
                            StringBuilder sb = new StringBuilder(32);
                            for (SdkGuider guider : guiderList) {
                                sb.append(guider.getName());
                                sb.append("(");
                                sb.append(guider.getJobNumber());
                                sb.append(")");
                                sb.append(',');
                                sb.append(" ");
                            }

                            // Trims the trailing ", " left by the loop; for guiders A with job
                            // number 1 and B with 2, "A(1), B(2), " becomes "A(1), B(2)". The list
                            // is non-empty here, so at least those two characters exist.
                            sb.delete(sb.length() - 2, sb.length());

                            guiderTv.setText(sb.toString());
                        } else {
                            guiderTv.setText("");
                        }
                    }
                });

                ((BaseActivity) getActivity()).showPopup(guiderSelector);
                break;
            case R.id.ok_btn:
                // When the configuration requires a guider, OK is blocked until at least one is
                // chosen; guiders stays null until the selector reports back.
                if (AppConfig.requireGuiderSelect && CollectionUtil.isEmpty(guiders)) {
                    showMessage(R.string.customer_recharge_need_select_guider);
                    return;
                }

                confirmRecharge();
                break;
            case R.id.print_tv:
                // The print label toggles the receipt checkbox, which the shopping-card reply
                // reads to choose between a full receipt and a drawer-open slip.
                printCb.performClick();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy_shopping_card, container, false);
        ButterKnife.bind(this, rootView);

        setupViews();

        // loadChargeRules, which runs later in the posted runnable, depends on this field being
        // set.
        customer = (SdkCustomer) getArguments().getSerializable("sdkCustomer");

        currencySymbolTv.setText(AppHelper.currencySymbol);

        rechargeRuleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes chargeRules directly, which matches the rows because the
                // adapter was built from that same list.
                selectedChargeRule = chargeRules.get(position);
                priceTv.setText(DecimalUtil.formatDecimal(selectedChargeRule.getRequireAmount()));
                infoTv.setText(ChargeRuleFormatter.format(selectedChargeRule));
                infoLl.setVisibility(View.VISIBLE);

                // When the adapter reports the rule's pay-method restriction as not enabled, an
                // empty string is kept instead of the rule's method list; refreshPayMethods passes
                // whichever value is stored to fillPayMethods.
                boolean chargeRuleEnable = chargeRuleAdapter.isPayMethodsEnabled(selectedChargeRule);
                // Each rule selection gets its own payment uid, so a submission for this rule is
                // not sent under the uid of an earlier attempt.
                paymentUid = DecimalUtil.nextUid();
                if (!chargeRuleEnable) {
                    chargeRulePayMethods = "";
                } else {
                    chargeRulePayMethods = selectedChargeRule.getPaymethods();
                }

                refreshPayMethods();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        payMethodRv.setLayoutManager(manager);
        payMethodRv.addItemDecoration(new PayMethodAdapter.Decoration(payMethodList));
        // This first refresh runs while chargeRulePayMethods is still null, before any rule has
        // been chosen.
        refreshPayMethods();

        if (DeviceUtil.isPadMode()) {
            guiderStrTv.setText(R.string.employee);
        }

        // Rule loading is posted to run after layout; until then chargeRules and chargeRuleAdapter
        // are null, and the item click handler needs both, though no rows exist to click before
        // the adapter is set.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Receipt printing is switched on by default each time the view is created.
                printCb.setChecked(true);
                chargeRules = loadChargeRules();

                chargeRuleAdapter = new ChargeRuleAdapter(chargeRules, getActivity(), rechargeRuleList);
                rechargeRuleList.setAdapter(chargeRuleAdapter);
            }
        });

        return rootView;
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String tag = apiRespondData.getTag();
        // The bus delivers replies for every screen; only tags this fragment registered through
        // addRequestTag are handled here.
        if (!requestTags.contains(tag)) {
            return;
        }

        if (apiRespondData.isSuccess()) {
            if (tag.contains("customerRecharge")) {
                // selectedPayMethod is the one submitRecharge ran with, which for group pay is the
                // merged method assigned in payWithSelected.
                Integer payMethodCode = selectedPayMethod.getCode();
                // In the new pay mode, online recharges (codes 11 and 13, or general open pay) do
                // not go straight to the card query. OnlinePayStatusUtil takes the response, with
                // retryRecharge for resubmitting and requestShoppingCard for continuing on
                // success.
                if (AppConfig.onlinePayV2 && (payMethodCode == 11
                        || payMethodCode == 13 || selectedPayMethod.isGeneralOpenPay())) {
                    OnlinePayStatusUtil.handlePayResponse(this, apiRespondData, tag, 0, onlinePayCode, this::retryRecharge, this::requestShoppingCard);
                    return;
                }

                // For other methods, and for every method outside V2 mode, an accepted recharge
                // leads straight to the shopping-card query.
                String shoppingCardTag = tagPrefix + "getShoppingCard";
                CustomerRequests.requestShoppingCards(customer.getUid(), shoppingCardTag);

                addRequestTag(shoppingCardTag);
            } else if (tag.contains("getShoppingCard")) {
                // The card reply ends the loading that began with the recharge submission or with
                // the cancel-recovery path in onLoadingEvent.
                dismissLoading();

                SdkShoppingCard[] data = (SdkShoppingCard[]) apiRespondData.getResult();
                // Keeps only cards whose rule exists locally with enable=1, one query per card; a
                // null or empty result yields an empty list, so sorting and the receipt always
                // receive a list, never null.
                if (data != null && data.length > 0) {
                    shoppingCards = new ArrayList<>(data.length);
                    ShoppingCardRuleDao shoppingCardRuleDao = ShoppingCardRuleDao.getInstance();
                    for (SdkShoppingCard shoppingCard : data) {
                        if (shoppingCardRuleDao.query("uid=? AND enable=1", new String[]{shoppingCard.getShoppingCardRuleUid() + ""}).size() > 0) {
                            shoppingCards.add(shoppingCard);
                        }
                    }
                } else {
                    shoppingCards = new ArrayList<>(0);
                }

                CustomerRequests.sortShoppingCards(shoppingCards);

                // The booked amount is the rule's required amount. For gift type 4 the gift is the
                // amount of the last gift item with type 0, and it stays zero when there is none;
                // for example items typed 0 (5.00), 1, 0 (8.00) give 8.00. Other types use the
                // rule's own gift amount.
                BigDecimal amount = selectedChargeRule.getRequireAmount();
                BigDecimal giftAmount = BigDecimal.ZERO;
                if (selectedChargeRule.getGiftType() == 4) {
                    List<SyncChargeRuleGiftItem> chargeRuleGiftItems = GiftItemDao.getInstance().query("chargeRuleUid=?", new String[]{selectedChargeRule.getUid() + ""});
                    for (int i = 0; i < chargeRuleGiftItems.size(); i++) {
                        if (chargeRuleGiftItems.get(i).getGiftType() == 0) {
                            giftAmount = chargeRuleGiftItems.get(i).getGiftAmount();
                        }
                    }
                } else {
                    giftAmount = selectedChargeRule.getGiftAmount();
                }

                // Books the recharge into the cashier's in-memory totals under the method actually
                // used.
                RamStatic.cashierData.chargeCustomerMoney(amount, giftAmount, selectedPayMethod, true);
                // With the print box ticked a full recharge receipt is printed; otherwise a
                // drawer-open slip is printed, but only for pay method code 1.
                if (printCb.isChecked()) {
                    RechargeReceipt rechargeReceipt = new RechargeReceipt(RamStatic.cashierData, customer, customer.getMoney(), amount, giftAmount, rechargeDatetime);
                    rechargeReceipt.setGuiders(guiders);
                    rechargeReceipt.setChargeRule(selectedChargeRule);
                    rechargeReceipt.setShoppingCards(shoppingCards);
                    rechargeReceipt.setPayMethodName(selectedPayMethod.getDisplayName());
                    PrinterConfig.printerService.print(rechargeReceipt);
                } else if (selectedPayMethod.getCode() == 1) {
                    DrawerOpenReceipt receipt = DrawerOpenReceipt.getInstance();
                    PrinterConfig.printerService.print(receipt);
                }

                // Runs after booking whatever the print choice was, passing the rule amount, the
                // method, the shared payment uid and a fixed text label.
                CustomerRequests.callThirdPay(selectedChargeRule.getRequireAmount(), selectedPayMethod, paymentUid, "购物卡购买");

                // Success is shown under the recharge tag, the one onLoadingEvent's
                // customerRecharge branch listens for.
                OnlinePayStatusUtil.showSuccess(this, tagPrefix + "customerRecharge", R.string.customer_recharge_success);

                // Only rules with gift type 5 post the extra customer event of type 16 after
                // success.
                if (selectedChargeRule != null && selectedChargeRule.getGiftType() == 5) {
                    CustomerEvent customerEvent = new CustomerEvent();
                    customerEvent.setType(16);
                    BusProvider.getInstance().post(customerEvent);
                }
            } else if (tag.equals(tagPrefix + "onlinePayCancel")) {
                // The cancel tag is removed at once, so a second reply with the same tag is
                // ignored.
                requestTags.remove(tag);
                if (AppConfig.onlinePayV2) {
                    OnlinePayStatusUtil.handlePayResponse(this, apiRespondData, tag, 1, onlinePayCode, this::retryRecharge, this::requestShoppingCard);
                    return;
                }

                // Outside V2 mode the cancel result becomes a loading event: status 3 with the
                // already-paid text when the result says paid, status 1 with the cancelled text
                // when it does not or when no result came back. The fields are filled only while
                // loadingDialog exists.
                SdkOnlinePayCancelResult cancelResult = (SdkOnlinePayCancelResult) apiRespondData.getResult();
                DebugLog.i("cancelResult = " + cancelResult);

                LoadingEvent loadingEvent = new LoadingEvent();
                if (cancelResult != null) {
                    Logger.getInstance().log(tagPrefix, "取消支付的结果：", GsonUtil.getGson().toJson(cancelResult));
                    if (cancelResult.isPayed()) {
                        if (loadingDialog != null) {
                            loadingEvent.setTag(tag);
                            loadingEvent.setStatus(3);
                            loadingEvent.setMsg(ResourceUtil.getString(R.string.pay_success_already));
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingEvent.setTag(tag);
                            loadingEvent.setStatus(1);
                            loadingEvent.setMsg(ResourceUtil.getString(R.string.pay_cancel_already));
                        }
                    }
                } else {
                    Logger.getInstance().log(tagPrefix, "取消支付的结果：", getString(R.string.pay_cancel_already));
                    if (loadingDialog != null) {
                        loadingEvent.setTag(tag);
                        loadingEvent.setStatus(1);
                        loadingEvent.setMsg(getString(R.string.pay_cancel_already));
                    }
                }

                // A paused fragment keeps the event in pendingLoadingEvent instead of posting it
                // now.
                if (isResumed()) {
                    BusProvider.getInstance().post(loadingEvent);
                } else {
                    pendingLoadingEvent = loadingEvent;
                }
            }
        } else {
            // A transport error closes both the generic loading and the pay dialog before warning
            // the user.
            if (apiRespondData.getVolleyError() != null) {
                dismissLoading();
                loadingDialog.dismissAllowingStateLoss();

                if (isResumed()) {
                    // The warning dialog is shown only while resumed; otherwise a plain
                    // network-error message is used.
                    NetWarningDialogFragment dialogFragment = NetWarningDialogFragment.newInstance();
                    dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onConfirm(Intent data) {

                        }

                        @Override
                        public void onExtra(Intent intent) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialogFragment.show(this);
                } else {
                    showMessage(R.string.net_error_warning);
                }
            } else {
                String requestTag = tag;
                // A failed card query is reported under the recharge tag, so the error reaches the
                // recharge loading dialog.
                if (tag.contains("getShoppingCard")) {
                    requestTag = tagPrefix + "customerRecharge";
                }

                // A business error draws a fresh payment uid, so a resubmission is not sent under
                // the failed uid.
                paymentUid = DecimalUtil.nextUid();
                OnlinePayStatusUtil.showError(this, requestTag, apiRespondData.getAllErrorMessage());
            }
        }
    }

    @Subscribe
    public void onLoadingEvent(LoadingEvent event) {
        String tag = event.getTag();
        // On callback code 1 the customer and the refreshed cards are broadcast as event type 6
        // and the screen closes, or pendingBack defers closing until the fragment is resumed.
        if (tag.contains("customerRecharge")) {
            if (event.getCallBackCode() == 1) {
                CustomerEvent customerEvent = new CustomerEvent();
                customerEvent.setType(6);
                customerEvent.setSdkCustomer(customer);
                customerEvent.setSdkShoppingCards(shoppingCards);
                BusProvider.getInstance().post(customerEvent);

                if (isResumed()) {
                    getActivity().onBackPressed();
                } else {
                    pendingBack = true;
                }
            }

            // Action code 1 starts a cancellation: Volley drops any queued request with the
            // recharge tag, a cancel dialog replaces the loadingDialog reference, the cancel call
            // goes out, and its tag is registered so onHttpRespond accepts the reply.
            if (event.getActionCode() == 1) {
                ManagerApp.getRequestQueue().cancelAll(tagPrefix + "customerRecharge");
                loadingDialog = LoadingDialog.newInstance(tagPrefix + "onlinePayCancel", ResourceUtil.getString(R.string.cancel));
                loadingDialog.show(this);
                cancelOnlinePay();
                addRequestTag(tagPrefix + "onlinePayCancel");
            }
        } else if (tag.equals(tagPrefix + "onlinePayCancel")) {
            DebugLog.i("TAG_ONLINE_PAY_CANCEL = " + event);
            int callbackCode = event.getCallBackCode();
            // Callback 1 draws a new uid so the next attempt is separate; code 2 does nothing;
            // code 4 shows a recharge dialog and re-queries the cards as after a successful
            // recharge, or waits in pendingLoadingEvent while paused.
            if (callbackCode == 1) {
                paymentUid = DecimalUtil.nextUid();
            } else if (callbackCode == 2) {

            } else if (callbackCode == 4) {
                if (isResumed()) {
                    showLoadingDialog(1, null);
                    String shoppingCardTag = tagPrefix + "getShoppingCard";
                    CustomerRequests.requestShoppingCards(customer.getUid(), shoppingCardTag);

                    addRequestTag(shoppingCardTag);
                } else {
                    pendingLoadingEvent = event;
                }
            }
        }
    }

    /**
     * 加载会员充值规则
     *
     * @return 充值规则
     */
    private List<ChargeRule> loadChargeRules() {
        // Selects enabled rules of chargeType 1 whose start and expiry bounds include now, with a
        // NULL bound left open, and whose category is 0 or the customer's. The category uid comes
        // from the embedded category object first, then from customerCategoryUid when it is
        // nonzero; with neither, only category 0 rules match.
        List<ChargeRule> chargeRules = new ArrayList<>();
        ChargeRuleDao chargeRuleDao = ChargeRuleDao.getInstance();
        SdkCustomerCategory sdkCustomerCategory = customer.getSdkCustomerCategory();
        StringBuffer sql = new StringBuffer(128);

        // condition closes the parenthesis opened by "(cr.customerCategoryUid=0": category 42
        // gives "(cr.customerCategoryUid=0 OR cr.customerCategoryUid=42)", no category gives
        // "(cr.customerCategoryUid=0)".
        String condition = ")";
        if (sdkCustomerCategory != null) {
            condition = " OR cr.customerCategoryUid=" + customer.getSdkCustomerCategory().getUid() + ")";
        } else if (customer.getCustomerCategoryUid() != 0) {
            condition = " OR cr.customerCategoryUid=" + customer.getCustomerCategoryUid() + ")";
        }

        // Both date bounds are compared as strings against the current DateUtil time string, so
        // the stored dates must sort in the same text format.
        sql.append("SELECT cr.* FROM ")
                .append("chargerule").append(" cr")
                .append(" WHERE (expiredDate IS NULL OR expiredDate>='").append(DateUtil.getDateTimeString()).append("')")
                .append(" AND (startDate IS NULL OR startDate<='").append(DateUtil.getDateTimeString()).append("')")
                .append(" AND cr.enable=1")
                .append(" AND cr.chargeType=1")
                .append(" AND (cr.customerCategoryUid=0").append(condition)
                .append(" ORDER BY").append(ChargeRuleDao.getOrderBy("cr"));
        DebugLog.i("sql = " + sql);

        Cursor c = DatabaseHelper.getDatabase().rawQuery(sql.toString(), null);
        chargeRules = chargeRuleDao.parseCursor(c);

        return chargeRules;
    }

    /**
     * Starts KPayActivity with the rule amount and the payment uid as text; 6037 is the request
     * code onActivityResult matches, where RESULT_OK submits the recharge without a code.
     */
    private void startKPay(String payCode) {
        KPayRequest request = new KPayRequest(selectedPayMethod, selectedChargeRule.getRequireAmount(), paymentUid + "");
        request.setOnlinePayCode(payCode);

        Intent intent = new Intent(getContext(), KPayActivity.class);
        intent.putExtra("KPayRequest", request);
        startActivityForResult(intent, 6037);
    }

    private void refreshPayMethods() {
        payMethodList.clear();
        // Fills the list with the methods allowed for the stored restriction string, passing
        // BigDecimal.ONE and 2 through to fillPayMethods unchanged.
        RamStatic.fillPayMethods(BigDecimal.ONE, payMethodList, chargeRulePayMethods, 2);

        // Both listener hooks return true, reporting every position enabled and accepting every
        // click.
        payMethodAdapter = new PayMethodAdapter(payMethodList, new PayMethodAdapter.OnPayMethodClickListener() {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public boolean onItemClick(int position) {
                return true;
            }
        });

        // Resets the single selection slot to a NULL placeholder method with zero amount and index
        // -1; confirmRecharge later reads slot 0, so what it submits is whatever the adapter
        // leaves there.
        payMethodItems.clear();
        payMethodItems.add(new PayInfo(SdkCustomerPayMethod.NULL(), BigDecimal.ZERO, -1));
        payMethodAdapter.setSelectedPayInfos(payMethodItems);
        payMethodRv.setAdapter(payMethodAdapter);

        // Posted so the RecyclerView has laid out its first row before clickFirstPayMethod looks
        // up its view holder, which makes the first method the default choice.
        rootView.post(() -> clickFirstPayMethod());
    }

    private void confirmRecharge() {
        if (selectedChargeRule != null) {
            // The method is taken from the adapter's selection slot at the moment OK is pressed
            // and copied into selectedPayMethod for every later step.
            SdkCustomerPayMethod payMethod = payMethodItems.get(0).getPayMethod();
            selectedPayMethod = payMethod;

            Integer payMethodCode = selectedPayMethod.getCode();
            // Routing order matters here because a code can match several checks. Terminal pay
            // codes go to PayLauncher first, then third-party drive pay, then scan-pay
            // methods. Everything else is submitted directly.
            if (RamStatic.equipmentPayCodes.contains(payMethodCode) && RamStatic.isEquipmentPay(PayEquipment.current, selectedPayMethod)) {
                // Terminal pay runs only when the code is in the equipment list and the current
                // equipment supports the method; onActivityResult's
                // PaymentEquipmentHelper.REQUEST_CODE branch handles terminal results.
                PayLauncher.startEquipmentPay(getActivity(), this, paymentUid + "", selectedChargeRule.getRequireAmount(), selectedPayMethod, null, null, null, null);
            } else if (AllInHkPayHelper.isRetryErrorCode(selectedPayMethod.getCode())) {
                payByThirdParty(selectedChargeRule.getRequireAmount());
            } else if (ScanPayChecker.INSTANCE.isScanPayMethod(payMethodCode)) { // 扫码支付
                // Scanner methods first collect a code under request 12356 and then open
                // KPayActivity with it; other scan-pay methods open KPayActivity directly without
                // a code.
                if (ScanPayChecker.INSTANCE.isScannerPayMethod(selectedPayMethod.getCode())) {
                    startActivityForResult(new Intent(getActivity(), WaitOnlinePayScannerActivity.class), 12356);
                } else {
                    startKPay(null);
                }
            } else {
                // Direct submission starts clean, with no auth code and the loading dialog
                // enabled.
                onlinePayCode = null;

                showResult = true;
                payWithSelected(null);
            }
        } else {
            showMessage(R.string.select_shopping_card_first);
        }
    }

    private boolean payWithSelected(String code) {
        // Online methods other than face pay need an auth code; without one the scanner opens and
        // this call stops, and onActivityResult comes back here with the scanned code. false means
        // nothing was submitted; the callers here ignore the result.
        if (selectedPayMethod.isOnlinePayExcludeFacePay() && StringUtil2.isEmpty(code)) {
            startActivityForResult(new Intent(getActivity(), WaitOnlinePayScannerActivity.class), 12356);
            return false;
        }

        // Group pay loads the merged method for the code asynchronously and replaces
        // selectedPayMethod before submitting; a load error only shows its message. true is
        // returned before the load completes.
        if (selectedPayMethod.isGroupPay()) {
            //组合支付相关
            RamStatic.loadMergedPayMethod(code, new SdkCustomerPayMethod.PayMethodMergeSettingListener() {
                @Override
                public void success(SdkCustomerPayMethod customerPayMethod) {
                    selectedPayMethod = customerPayMethod;
                    submitRecharge(selectedPayMethod, code);
                }

                @Override
                public void error(String error) {
                    showMessage(error);
                }
            });

            return true;
        }

        submitRecharge(selectedPayMethod, code);
        return true;
    }

    /**
     * 提交充值
     */
    private void submitRecharge(final SdkCustomerPayMethod payMethod, final String code) {
        // A cashier without authority for this method gets an authorisation dialog; on approval
        // the approving cashier replaces the field and the check runs again, so the request
        // carries that cashier's uid. Cancelling submits nothing.
        if (!CashierAuth.instance.hasPayMethodAuth(payMethod.getCode(), cashier)) {
            AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(-1L,
                    getString(R.string.current_cashier_not_allow_payment, payMethod.getDisplayName()),
                    getString(R.string.the_way_cashier_payment_auth));
            authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier authCashier) {
                    cashier = authCashier;
                    submitRecharge(payMethod, code);
                }

                @Override
                public void onCancel() {
                }
            });

            authDialogFragment.show(this);
            return;
        }

        int payMethodCode = payMethod.getCode();
        // Every request variant below uses this tag, so onHttpRespond's customerRecharge branch
        // and the loading dialog handle all of them.
        String sdkTag = tagPrefix + "customerRecharge";
        Map<String, Object> parameters = new HashMap<>(ApiConfig.baseParams);
        String requireAmount = DecimalUtil.formatDecimal(selectedChargeRule.getRequireAmount());
        String giftAmount = DecimalUtil.formatDecimal(selectedChargeRule.getGiftAmount());
        String payMethodText = payMethod.getApiName();
        // Code 13 sends a fixed literal instead of the API name; the V1 online branch later sets
        // getName() only for its own wrapper parameters, after this value is already in
        // parameters.
        if (payMethod.getCode() == 13) {
            payMethodText = "微信";
        }

        // Kept in rechargeDatetime so the receipt printed after the card query shows the same time
        // that was sent to the server.
        rechargeDatetime = DateUtil.getDateTimeString();

        parameters.put("customerUid", customer.getUid());
        parameters.put("rechargeMoney", requireAmount);
        parameters.put("giftMoney", giftAmount);
        parameters.put("cashierUid", cashier.getUid());
        parameters.put("payMethod", payMethodText);
        parameters.put("datetime", rechargeDatetime);
        parameters.put("chargeRuleUid", selectedChargeRule == null ? 0L : selectedChargeRule.getUid());
        // The current paymentUid, shared with the terminal, KPay, third-party and cancel calls so
        // they all refer to one payment.
        parameters.put("uid", paymentUid);
        parameters.put("payMethodCode", payMethodCode);
        parameters.put("rechargeChannelCode", SdkCustomerPayMethod.getRechargeChannelCode());

        // With the sale-guider list enabled, each guider becomes an SdkSaleGuider of type RANDOM
        // with one commission entry sourced as SHOPPINGCARD_RECHARGE, and no guiders sends a null
        // list; otherwise only the first guider's uid is sent.
        if (AppConfig.saleGuiderListEnabled) {
            List<SdkSaleGuider> sdkSaleGuiders = null;
            if (CollectionUtil.isNotEmpty(guiders)) {
                sdkSaleGuiders = new ArrayList<>(guiders.size());
                for (SdkGuider g : guiders) {
                    SdkSaleGuider sdkSaleGuider = new SdkSaleGuider();
                    sdkSaleGuider.setGuiderUid(g.getUid());
                    sdkSaleGuider.setGuiderName(g.getName());
                    sdkSaleGuider.setGuiderJobNumber(g.getJobNumber());
                    sdkSaleGuider.setGuiderType(SaleGuiderType.RANDOM.toString());
                    sdkSaleGuider.setAppendMode(0);

                    SdkSchemeCommission sdkSchemeCommission = new SdkSchemeCommission();
                    sdkSchemeCommission.setGuiderType(SaleGuiderType.RANDOM.toString());
                    sdkSchemeCommission.setCommissionRuleSourceType(CommissionRuleSourceType.SHOPPINGCARD_RECHARGE.toString());

                    ArrayList<SdkSchemeCommission> sdkSchemeCommissions = new ArrayList<>(1);
                    sdkSchemeCommissions.add(sdkSchemeCommission);
                    sdkSaleGuider.setSdkSchemeCommissions(sdkSchemeCommissions);

                    sdkSaleGuiders.add(sdkSaleGuider);
                }
            }

            parameters.put("saleGuiderList", sdkSaleGuiders);
        } else {
            if (CollectionUtil.isNotEmpty(guiders)) {
                parameters.put("guiderUid", guiders.get(0).getUid());
            }
        }

        // Codes 11, 13 and general open pay go to an online payment call with the recharge
        // parameters as JSON extraData; every other method posts to the auth recharge endpoint.
        if (payMethodCode == 11 || payMethodCode == 13 || payMethod.isGeneralOpenPay()) {
            if (!AppConfig.onlinePayV2) {
                payMethodText = payMethod.getName();
                String apiUrl = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/UnifiedPayment/PosScanClient");
                DebugLog.i("DDDDDD url = " + apiUrl);
                Map<String, Object> payParameters = new HashMap<>(ApiConfig.baseParams);
                payParameters.put("totalAmount", requireAmount);
                payParameters.put("paymentId", paymentUid + "");
                payParameters.put("paymethod", payMethodText);
                payParameters.put("code", code);
                // extraData is serialised from parameters, so it holds the pay method text put
                // there before the getName() override above.
                payParameters.put("extraData", GsonUtil.getGson().toJson(parameters));
                payParameters.put("businessType", "customerrecharge");
                if (cashier != null) {
                    payParameters.put("cashierNumber", cashier.getJobNumber());
                }
                payParameters.put("remark", ClickUtil.getRemark());

                Request request = new ApiRequest<>(apiUrl, payParameters, null, sdkTag);
                request.setRetryPolicy(ApiRequest.payRetryPolicy());
                ManagerApp.getRequestQueue().add(request);
            } else {
                String extraData = GsonUtil.getGson().toJson(parameters);
                // V2 uses a fixed retry policy and prefixes the operation text with the company
                // name, or with the lower-cased login account when the company is empty; with no
                // user the bare recharge text is sent.
                DefaultRetryPolicy retryPolicy = ApiRequest.fixedRetryPolicy();
                String operationInfo = getString(R.string.customer_recharge);
                if (RamStatic.sdkUser != null) {
                    if (TextUtils.isEmpty(RamStatic.sdkUser.getCompany())) {
                        operationInfo = RamStatic.loginAccount.getAccount().toLowerCase(Locale.ROOT) + " " + operationInfo;
                    } else {
                        operationInfo = RamStatic.sdkUser.getCompany() + " " + operationInfo;
                    }
                }
                OnlinePayApi.requestOnlinePay(paymentUid, code, DecimalUtil.parseAmount(requireAmount), payMethodCode, null, "customerrecharge", extraData, operationInfo, sdkTag, retryPolicy);
            }
        } else {
            String apiRequestUrl = ApiConfig.buildAuthUrl("auth/pad/customer/recharge/");
            DebugLog.i("DDDDDD url = " + apiRequestUrl);

            Request request = new ApiRequest<>(apiRequestUrl, parameters, null, sdkTag);
            request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
            ManagerApp.getRequestQueue().add(request);
        }

        // Without this registration onHttpRespond would discard the reply for the request just
        // queued.
        addRequestTag(sdkTag);

        // showResult is false only on the OnlinePayStatusUtil retry path, so no second loading dialog is
        // created there.
        if (showResult) {
            showLoadingDialog(payMethodCode, payMethod);
        }
    }

    private void showLoadingDialog(int payMethodCode, SdkCustomerPayMethod customerPayMethod) {
        int payType = 1;
        // payType is 1 for codes 11, 13 and general open pay, else 0; a null method counts as not
        // open pay, so showLoadingDialog(1, null) gives 0.
        if (payMethodCode != 11 && payMethodCode != 13 && (customerPayMethod == null || !customerPayMethod.isGeneralOpenPay())) {
            payType = 0;
        }

        loadingDialog = LoadingDialog.newPayingInstance(tagPrefix + "customerRecharge", ResourceUtil.getString(R.string.customer_recharge), payType, 10);
        loadingDialog.show(this);
    }

    private void clickFirstPayMethod() {
        // When no view holder exists yet, for example with an empty list, nothing is clicked and
        // no default method is selected.
        RecyclerView.ViewHolder viewHolder = payMethodRv.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            viewHolder.itemView.performClick();
        }
    }

    /**
     * Retry hook for OnlinePayStatusUtil: resubmits with the new code while showResult is false,
     * so the existing dialog is reused; the flag stays false until a later path sets it true
     * again.
     */
    private Unit retryRecharge(String code) {
        showResult = false;
        payWithSelected(code);
        return Unit.INSTANCE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanned code is stored, then goes to KPayActivity for scanner methods or straight
        // into payWithSelected for others.
        if (requestCode == 12356 && resultCode == Activity.RESULT_OK) {
            onlinePayCode = data.getStringExtra("code");
            showResult = true;
            if (ScanPayChecker.INSTANCE.isScannerPayMethod(selectedPayMethod.getCode())) {
                startKPay(onlinePayCode);
            } else {
                payWithSelected(onlinePayCode);
            }

            return;
        }

        if (requestCode == PaymentEquipmentHelper.REQUEST_CODE) {
            DebugLog.i("resultCode = " + resultCode);
            PaymentResult payResult = (PaymentResult) data.getSerializableExtra("payResultData");

            if (Activity.RESULT_OK == resultCode) {
                // Result code 0 means the terminal paid: the method is switched to the one it
                // reports, then the recharge is submitted.
                if (payResult.getResultCode() == 0) {
                    showMessage(R.string.pay_success);

                    updatePayMethodFromTicket((SdkTicketPayment) data.getSerializableExtra("pay_type"));
                    onlinePayCode = null;
                    showResult = true;
                    payWithSelected(null);
                } else if (payResult.getResultCode() == 1 && AppConfig.deviceBrand.equals("centerm")) {
                    final SdkTicketPayment resultTicketPayment = (SdkTicketPayment) data.getSerializableExtra("pay_type");
                    okBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(payResult.getResultMessage());
                            warningDialogFragment.setPositiveText(getString(R.string.pay_success));
                            warningDialogFragment.setExtraText(getString(R.string.continue_buy_product));
                            warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                                @Override
                                public void onConfirm(Intent data) {
                                    updatePayMethodFromTicket(resultTicketPayment);

                                    onlinePayCode = null;
                                    showResult = true;
                                    payWithSelected(null);
                                }

                                @Override
                                public void onExtra(Intent data) {
                                    paymentUid = DecimalUtil.nextUid();
                                    String payUid = payResult.getPayments().get(0).getPayUid();

                                    PayLauncher.startEquipmentPay(getActivity(), BuyShoppingCardFragment.this, paymentUid + "", selectedChargeRule.getRequireAmount(), selectedPayMethod, null, null, null, payUid);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            warningDialogFragment.show(BuyShoppingCardFragment.this);
                        }
                    });
                } else {
                    // Any other result code shows the terminal message, or a generic failure text
                    // when the message is null.
                    String errorMessage = payResult.getResultMessage();
                    if (errorMessage != null) {
                        showMessage(errorMessage);
                    } else {
                        showMessage(R.string.pay_fail);
                    }
                }
            } else {
                showMessage(payResult.getResultMessage());
            }

            return;
        }

        if (requestCode == 6037) {
            // Only RESULT_OK submits the recharge; any other result leaves the state as it was, so
            // OK can be pressed again.
            Logger.getInstance().log(tagPrefix + "KPayActivity 回调:" + resultCode);

            if (resultCode == Activity.RESULT_OK) {
                onlinePayCode = null;
                showResult = true;
                payWithSelected(null);
            }
        }
    }

    /**
     * 获取当前选用了那种支付
     *
     * @param ticketPayment 支付信息
     */
    private void updatePayMethodFromTicket(SdkTicketPayment ticketPayment) {
        // A null ticket, or a code not found in RamStatic.customerPayMethods, leaves
        // selectedPayMethod unchanged.
        if (ticketPayment == null) {
            return;
        }

        int payMethodCode = ticketPayment.getPayMethodCode();
        // The first method whose code matches wins.
        for (SdkCustomerPayMethod payMethod : RamStatic.customerPayMethods) {
            if (payMethodCode == payMethod.getCode()) {
                selectedPayMethod = payMethod;
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
