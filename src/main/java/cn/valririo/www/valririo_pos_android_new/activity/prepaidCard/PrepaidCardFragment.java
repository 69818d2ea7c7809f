/*
 * Lets a cashier look up prepaid cards by number, pick some of them and sell them in one batch
 * activation paid through a chosen payment method. A search from the keyword field, a scanner or a
 * bus input event runs queryPrepaidCard, which validates a card and adds it to cardList and
 * selectedCards. confirmAndBuy routes payment through device, third-party, scan, KPay or direct
 * paths. These paths meet in payWithSelectedMethod and activateWithPayMethod, whose results come
 * back through onActivityResult or the bus handler onHttpRespond and end in onPurchaseSuccess.
 * Shared fields such as selectedPayMethod, requestId, onlinePayCode and cashier carry state
 * between these asynchronous steps.
 */
package cn.valririo.www.valririo_pos_android_new.activity.prepaidCard;

import com.squareup.otto.Subscribe;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.payment_equipment.PaymentResult;
import cn.valririo.www.hardware.printer.oject.DrawerOpenReceipt;
import cn.valririo.www.hardware.printer.oject.PrepaidCardPrinter;
import cn.valririo.www.http.pay.kpay.bean.KPayRequest;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.mo.PrepaidCardInfo;
import cn.valririo.www.mo.SdkPrepaidCardRule;
import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.otto.InputEvent;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayMethodAdapter;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.WaitOnlinePayScannerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.kpay.KPayActivity;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.payment.PayActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.QrCodeFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ThirdPartyDrivePayConfig;
import cn.valririo.www.vo.pay.PaymentPayRequest;
import cn.valririo.www.vo.pay.PaymentPayResponse;

import timer.SearchTimer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import scanpay.ScanPayChecker;

import pay.PayInfo;
import pay.PayLauncher;

import app.bridge.CustomerRequests;
import app.bridge.OnlinePayApi;

import display.ResourceUtil;

import app.db.PrepaidCardRuleDao;
import app.db.CashierAuth;

import app.customer.CustomerActions;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;

import pay.allinhk.AllInHkPayHelper;
import equipment.PayEquipment;
import equipment.PaymentEquipmentHelper;
import api.ApiConfig;
import api.ApiRequest;
import http.HttpClient;
import http.ApiCallback;
import callback.CommonApiListener;
import json.JsonParser;
import log.Logger;

/**
 * 批量激活预付卡
 */
public class PrepaidCardFragment extends BaseFragment {
    /**
     * Id of the current payment attempt, made with DecimalUtil.nextUid(). It is passed to device
     * payment, third-party payment, KPay and PaymentPayRequest, and finally to callThirdPay. A new
     * value is generated on each confirm, on the online path of activateWithPayMethod, and before
     * a repeated device payment.
     */
    private long requestId;
    /**
     * Optional guider chosen in the guider popup. Its uid is sent as guiderUid (0 when none is
     * chosen), and it is attached to the printed receipt.
     */
    private SdkGuider guider;
    /**
     * Dialog shown while the batchActivateCard request runs on the non-online path; onHttpRespond
     * dismisses it on success or failure.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.title_rl)
    ValririoTitleBar titleRl;
    @BindView(R.id.prepaid_card_list)
    ListView prepaidCardList;
    @BindView(R.id.pay_method_rv)
    RecyclerView payMethodRv;
    private PayMethodAdapter payMethodAdapter;
    @BindView(R.id.checkbox)
    CheckBox printCb;
    @BindView(R.id.scan_mode_ib)
    ImageButton scanModeIb;
    @BindView(R.id.search_btn)
    Button searchBtn;
    @BindView(R.id.content_ll)
    FrameLayout contentLl;
    @BindView(R.id.guider_ll)
    LinearLayout guiderLl;
    @BindView(R.id.keyword_et)
    EditText keywordEt;
    @BindView(R.id.clear_ib)
    ImageButton clearIb;
    @BindView(R.id.guider_tv)
    TextView guiderTv;
    @BindView(R.id.prepaid_card_ll)
    LinearLayout prepaidCardLl;
    @BindView(R.id.recharge_rule_dv)
    View rechargeRuleDv;
    @BindView(R.id.card_number_tv)
    TextView cardNumberTv;
    @BindView(R.id.amount_tv)
    TextView amountTv;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.back_tv)
    TextView backTv;

    /**
     * Recreated and set on the list each time a card is added in queryPrepaidCard; the item click
     * handler only calls notifyDataSetChanged on it.
     */
    PrepaidCardAdapter cardAdapter;
    /**
     * Payment method in use for the current purchase. confirmAndBuy takes it from
     * selectedPayMethods, group pay replaces it with the merged method, and a device payment
     * result can replace it with the ticket's method. printReceipt and onHttpRespond read it
     * afterwards.
     */
    private SdkCustomerPayMethod selectedPayMethod;
    /**
     * Cards from cardList that will be sold. getTotalSellPrice sums over this list, and the
     * adapter compares entries by identity to mark rows as selected.
     */
    private List<PrepaidCard> selectedCards = new ArrayList<>();
    /**
     * Single-entry list handed to payMethodAdapter through setSelectedPayInfos. It starts with a
     * NULL placeholder added in onCreateView, and confirmAndBuy reads entry 0 as the chosen
     * method.
     */
    private ArrayList<PayInfo> selectedPayMethods = new ArrayList<>(1);
    /**
     * Filled by RamStatic.fillPayMethods in onCreateView. While it is empty, confirmAndBuy refuses
     * to continue and shows payment_null_toast.
     */
    private List<SdkCustomerPayMethod> payMethods = new ArrayList<>(10);

    /**
     * Set from a cashier permission in onCreateView. When true, the keyword field's input type is
     * set to 0, so text arrives through scan events instead of the soft keyboard's typed input.
     */
    private boolean useScanInput;
    /**
     * Time of the last accepted type-1 input event, used to drop events that come less than 500 ms
     * after it.
     */
    private long lastKeyTime;
    private final String timerSearchTag = "timer-search";
    /**
     * Started in onCreateView and stopped in onDestroyView.
     */
    private SearchTimer searchTimer;

    /**
     * Authorization code returned by WaitOnlinePayScannerActivity. It is cleared to null after a
     * device or third-party payment succeeds, so an old code is not reused for activation.
     */
    private String onlinePayCode = null;

    /**
     * Cashier whose uid is sent as cashierUid and whose rights are checked for the payment method.
     * The authorization dialog can replace it with the authorizing cashier.
     */
    private SdkCashier cashier;


    /**
     * Captures the logged-in cashier when the fragment is constructed; later authorization only
     * swaps this field.
     */
    public PrepaidCardFragment() {
        useScanInput = false;
        lastKeyTime = 0;
        cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
    }

    /**
     * 预付卡列表
     */
    List<PrepaidCard> cardList = new ArrayList<>();


    /**
     * Final step of every payment path. It checks the customer rule and the cashier's payment
     * right, then builds the activation parameters from selectedCards. Online methods other than
     * face pay open PayActivity with the parameters carried as JSON extra data, and the result
     * returns as request code 6030. Other methods POST batchActivateCard directly, and the answer
     * arrives on the bus in onHttpRespond.
     */
    private void activateWithPayMethod(final SdkCustomerPayMethod payMethod, final String onlinePayCode) {
        // 收款方式代码为2时需先选择顾客
        if (payMethod.getCode() == 2) {
            SdkCustomer customer = RamStatic.PosSession.sellingData.customer;
            if (customer == null || customer.getUid() == 0) {
                showToast(R.string.please_select_customer_first);
                // Returns after starting customer login, so the cashier must confirm the purchase
                // again once a customer is chosen.
                CustomerActions.startCustomerLogin((BaseActivity) getActivity());
                return;
            }
        }

        // If the cashier lacks the right, an authorization dialog is shown. On success the
        // authorizing cashier replaces the cashier field and this method runs again with the same
        // arguments, so the check is repeated for that cashier. Cancel does nothing further.
        if (!CashierAuth.instance.hasPayMethodAuth(payMethod.getCode(), cashier)) {
            AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(-1, getString(R.string.current_cashier_not_allow_payment, payMethod.getDisplayName()), getString(R.string.the_way_cashier_payment_auth));
            authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier sdkCashier) {
                    cashier = sdkCashier;
                    activateWithPayMethod(payMethod, onlinePayCode);
                }

                @Override
                public void onCancel() {
                }
            });
            authDialogFragment.show(requireActivity());
            return;
        }

        // The numeric code is sent separately as payMethodRealCode, while payMethodCode carries a
        // name. For code 13 the name is replaced with "微信" instead of the API name.
        int payMethodRealCode = payMethod.getCode();
        Map<String, Object> params = new HashMap<>(ApiConfig.baseParams);
        long guiderUid = guider != null ? guider.getUid() : 0;
        String payMethodName = payMethod.getApiName();
        if (payMethodRealCode == 13) {
            payMethodName = "微信";
        }

        List<PrepaidCardInfo> activateCardInfos = new ArrayList();

        for (PrepaidCard card : selectedCards) {
            // Each card becomes one entry holding a fresh uid, the card uid and the rule's sell
            // price. Cards reach selectedCards only after queryPrepaidCard has attached their
            // rule.
            PrepaidCardInfo prepaidCardInfo = new PrepaidCardInfo(DecimalUtil.nextUid(), card.getUid(), card.getSdkPrepaidCardRule().getSellPrice());
            activateCardInfos.add(prepaidCardInfo);
        }

        params.put("activateCardInfos", activateCardInfos);
        params.put("cashierUid", cashier.getUid());
        params.put("payMethodCode", payMethodName);
        params.put("guiderUid", guiderUid);
        params.put("payMethodRealCode", payMethodRealCode);
        SdkCustomer customer = RamStatic.PosSession.sellingData.customer;
        // buyerCustomerUid is added only when the selling session has a customer with a nonzero
        // uid.
        if (customer != null && customer.getUid() != 0) {
            params.put("buyerCustomerUid", RamStatic.PosSession.sellingData.customer.getUid());
        }

        // PayActivity receives the whole parameter map as JSON extra data with business type
        // "batchactivatecard". A fresh requestId is generated for this request, and forced
        // checkout is turned off.
        if (payMethod.isOnlinePayExcludeFacePay()) {
            // 跳转到收款页面
            Logger.getInstance().writeTagged(tagPrefix, "startOnlinePay onlinePayCode = " + onlinePayCode);
            Intent intent = new Intent(getContext(), PayActivity.class);

            String cashierJobNumber = cashier != null ? cashier.getJobNumber() : null;
            requestId = DecimalUtil.nextUid();

            PaymentPayRequest paymentPayRequest = new PaymentPayRequest(onlinePayCode, payMethod, requestId, getTotalSellPrice(), null, cashierJobNumber);
            paymentPayRequest.setExtraData(GsonUtil.getGson().toJson(params));
            paymentPayRequest.setBusinessType("batchactivatecard");
            paymentPayRequest.setAllowForceCheckout(false);

            paymentPayRequest.setBillInfo(OnlinePayApi.createOnlinePayBillInfo());


            intent.putExtra("paymentPayRequest", paymentPayRequest);
            startActivityForResult(intent, 6030);
        } else {
            // The tag contains "buyPrepaidCard", which onHttpRespond checks. addRequestTag
            // registers it so the bus response is not filtered out.
            String tag = tagPrefix + "buyPrepaidCard";
            loadingDialog = LoadingDialog.newInstance(tag, ResourceUtil.getString(R.string.buy_prepaid_card));
            loadingDialog.show(requireActivity());

            String url = ApiConfig.buildUrl(ApiConfig.hostUrl, "pos/v1/prepaidCard/batchActivateCard");
            Logger.debug("dev", "other url = " + url);
            ApiRequest request = new ApiRequest(url, params, null, tag);
            request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
            addRequestTag(tag);
            ManagerApp.getRequestQueue().add(request);
        }
    }

    /**
     * Selects the first method in RamStatic.customerPayMethods whose code equals the ticket
     * payment's code. A null payment or no match leaves selectedPayMethod unchanged.
     */
    private void selectPayMethodFromTicket(SdkTicketPayment payment) {
        if (payment != null) {
            int payMethodCode = payment.getPayMethodCode();
            for (SdkCustomerPayMethod sdkCustomerPayMethod : RamStatic.customerPayMethods) {
                if (payMethodCode == sdkCustomerPayMethod.getCode()) {
                    selectedPayMethod = sdkCustomerPayMethod;

                    Logger.debug("dev", " sdkCustomerPayMethod name = " + selectedPayMethod.getName());
                    return;
                }
            }
        }
    }

    /**
     * Sums the rule sell price of each selected card, skipping cards without a rule, and returns
     * ZERO for an empty selection. For example, two cards priced 100 and 50.5 give 150.5. The
     * total is recomputed on every call, so it follows any change to selectedCards.
     */
    private BigDecimal getTotalSellPrice() {
        BigDecimal total = BigDecimal.ZERO;
        for (PrepaidCard prepaidCard : selectedCards) {
            SdkPrepaidCardRule rule = prepaidCard.getSdkPrepaidCardRule();
            if (rule != null) {
                total = total.add(rule.getSellPrice());
            }
        }
        return total;
    }

    /**
     * Starts KPay for the current total with requestId as a string; onlinePayCode may be null. The
     * result arrives as request code 6037, and on success onActivityResult goes on to
     * payWithSelectedMethod(null).
     */
    private void payWithKPay(String onlinePayCode) {
        KPayRequest kPayRequest = new KPayRequest(selectedPayMethod, getTotalSellPrice(), String.valueOf(requestId));
        kPayRequest.setOnlinePayCode(onlinePayCode);

        Intent intent = new Intent(getContext(), KPayActivity.class);
        intent.putExtra("KPayRequest", kPayRequest);
        startActivityForResult(intent, 6037);
    }

    /**
     * Single click handler for the bound views, dispatched by view id.
     */
    @OnClick({R.id.back_tv, R.id.clear_ib, R.id.guider_ll, R.id.ok_ll, R.id.ok_tv, R.id.search_btn, R.id.scan_mode_ib})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                requireActivity().onBackPressed();
                break;
            case R.id.clear_ib:
                keywordEt.setText("");
                keywordEt.requestFocus();
                break;
            case R.id.guider_ll:
                List<SdkGuider> selectedGuiders = new ArrayList<>(1);
                if (guider != null) {
                    selectedGuiders.add(guider);
                }

                // The current guider, if any, is passed in as the preselected entry.
                PopupGuiderSelector popupGuiderSelector = PopupGuiderSelector.newInstance(selectedGuiders, true);
                popupGuiderSelector.setGuiderSelectListener(new PopupGuiderSelector.GuiderSelectListener() {
                    @Override
                    public void onGuidersSelected(List<SdkGuider> guiders) {
                        if (CollectionUtil.isNotEmpty(guiders)) {
                            // Only the first chosen guider is kept, and it is shown as
                            // name(jobNumber).
                            guider = guiders.get(0);
                            StringBuilder sb = new StringBuilder(16);
                            sb.append(guider.getName()).append("(").append(guider.getJobNumber()).append(")");
                            guiderTv.setText(sb.toString());
                        } else {
                            guiderTv.setText("");
                        }
                    }
                });
                ((BaseActivity) getActivity()).showPopup(popupGuiderSelector);
                break;
            case R.id.ok_ll:
            case R.id.ok_tv:
                confirmAndBuy();
                break;
            case R.id.print_tv:
                printCb.performClick();
                break;
            case R.id.scan_mode_ib:
                // Opens the QR scanner popup only after the camera permission check succeeds, and
                // only if the fragment is still active when the callback runs.
                ResourceUtil.checkCameraPermission((BaseActivity) getActivity(), new CommonApiListener() {
                    @Override
                    public void success() {
                        if (isActive()) {
                            QrCodeFragment f = QrCodeFragment.newInstance(3);
                            showPopup(f);
                        }
                    }

                    @Override
                    public void error(String msg) {

                    }
                });
                break;
            case R.id.search_btn:
                searchByKeyword();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses when no payment methods are loaded or no card is selected. Otherwise it asks for
     * confirmation, showing the card count and total; for example, 3 cards totalling 150 put "3"
     * and the currency symbol plus the formatted 150 into prepaidcard_confirm_msg. On confirm it
     * generates a new requestId and picks a payment path.
     */
    private void confirmAndBuy() {
        if (payMethods.size() == 0) {
            showToast(R.string.payment_null_toast);
            return;
        }


        if (CollectionUtil.isNotEmpty(selectedCards)) {
            String warning = getString(R.string.prepaidcard_confirm_msg, "" + selectedCards.size(), AppHelper.currencySymbol + DecimalUtil.format(getTotalSellPrice()));
            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.prepaidcard_confirm_again), warning);
            warningDialogFragment.setPositiveText(getString(R.string.pay_and_buy));
            warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(Intent extra) {
                    requestId = DecimalUtil.nextUid();

                    // Takes the chosen method from the list shared with the pay method adapter.
                    selectedPayMethod = selectedPayMethods.get(0).getPayMethod();

                    int payMethodCode = selectedPayMethod.getCode();


                    // Branch order matters: device payment is checked first, so a code that also
                    // counts as third-party or scan pay still goes to the device when the current
                    // equipment handles it. The device result returns with
                    // PaymentEquipmentHelper.REQUEST_CODE.
                    if ((payMethodCode == 3 || RamStatic.equipmentPayCodes.contains(payMethodCode)) && RamStatic.isEquipmentPay(PayEquipment.current, selectedPayMethod)) {
                        PayLauncher.startEquipmentPay(getActivity(), PrepaidCardFragment.this, requestId + "", getTotalSellPrice(), selectedPayMethod, null, null, null, null);
                    } else if (AllInHkPayHelper.isRetryErrorCode(payMethodCode)) {
                        payByThirdParty(getTotalSellPrice());
                    } else if (ScanPayChecker.INSTANCE.isScanPayMethod(selectedPayMethod.getCode())) {
                        // Scanner-type scan methods first collect a code through
                        // WaitOnlinePayScannerActivity (request 12356), and other scan methods go
                        // straight to KPay without a code.
                        if (ScanPayChecker.INSTANCE.isScannerPayMethod(selectedPayMethod.getCode())) {
                            Intent intent = new Intent(getActivity(), WaitOnlinePayScannerActivity.class);
                            startActivityForResult(intent, 12356);
                        } else {
                            payWithKPay(null);
                        }
                    } else {
                        payWithSelectedMethod(null);
                    }
                }
            });
            warningDialogFragment.show(requireActivity());
        } else {
            showToast(R.string.pls_choose_prepaid_card);
        }
    }

    /**
     * 打印小票
     */
    private void printReceipt() {
        // With printing checked, it prints a prepaid card receipt listing the selected cards, the
        // method's display name and the guider. Otherwise it only sends a drawer-open job, and
        // only when the method code is 1.
        if (printCb.isChecked()) {
            String payMethodName = selectedPayMethod.getDisplayName();
            PrepaidCardPrinter printJob = new PrepaidCardPrinter(RamStatic.cashierData, selectedCards, payMethodName);
            printJob.setGuider(guider);

            PrinterConfig.printerService.print(printJob);
        } else {
            if (selectedPayMethod.getCode() == 1) {
                DrawerOpenReceipt openDrawer = DrawerOpenReceipt.getInstance();
                PrinterConfig.printerService.print(openDrawer);
            }
        }
    }

    /**
     * 通过预付卡卡号查询
     *
     * @param cardNumber
     */
    private void queryPrepaidCard(final String cardNumber) {
        // 搜索
        showLoading();
        // Any earlier search still running for this activity is cancelled first, so only the
        // latest card number's response is handled.
        HttpClient.cancelRequests(PrepaidCardFragment.this.getActivity());
        String url = ApiConfig.buildUrl(ApiConfig.hostUrl, "pos/v1/prepaidCard/queryPrepaidCard");
        Map<String, Object> parameters = new HashMap<>(ApiConfig.baseParams);
        parameters.put("number", cardNumber);
        HttpClient.post(url, PrepaidCardFragment.this.getActivity(), parameters, null, 111, new ApiCallback() {
            @Override
            public void success(ApiRespondData result) {
                dismissLoading();
                if (result.isSuccess()) {
                    if (result.getRaw() != null) {
                        // Reads the card from the "data" field of the raw response; a null result
                        // shows prepaid_card_can_not_find.
                        PrepaidCard prepareCard = JsonParser.parseField(result.getRaw(), "data", PrepaidCard.class);

                        if (prepareCard != null) {
                            Logger.info("PrepaidCardFragment...." + prepareCard.toString());

                            // Rejections run in order: enable 1 means the card is already active,
                            // then status 1 means it is disabled. Each rejection returns before
                            // focus goes back to the keyword field.
                            if (prepareCard.getEnable() == 1) {
                                showToast(getString(R.string.prepaid_card_is_active));
                                return;
                            }

                            if (prepareCard.getStatus() != null && prepareCard.getStatus() == 1) {
                                showToast(R.string.prepare_card_disabled);
                                return;
                            }

                            // 查询预付卡规则,判断有效期
                            ArrayList<SdkPrepaidCardRule> ruleList = PrepaidCardRuleDao.getInstance().query("uid=?", new String[]{"" + prepareCard.getRuleUid()});
                            // The card's rule must exist in the local PrepaidCardRuleDao and must
                            // not have enable -1. A missing rule and a disabled rule show the same
                            // message.
                            if (ruleList != null && ruleList.size() > 0) {
                                if (ruleList.get(0).getEnable() == -1) {
                                    showToast(R.string.prepaid_card_rule_disable);
                                    return;
                                }
                            } else {
                                showToast(R.string.prepaid_card_rule_disable);
                                return;
                            }

                            // The first matching rule is attached to the card, which
                            // getTotalSellPrice and the adapter rely on.
                            prepareCard.setSdkPrepaidCardRule(ruleList.get(0));

                            String endDateTime = prepareCard.getSdkPrepaidCardRule().getEndDateTime();
                            if (!TextUtils.isEmpty(endDateTime)) {
                                // A card whose rule has an end time is rejected unless now is
                                // strictly before that end time, so an end equal to now counts as
                                // expired. An empty end time means no expiry check.
                                if (!DateUtil.isBefore(DateUtil.now(), endDateTime)) {
                                    showToast(getString(R.string.prepaid_card_expired));
                                    return;
                                }
                            }

                            // Duplicates are detected by card number, not by object, because each
                            // query returns a new PrepaidCard.
                            if (cardList.size() > 0) {
                                for (PrepaidCard card : cardList) {
                                    if (card.getCardNumber().equals(prepareCard.getCardNumber())) {
                                        showToast(getString(R.string.card_already_in_list));
                                        return;
                                    }
                                }
                            }

                            // A new card goes to the top of the list and is selected at once, and
                            // the shown total and count are refreshed.
                            cardList.add(0, prepareCard);
                            selectedCards.add(prepareCard);

                            amountTv.setText(AppHelper.currencySymbol + DecimalUtil.format(getTotalSellPrice()));
                            cardNumberTv.setText(selectedCards.size() + "");

                            cardAdapter = new PrepaidCardAdapter();
                            prepaidCardList.setAdapter(cardAdapter);
                        } else {
                            showToast(getString(R.string.prepaid_card_can_not_find));
                        }
                    }
                } else {
                    showToast(result.getAllErrorMessage());
                    return;
                }

                keywordEt.requestFocus();
            }

            @Override
            public void error(ApiRespondData apiRespondData) {
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing for an empty field. Otherwise it removes single quotes, double quotes, newlines
     * and carriage returns from the search value only, not from the field. For example, a scanned
     * "12345\n" is queried as "12345". It then moves the cursor to the end, starts the query and
     * hides the keyboard.
     */
    private void searchByKeyword() {
        String key = keywordEt.getText().toString();

        if (key != null && key.length() > 0) {
            // 屏蔽特殊字符
            key = key.replace("\'", "").replace("\"", "");
            key = key.replace("\n", "");
            key = key.replace("\r", "");

            if (keywordEt.length() > 0) {
                keywordEt.setSelection(keywordEt.length());
            }

            queryPrepaidCard(key);

            hideKeyboard(keywordEt);
        }
    }

    /**
     * Pays the total through the third-party helper. When no valid configuration exists for the
     * method it returns silently with no message. On success it clears onlinePayCode and continues
     * to activation; on error it shows the helper's message, or online_pay_fail when that message
     * is empty.
     */
    private void payByThirdParty(BigDecimal totalMoney) {
        ThirdPartyDrivePayConfig config = AllInHkPayHelper.getValidConfig(selectedPayMethod.getCode());
        if (config == null) {
            return;
        }

        showLoading();
        AllInHkPayHelper.startPay(totalMoney, requestId, config, new CommonApiListener() {
            @Override
            public void success() {
                dismissLoading();
                showToast(R.string.pay_success);

                onlinePayCode = null;
                payWithSelectedMethod(null);
            }

            @Override
            public void error(String msg) {
                dismissLoading();
                if (TextUtils.isEmpty(msg)) {
                    showToast(R.string.online_pay_fail);
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 使用已选的支付方式支付，聚合支付时先获取合并后的支付方式
     *
     * @param onlinePayCode 在线支付授权码
     */
    private void payWithSelectedMethod(final String onlinePayCode) {
        // Online methods other than face pay need an authorization code. Without one, the scanner
        // activity is opened and its result re-enters here through onActivityResult with the code.
        // Group pay methods are first replaced by the merged method loaded for that code, and
        // activation uses the merged method.
        if (selectedPayMethod.isOnlinePayExcludeFacePay() && StringUtil2.isEmpty(onlinePayCode)) {
            //需要一个授权码
            Intent intent = new Intent(getActivity(), WaitOnlinePayScannerActivity.class);
            startActivityForResult(intent, 12356);
        } else {
            if (selectedPayMethod.isGroupPay()) {
                RamStatic.loadMergedPayMethod(onlinePayCode, new SdkCustomerPayMethod.PayMethodMergeSettingListener() {

                    @Override
                    public void success(SdkCustomerPayMethod sdkCustomerPayMethod) {
                        selectedPayMethod = sdkCustomerPayMethod;
                        activateWithPayMethod(selectedPayMethod, onlinePayCode);
                    }

                    @Override
                    public void error(String message) {
                        showToast(message);
                    }
                });
            } else {
                activateWithPayMethod(selectedPayMethod, onlinePayCode);
            }
        }
    }

    /**
     * Opens the popup for unactivated cards; the view argument is not used.
     */
    private void openUnactivatedCards(View view) {
        showPopup(PrepaidCardUnActivateFragment.Companion.newInstance());
    }

    /**
     * Runs only after payment and activation have both succeeded. It records the payment total in
     * the cashier data, prints, notifies the third-party pay bridge with requestId, and then shows
     * a success dialog. Dismissing, cancelling or confirming that dialog all leave the screen
     * through onBackPressed.
     */
    private void onPurchaseSuccess(SdkCustomerPayMethod payMethod) {
        RamStatic.cashierData.savePrepaidCardPayments(payMethod, getTotalSellPrice());

        printReceipt();

        CustomerRequests.callThirdPay(getTotalSellPrice(), payMethod, requestId, "预付卡购买");

        showSuccessDialog(getString(R.string.buy_prepaid_card_success), true, new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onDismiss() {
                Activity activity = requireActivity();
                activity.onBackPressed();
            }

            @Override
            public void onCancel() {
                Activity activity = requireActivity();
                activity.onBackPressed();
            }

            @Override
            public void onConfirm(@Nullable Intent extra) {
                Activity activity = requireActivity();
                activity.onBackPressed();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12356 returns a scanned authorization code, 6030 returns from PayActivity
        // and 6037 from KPayActivity. The device-payment code is checked in a separate if, not in
        // the else-if chain.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12356 && Activity.RESULT_OK == resultCode) {
            // The scanned code is kept in onlinePayCode. Scanner-type methods send it to KPay;
            // other methods go on to activation with it.
            onlinePayCode = data.getStringExtra("code");
            if (ScanPayChecker.INSTANCE.isScannerPayMethod(selectedPayMethod.getCode())) {
                payWithKPay(onlinePayCode);
            } else {
                payWithSelectedMethod(onlinePayCode);
            }
        } else if (requestCode == 6030) {
            Logger.getInstance().write(tagPrefix + "PayActivity 回调:" + resultCode);
            if (Activity.RESULT_OK == resultCode) {
                // PayActivity has already carried out the activation through the extra data, so
                // only the success handling is left, using the method stored in the returned
                // request.
                PaymentPayResponse paymentPayResponse = (PaymentPayResponse) data.getSerializableExtra("paymentPayResponse");
                SdkCustomerPayMethod payMethod = paymentPayResponse.getPaymentPayRequest().getPayMethod();
                onPurchaseSuccess(payMethod);
            }
        } else if (requestCode == 6037) {
            Logger.getInstance().write(tagPrefix + "KPayActivity 回调:" + resultCode);
            if (Activity.RESULT_OK == resultCode) {
                // After KPay succeeds, activation still has to run, so it goes through
                // payWithSelectedMethod with no code.
                payWithSelectedMethod(null);
            }
        }

        if (requestCode == PaymentEquipmentHelper.REQUEST_CODE) {
            Logger.info("resultCode = " + resultCode);
            final PaymentResult paymentResult = (PaymentResult) data.getSerializableExtra("payResultData");
            if (Activity.RESULT_OK == resultCode) {
                // Result code 0 means the device payment succeeded. The method is taken from the
                // returned ticket payment when one matches, onlinePayCode is cleared, and
                // activation follows.
                if (paymentResult.getResultCode() == 0) {
                    showToast(R.string.pay_success);
                    SdkTicketPayment paymentFromData = (SdkTicketPayment) data.getSerializableExtra("pay_type");

                    selectPayMethodFromTicket(paymentFromData);

                    onlinePayCode = null;

                    payWithSelectedMethod(null);

                } else if (paymentResult.getResultCode() == 1 && AppConfig.company.equals("centerm")) {
                    // For result code 1 on a centerm device, a dialog is posted to the UI queue.
                    // Cancel proceeds to activation as a success. Confirm starts another device
                    // payment for the same total, passing the first third-party payment's uid.
                    okTv.post(new Runnable() {
                        @Override
                        public void run() {
                            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(paymentResult.getResultMessage());
                            warningDialogFragment.setTitleText(getString(R.string.pay_success));
                            warningDialogFragment.setPositiveText(getString(R.string.continue_buy_product));
                            warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void onCancel() {
                                    SdkTicketPayment paymentFromData = (SdkTicketPayment) data.getSerializableExtra("pay_type");

                                    selectPayMethodFromTicket(paymentFromData);

                                    onlinePayCode = null;

                                    payWithSelectedMethod(null);
                                }

                                @Override
                                public void onConfirm(@Nullable Intent extra) {
                                    // A new requestId is generated for the repeated device
                                    // payment.
                                    requestId = DecimalUtil.nextUid();
                                    List<SdkThirdPartyPayment> payments = paymentResult.getPayments();
                                    String thirdUid = payments.get(0).getPayUid();
                                    PayLauncher.startEquipmentPay(getActivity(), PrepaidCardFragment.this, requestId + "", getTotalSellPrice(), selectedPayMethod, null, null, null, thirdUid);
                                }
                            });
                            warningDialogFragment.show(requireActivity());
                        }
                    });
                } else {
                    // Any other result code shows the device's message, or pay_fail when that
                    // message is null.
                    String message = paymentResult.getResultMessage();
                    if (message != null) {
                        showToast(message);
                    } else {
                        showToast(R.string.pay_fail);
                    }
                }
            } else {      //支付失败
                showToast(paymentResult.getResultMessage());
            }
        }
    }

    /**
     * Bus handler for input events. Type 7 with result type 3 fills the field and searches while
     * the fragment is visible; every other type-7 event is ignored.
     */
    @Subscribe
    public void onKeyboardEvent(InputEvent event) {
        int type = event.getType();

        if (type == 7) {
            if (event.getResultType() == 3) {
                if (isVisible()) {
                    String data = event.getData();
                    keywordEt.setText(data);
                    searchByKeyword();
                }
            }
            return;
        }

        // Type-1 events are throttled: with lastKeyTime at 1000 ms, an event at 1300 ms is dropped
        // (300 < 500) and one at 1600 ms is accepted. lastKeyTime moves on even if the accepted
        // event's data is then ignored.
        if (type == 1 && isActive && System.currentTimeMillis() - lastKeyTime >= 500) {
            lastKeyTime = System.currentTimeMillis();

            final String scanData = event.getData();
            // Empty data, and data equal to the field's current text, are skipped, so repeated
            // scans of one card do not query again.
            if (scanData != null && !scanData.equals("") && !keywordEt.getText().toString().equals(scanData)) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        keywordEt.setText(scanData);
                        if (keywordEt.length() > 0) {
                            searchByKeyword();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus returns to the keyword field on each resume, so scans and typing land there.
        keywordEt.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, loads the payment methods, wires the listeners and starts the search
        // timer.
        rootView = inflater.inflate(R.layout.fragment_buy_prepaid_card, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        payMethodRv.setLayoutManager(layoutManager);

        // The list is cleared before filling so a recreated view does not duplicate methods.
        payMethods.clear();
        RamStatic.fillPayMethods(BigDecimal.ONE, payMethods, 3);
        // Every method is reported as enabled and every click as handled.
        payMethodAdapter = new PayMethodAdapter(payMethods, new PayMethodAdapter.OnPayMethodClickListener() {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }

            @Override
            public boolean onItemClick(int position) {
                return true;
            }
        });

        // Placeholder entry (NULL method, zero amount, index -1) that the adapter receives as the
        // selection holder.
        selectedPayMethods.add(new PayInfo(SdkCustomerPayMethod.NULL(), BigDecimal.ZERO, -1));
        payMethodAdapter.setSelectedPayInfos(selectedPayMethods);
        payMethodRv.setAdapter(payMethodAdapter);
        PayMethodAdapter.Decoration decoration = new PayMethodAdapter.Decoration(payMethods);
        payMethodRv.addItemDecoration(decoration);

        amountTv.setText(AppHelper.currencySymbol + "0");
        cardNumberTv.setText("0");

        // Posted so it runs after layout. It checks the print box and clicks the first method's
        // view holder to select it by default. If that holder is not laid out yet, nothing is
        // selected; with no methods, a toast is shown instead.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                printCb.setChecked(true);
                if (payMethods.size() > 0) {
                    RecyclerView.ViewHolder vh = payMethodRv.findViewHolderForAdapterPosition(0);
                    if (vh != null) {
                        vh.itemView.performClick();
                    }
                } else {
                    showToast(R.string.payment_null_toast);
                }
            }
        });

        // (BaseFragment registers every fragment on the bus in onCreate.)

        searchTimer = new SearchTimer();
        // Stopped in onDestroyView.
        searchTimer.start();

        useScanInput = RamStatic.hasAuth(1356752201808131018L);
        if (useScanInput) {
            // Input type 0 is InputType.TYPE_NULL.
            keywordEt.setInputType(0);
        }

        keywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and IME_NULL, which covers a hardware Enter key,
                // trigger a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    searchByKeyword();
                    return true;
                }

                return false;
            }
        });

        prepaidCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row toggles that card's selection and refreshes the total and count.
                // For example, with cards of 100 and 50 both selected the total shows 150 with
                // count 2; tapping the first row shows 50 with count 1.
                PrepaidCard card = cardList.get(position);
                if (selectedCards.contains(card)) {
                    selectedCards.remove(card);
                } else {
                    selectedCards.add(card);
                }
                amountTv.setText(AppHelper.currencySymbol + DecimalUtil.format(getTotalSellPrice()));
                cardNumberTv.setText(selectedCards.size() + "");
                cardAdapter.notifyDataSetChanged();
            }
        });

        // Only tablets and big screens get the title action that opens the unactivated cards
        // popup.
        if (DeviceUtil.isTablet() || DeviceUtil.isBigScreen()) {
            titleRl.setActionText(R.id.action_1_tv, "销售明细");
            titleRl.setActionClickListener(R.id.action_1_tv, view -> {
                openUnactivatedCards(view);
            });
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled and the timer is stopped before the view is torn down.
        HttpClient.cancelRequests(PrepaidCardFragment.this.getActivity());
        hideKeyboard(keywordEt);

        if (searchTimer != null) {
            searchTimer.stop();
        }

        super.onDestroyView();
    }

    /**
     * Receives every ApiRespondData posted on the bus, not only this fragment's. Loading is
     * dismissed before the tag filter, so any response closes it. Only registered tags go on. A
     * successful buyPrepaidCard response completes the purchase with selectedPayMethod, and any
     * registered failure shows its error message.
     */
    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String tag = apiRespondData.getTag();
        Logger.info("PrepaidCardFragment....raw=" + apiRespondData.getRaw());

        dismissLoading();

        if (!requestTags.contains(tag)) {
            return;
        }

        if (apiRespondData.isSuccess()) {
            if (tag.contains("buyPrepaidCard")) {
                if (loadingDialog != null) {
                    loadingDialog.dismissAllowingStateLoss();
                }

                onPurchaseSuccess(selectedPayMethod);
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            showMessage(apiRespondData.getAllErrorMessage());
        }
    }

    public static final PrepaidCardFragment newInstance() {
        PrepaidCardFragment fragment = new PrepaidCardFragment();
        return fragment;
    }

    /**
     * Reads cardList live; item ids are positions.
     */
    class PrepaidCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cardList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and stores the holder in the view's tag. It rebinds only when the
         * holder's card is not the same object as the card at this position. The selected state is
         * found by identity in selectedCards and shown through the state icon's activated flag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = View.inflate(parent.getContext(), R.layout.adapter_prepaid_card, null);
            }

            CardViewHolder holder = (CardViewHolder) view.getTag();
            if (holder == null) {
                holder = new CardViewHolder(view);
            }

            final PrepaidCard card = cardList.get(position);
            if (holder.boundCard == null || holder.boundCard != card) {
                holder.bind(position);
                view.setTag(holder);
            }

            boolean select = false;
            for (PrepaidCard prepaidCard : selectedCards) {
                if (prepaidCard == card) {
                    select = true;
                }
            }
            holder.stateIv.setActivated(select);
            return view;
        }

        /**
         * Caches the row's views and remembers which card object they show, so getView can skip
         * rebinding.
         */
        class CardViewHolder {
            PrepaidCard boundCard;
            ImageView stateIv;
            TextView cardNumberTv;
            TextView expiryDateTv;
            TextView faceValueTv;
            TextView sellPriceTv;

            CardViewHolder(View view) {
                stateIv = (ImageView) view.findViewById(R.id.state_iv);
                cardNumberTv = (TextView) view.findViewById(R.id.card_number_tv);
                expiryDateTv = (TextView) view.findViewById(R.id.expiry_date_tv);
                faceValueTv = (TextView) view.findViewById(R.id.face_value_tv);
                sellPriceTv = (TextView) view.findViewById(R.id.sellprice_tv);
            }

            /**
             * Writes the validity text from the rule's dates. A begin value longer than 10
             * characters, such as the yyyy-MM-dd HH:mm:ss pattern, contributes its first 10
             * characters (yyyy-MM-dd); otherwise same_day is used. A long end value is added after
             * prepaid_card_to; otherwise effective is appended. The face value and sell price are
             * shown after the currency symbol.
             */
            void bind(int position) {
                PrepaidCard card = cardList.get(position);
                boundCard = card;
                cardNumberTv.setText(card.getCardNumber());

                if (card.getSdkPrepaidCardRule() != null) {
                    String beginDateTime = card.getSdkPrepaidCardRule().getBeginDateTime();
                    String endDateTime = card.getSdkPrepaidCardRule().getEndDateTime();
                    String effective = "";
                    if (beginDateTime != null && beginDateTime.length() > 10) {
                        effective += beginDateTime.substring(0, 10);
                    } else {
                        effective += getString(R.string.same_day);
                    }
                    if (endDateTime != null && endDateTime.length() > 10) {
                        effective += getString(R.string.prepaid_card_to) + endDateTime.substring(0, 10);
                    } else {
                        effective += getString(R.string.effective);
                    }

                    expiryDateTv.setText(effective);
                    faceValueTv.setText(AppHelper.currencySymbol + card.getSdkPrepaidCardRule().getCardAmount());
                    sellPriceTv.setText(AppHelper.currencySymbol + card.getSdkPrepaidCardRule().getSellPrice());
                }
            }
        }
    }
}
