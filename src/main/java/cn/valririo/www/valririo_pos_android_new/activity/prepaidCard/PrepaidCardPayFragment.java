/*
 * A payment screen that covers a due amount with one or more prepaid cards. Cards reach one shared
 * list, selectedCards, by two paths: a scanned or typed number is looked up over HTTP and checked
 * in queryCard, and the logged-in customer's cards are fetched in loadCustomerCards. Each card's
 * use this time is capped by calcCanUseAmount and the MorePopupMenu helpers, and refreshAmounts
 * recomputes the used, remaining and count figures from the cards with a positive use. Confirming
 * turns those cards into PrepaidCardCost entries and presses back. onBackPressed then passes costs
 * to the callback, which it calls with no null check, so setCallback has to run first.
 */
package cn.valririo.www.valririo_pos_android_new.activity.prepaidCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import app.bridge.CustomerRequests;
import app.customer.CustomerActions;
import app.db.PrepaidCardRuleDao;
import api.ApiConfig;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.mo.SdkPrepaidCardRule;
import cn.valririo.www.otto.CustomerEvent;
import cn.valririo.www.otto.InputEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.PrepaidCardCost;
import cn.valririo.www.vo.SdkCustomer;

import shoppingcard.MorePopupMenu;

import http.HttpClient;
import http.ApiCallback;

import timer.SearchTimer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonParser;

import log.Logger;

import com.squareup.otto.Subscribe;

/**
 * The layout is inflated in onCreateView, and ButterKnife fills the bound views there, so they are
 * null before that call.
 */
public class PrepaidCardPayFragment extends BaseFragment {
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.keyword_et)
    EditText keywordEt;
    @BindView(R.id.search_btn)
    Button searchBtn;
    @BindView(R.id.clear_ib)
    ImageButton clearIb;
    @BindView(R.id.prepaid_card_list)
    ListView prepaidCardList;

    @BindView(R.id.total_amount)
    TextView totalAmount;
    @BindView(R.id.reamin_amount)
    TextView reaminAmount;
    @BindView(R.id.use_cards)
    TextView useCards;
    @BindView(R.id.customer_prepaid_list)
    TextView customer_prepaid_list;
    @BindView(R.id.main_ll)
    LinearLayout mainLl;

    /**
     * The total due, rebuilt from the "amount" argument. Every cap, the remaining figure and the
     * "already fully paid" check are measured against it.
     */
    private BigDecimal amount;
    /**
     * Set from a session permission check in onCreateView. When it is true, the keyword field gets
     * InputType.TYPE_NULL.
     */
    private boolean keyboardDisabled = false;
    /**
     * Holds every card shown in the list, including customer cards added with nothing selected.
     * The adapter indexes it directly by position, and getSelectedCards filters it down to the
     * cards with a positive use.
     */
    List<PrepaidCard> selectedCards = new ArrayList<>();
    /**
     * Filled only by confirmSelection and handed to the callback on back. If the user goes back
     * without confirming, the callback gets it empty.
     */
    List<PrepaidCardCost> costs = new ArrayList<>();
    CardAdapter cardAdapter;
    /**
     * When this is non-empty the fragment runs in direct mode: it looks the number up on open,
     * confirms as soon as the card is added, and showMessage also leaves the screen.
     */
    private String prepaidNumber;
    private boolean receiveTheDeposit;
    private CostsCallback callback;
    /**
     * Set once the customer cards have been requested, so a later customer event does not load
     * them a second time.
     */
    private boolean customerPrepaidFlag;

    /**
     * True only for a load started by a customer event. In that case an empty result shows a
     * toast, and the flag is cleared after every fetch callback.
     */
    private boolean forceCustomerPrepaidRefresh;

    /**
     * The amount travels as the string from DecimalUtil.format and is rebuilt with new BigDecimal
     * in onCreateView, so that string has to be a plain decimal number.
     */
    public static PrepaidCardPayFragment newInstance(BigDecimal amount, String number, boolean receiveTheDeposit) {
        PrepaidCardPayFragment fragment = new PrepaidCardPayFragment();
        Bundle args = new Bundle();
        args.putString("amount", DecimalUtil.format(amount));
        args.putString("prepaid_number", number);
        args.putBoolean("receiveTheDeposit", receiveTheDeposit);
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * Otto handler for input events. Only type 1 events, marked as scanner input, are handled, and
     * their text goes into the keyword field and starts a search.
     */
    @Subscribe
    public void onKeyboardEvent(InputEvent event) {
        if (event.getType() == 1) {//扫码枪
            long now = System.currentTimeMillis();
            // Scans are dropped while the fragment is inactive or within 500 ms of the last
            // accepted one. For example, scans at 0, 300 and 700 ms: the one at 300 is dropped and
            // the one at 700 is taken. Only accepted scans move lastInputTime.
            if (!this.isActive || now - lastInputTime < 500l) {
                return;
            }
            lastInputTime = now;
            final String data = event.getData();

            // Empty data is ignored, and so is a repeat of the text already in the field, so the
            // same code scanned twice does not search twice.
            if (data != null && !data.equals("") && !keywordEt.getText().toString().equals(data)) {
                // The field update and the search are posted to the root view's queue, so they run
                // on the UI thread whatever thread delivered the event.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        keywordEt.setText(data);
                        if (keywordEt.length() > 0) searchByKeyword();
                    }
                });


            }
        }
    }



    @OnClick({R.id.cancel_btn, R.id.ok_btn, R.id.search_btn, R.id.clear_ib, R.id.customer_prepaid_list,R.id.close_ib})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Only cards with a positive use count here, so a list whose cards are all at zero
                // use still shows the "choose a card" toast.
                if (getSelectedCards() != null && getSelectedCards().size() <= 0) {
                    showToast(R.string.pls_choose_prepaid_card);
                    return;
                }
                // Payment happens only after this second confirmation. onConfirm builds the costs
                // and leaves the screen.
                WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R
                        .string.prepaidcard_confirm_again), getString(R.string.confirm_card_pay));
                warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm(Intent intent) {
                        confirmSelection();

                    }
                });

                warningDialogFragment.show(requireActivity());
                break;
            case R.id.search_btn:
                searchByKeyword();
                break;
            case R.id.clear_ib:
                keywordEt.setText("");
                focusKeyword();
                break;
            case R.id.close_ib:
                // Closing goes through the activity's back handling, which reaches onBackPressed
                // here and delivers costs. Those are empty unless the user confirmed.
                getActivity().onBackPressed();

                break;
            case R.id.customer_prepaid_list:
                // With no customer in the session, a prompt offers the customer login. Otherwise
                // the customer's cards are added to the list.
                if (RamStatic.PosSession.sellingData.customer == null) {
                    WarningDialogFragment warningDialogFragment1 = WarningDialogFragment.newInstance(getString(R.string
                            .hint), "请先登陆会员");
                    warningDialogFragment1.setPositiveText("登陆会员");
                    warningDialogFragment1.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onConfirm(Intent intent) {
                            CustomerActions.startCustomerLogin((BaseActivity) getActivity());

                        }
                    });
                    warningDialogFragment1.show((BaseActivity) getActivity());

                } else
                    loadCustomerCards();
                break;
        }
    }

    /**
     * Time in milliseconds of the last accepted scan. The 500 ms window in onKeyboardEvent is
     * measured from it.
     */
    private long lastInputTime = 0l;//记录上次扫码输入时间

    /**
     * Focuses the keyword field each time the screen resumes, so typed or scanned input lands
     * there.
     */
    @Override
    public void onResume() {
        super.onResume();
        focusKeyword();
    }

    /**
     * Costs leave the fragment here. An empty list means no card payment was confirmed.
     */
    @Override
    public boolean onBackPressed() {
        Logger.i("PrepaidCardPayFragment....onBackPressed");
        callback.onCostsSelected(costs);
        return super.onBackPressed();
    }

    /**
     * Pending requests for this activity are cancelled and the search timer is stopped before the
     * views are released.
     */
    @Override
    public void onDestroyView() {
        HttpClient.cancelRequests(getActivity());
        hideKeyboard(keywordEt);
        if (inputHelper != null) inputHelper.stop();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prepaid_card_pay, container, false);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        // The arguments from newInstance are required. "amount" has to be present and parseable,
        // or the BigDecimal constructor throws.
        amount = new BigDecimal(bundle.getString("amount"));
        prepaidNumber = bundle.getString("prepaid_number");
        receiveTheDeposit = bundle.getBoolean("receiveTheDeposit");
        // Called only after ButterKnife.bind, since it writes the bound views. With no cards it
        // shows the full amount as both total and remaining, with a count of 0.
        refreshAmounts(amount, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        inputHelper = new SearchTimer();
        inputHelper.start();
        // The field is made non-typing when the session holds this permission id.
        keyboardDisabled = RamStatic.hasAuth(1356752201808131018l);
        if (keyboardDisabled) {
            keywordEt.setInputType(InputType.TYPE_NULL);
        }
        // Both the search action and IME_NULL, which a hardware Enter key sends, start a search.
        keywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    searchByKeyword();
                    return true;
                }
                return false;
            }
        });

        // Direct mode hides the main layout while the lookup runs. The number is written after
        // refreshAmounts, because refreshAmounts clears the field.
        if (!TextUtils.isEmpty(prepaidNumber)) {
            keywordEt.setText(prepaidNumber);
            mainLl.setVisibility(View.INVISIBLE);
            searchByKeyword();
        }

        // With the feature on, the "customer cards" button appears only when no customer is logged
        // in. With a customer present, the cards load at once and the flag stops a second load.
        if (AppConfig.showCustomerPrepaidCards) {
            if (RamStatic.PosSession.sellingData.customer == null) {
                customer_prepaid_list.setVisibility(View.VISIBLE);
            } else {
                loadCustomerCards();//取到就不再拉
                customerPrepaidFlag = true;
            }
        }
        return rootView;
    }

    @Subscribe
    public void onCustomerEvent(CustomerEvent event) {
        // Only type 0 customer events are handled. Once a customer is in the session, the button
        // is hidden and the cards load with the forced flag, so an empty result is reported.
        if (event.getType() == 0) {
            if (!AppConfig.showCustomerPrepaidCards) {
                return;
            }
            if (customerPrepaidFlag) {
                return;
            }
            if (RamStatic.PosSession.sellingData.customer != null) {
                customer_prepaid_list.setVisibility(View.GONE);
                customerPrepaidFlag = true;
                forceCustomerPrepaidRefresh = true;
                loadCustomerCards();
            }
        }
    }

    /**
     * Fetches the session customer's cards and lists the usable ones without selecting them.
     * Nothing happens without a customer or with the feature off.
     */
    private void loadCustomerCards() {
        if (RamStatic.PosSession.sellingData.customer == null) {
            return;
        }
        if (!AppConfig.showCustomerPrepaidCards) {
            return;
        }
        CustomerRequests.fetchCustomerPrepaidCards(RamStatic.PosSession.sellingData.customer, cardCodeList -> {
            if (cardCodeList != null && !cardCodeList.isEmpty()) {
                for (PrepaidCard cardCode : cardCodeList) {
                    // A card is considered only when its status is null or 0, it has enable 1, and
                    // its balance is above zero.
                    if (cardCode != null && (cardCode.getStatus() == null || cardCode.getStatus() == 0) && cardCode.getEnable() == 1) {

                        if (cardCode.getBalance().compareTo(BigDecimal.ZERO) > 0) {

                            // The card's rule comes from the local DAO by rule uid. If no rule is
                            // found, the date window below is not checked.
                            ArrayList<SdkPrepaidCardRule> ruleList = PrepaidCardRuleDao.getInstance().query("uid=?", new String[]{cardCode.getRuleUid() + ""});
                            if (ruleList != null && ruleList.size() > 0) {
                                SdkPrepaidCardRule rule = ruleList.get(0);
                                cardCode.setSdkPrepaidCardRule(rule);

                                String beginTime = cardCode.getSdkPrepaidCardRule().getBeginDateTime();
                                String endTime = cardCode.getSdkPrepaidCardRule().getEndDateTime();
                                String nowTime = DateUtil.getNowDateTime();
                                // A card whose rule has an end time is skipped unless
                                // DateUtil.isBefore(now, end) holds, and one with a begin time is
                                // skipped unless isBefore(begin, now) holds.
                                if (!TextUtils.isEmpty(endTime)) {
                                    if (!DateUtil.isBefore(nowTime, endTime)) {
                                        continue;
                                    }
                                }
                                if (!TextUtils.isEmpty(beginTime)) {

                                    boolean flag = DateUtil.isBefore(beginTime, nowTime);

                                    String beginString = beginTime.substring(0, 10);

                                    if (!flag) {
                                        continue;
                                    }
                                }
                            }

                            if (cardCode.getBalance().compareTo(BigDecimal.ZERO) > 0) {

                                boolean cardFlag = false;
                                // Cards are matched by card number, so a card already scanned into
                                // the list is not added again.
                                if (selectedCards != null && selectedCards.size() > 0) {
                                    for (PrepaidCard card : selectedCards) {
                                        if (card.getCardNumber().equals(cardCode.getCardNumber())) {
                                            cardFlag = true;
                                            break;
                                        }
                                    }
                                }

                                if (cardFlag) {
                                    continue;
                                }

                                // The cap comes from the uses already taken by other cards. For
                                // example, amount 100, other uses 70 and balance 50 give 30.
                                BigDecimal remainAmount = calcCanUseAmount(cardCode);

                                cardCode.setCanUseAmount(remainAmount);
                                BigDecimal cardTotal = MorePopupMenu.calcCardTotal(getSelectedCards(), cardCode);
                                BigDecimal useAmount = MorePopupMenu.calcUseAmount(getSelectedCards(), cardCode);

                                //可用金额为0 禁止选中
                                boolean couldSelect = cardTotal.compareTo(BigDecimal.ZERO) > 0 && useAmount.compareTo(BigDecimal.ZERO) > 0;
                                // The card is still listed even when the helpers allow nothing,
                                // but its usable amount is forced to zero.
                                if (!couldSelect) {
                                    cardCode.setCanUseAmount(BigDecimal.ZERO);
                                }

                                // Added unselected, so the card counts only after its check box is
                                // tapped, which runs the checks in selectCard.
                                cardCode.setSelect(false);
                                selectedCards.add(cardCode);

                                // A new adapter is installed after each added card, so the list
                                // redraws from selectedCards.
                                cardAdapter = new CardAdapter();
                                prepaidCardList.setAdapter(cardAdapter);


                            }
                        }
                    }
                }

            } else {
                // The "no cards bound to the customer" toast appears only for a load started by
                // onCustomerEvent. Other loads stay silent when the result is empty.
                if (forceCustomerPrepaidRefresh) {
                    showToast("未查询到绑定了会员的预付卡");
                }
            }
            forceCustomerPrepaidRefresh = false;
        });
    }

    /**
     * Cleans the field's text and looks it up. A call inside ClickUtil's fast-click window is
     * dropped, and that includes scanner-triggered searches.
     */
    private void searchByKeyword() {

        if (ClickUtil.isFastClick()) {
            return;
        }
        String keyword = keywordEt.getText().toString();
        if (keyword != null && keyword.length() > 0) {
            // Quotes and line breaks are stripped before the lookup. For example, a scanned
            // "123\r\n" is sent as "123".
            keyword = keyword.replace("'", "").replace("\"", "").replace("\n", "").replace("\r", "");
            if (keywordEt.length() > 0) {
                // The cursor moves to the end of the text and the keyboard is hidden after the
                // request is sent.
                keywordEt.setSelection(keywordEt.length());
                queryCard(keyword);
                hideKeyboard(keywordEt);
            }
        }
    }

    /**
     * Started in onCreateView and stopped in onDestroyView.
     */
    private SearchTimer inputHelper;

    /**
     * Writes a card back into the shown list. It does nothing for a null card or a position past
     * the end.
     */
    private void replaceCardAt(int position, PrepaidCard card) {
        if (selectedCards.isEmpty() || card == null) return;
        if (selectedCards.size() <= position) return;
        selectedCards.set(position, card);
    }

    /**
     * Sums the positive uses, shows total minus that sum as remaining, and counts those cards. For
     * example, total 100 with uses 30 and 50 shows remaining 20 and a count of 2. It also clears
     * the keyword field for the next scan.
     */
    private void refreshAmounts(BigDecimal totalAmount, boolean isInitializing) {
        List<PrepaidCard> cards = getSelectedCards();
        BigDecimal amount = BigDecimal.ZERO;
        int useCardCount = 0;
        for (PrepaidCard card : cards) {
            amount = amount.add(card.getThisTimeUse() == null ? BigDecimal.ZERO : card.getThisTimeUse());
            useCardCount++;
        }
        this.totalAmount.setText(DecimalUtil.format(totalAmount));
        // The remaining figure can go negative if the uses add up to more than the total, because
        // nothing here clamps it.
        reaminAmount.setText(DecimalUtil.format(totalAmount.subtract(amount)));
        useCards.setText(getString(R.string.has_use, useCardCount));
        keywordEt.setText("");
    }

    /**
     * In direct mode every message also presses back. A failed direct lookup therefore closes the
     * screen and delivers the costs, which are empty.
     */
    @Override
    public void showMessage(String msg) {
        showToast(msg);
        if (!TextUtils.isEmpty(prepaidNumber)) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Looks a card number up on the server and, if every check passes, adds the card with its use
     * set. Each failure shows a message and returns.
     */
    private void queryCard(String number) {
        showLoading();

        // Any earlier request for this activity is cancelled first, so only the latest lookup's
        // response is handled.
        HttpClient.cancelRequests(getActivity());
        String url = ApiConfig.buildUrl(ApiConfig.host, "pos/v1/prepaidCard/queryPrepaidCard");
        // The request parameters are a copy of the shared base parameters plus the number, so the
        // shared map is not changed.
        final Map<String, Object> params = new HashMap<>(ApiConfig.baseParams);
        params.put("number", number);
        HttpClient.request(url, getActivity(), params, null, 111, new ApiCallback() {
            @Override
            public void error(ApiRespondData respond) {
                hideLoading();
                showMessage(respond.getAllErrorMessage());
                //重置输入框，准备下一次输入
                focusKeyword();

            }

            @Override
            public void success(ApiRespondData respond) {
                hideLoading();
                // A response that is not a success only shows a toast. The return skips refocusing
                // the field.
                if (respond.isSuccess()) {
                    if (respond.getRaw() != null) {
                        PrepaidCard card = JsonParser.parse(respond.getRaw(), "data", PrepaidCard.class);
                        if (card != null) {
                            Logger.i("PrepaidCardPayFragment...." + card.toString());
                            BigDecimal useAmount = BigDecimal.ZERO;
                            // The use already taken by the cards with a positive use. Several
                            // checks below compare it with the amount due.
                            for (PrepaidCard selectedCard : getSelectedCards()) {
                                useAmount = useAmount.add(selectedCard.getThisTimeUse() == null ? BigDecimal.ZERO : selectedCard.getThisTimeUse());
                            }

                            // In direct mode the single card has to cover the whole amount. For
                            // example, amount 80 with balance 50 is refused, while balance 80
                            // passes.
                            if (!TextUtils.isEmpty(prepaidNumber)) {
                                if (amount.compareTo(card.getBalance()) > 0) {
                                    showMessage(getString(R.string.prepaid_card_balance_down));
                                    return;
                                }
                            }
                            // Once the uses reach the amount, no more cards are accepted. For
                            // example, amount 100 with uses 60 and 40 gives 100, which is not
                            // below 100.
                            if (useAmount.compareTo(amount) >= 0) {
                                //支付金额已足额
                                showMessage(getString(R.string.do_not_add_excess));
                                return;
                            }
                            // Only status 1 is refused as stopped here. Null and other statuses
                            // pass this check.
                            if (card.getStatus() != null && card.getStatus() == 1) {
                                //停用
                                showMessage(getString(R.string.prepare_card_disabled));
                                return;
                            }
                            // Only cards with enable 1 go on, and any other value reports that the
                            // card is not activated.
                            if (card.getEnable() == 1) {//启用
                                ArrayList<SdkPrepaidCardRule> ruleList = PrepaidCardRuleDao.getInstance().query("uid=?", new String[]{card.getRuleUid() + ""});
                                if (ruleList != null && ruleList.size() > 0) {
                                    SdkPrepaidCardRule rule = ruleList.get(0);
                                    card.setSdkPrepaidCardRule(rule);
                                    String beginTime = card.getSdkPrepaidCardRule().getBeginDateTime();
                                    String endTime = card.getSdkPrepaidCardRule().getEndDateTime();
                                    String nowTime = DateUtil.getNowDateTime();
                                    // Same date window as for customer cards, but each failure
                                    // reports its reason. The begin time needs at least 10
                                    // characters, because its first 10 are cut out for the
                                    // message.
                                    if (!TextUtils.isEmpty(endTime)) {
                                        if (!DateUtil.isBefore(nowTime, endTime)) {
                                            showMessage(getString(R.string.prepaid_card_expired));
                                            //已过期
                                            return;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(beginTime)) {
                                        boolean flag = DateUtil.isBefore(beginTime, nowTime);
                                        String beginString = beginTime.substring(0, 10);
                                        if (!flag) {
                                            //未到可用时间
                                            showMessage(getString(R.string.card_is_not_yet_valid, beginString));
                                            return;
                                        }
                                    }
                                }

                                // A card with no positive balance is refused with the
                                // insufficient-balance message.
                                if (card.getBalance().compareTo(BigDecimal.ZERO) > 0) {
                                    boolean cardFlag = false;
                                    // Cards are compared by card number, so scanning a listed card
                                    // again is refused.
                                    if (selectedCards != null && selectedCards.size() > 0) {
                                        for (PrepaidCard cardCode : selectedCards) {
                                            if (cardCode.getCardNumber().equals(card.getCardNumber())) {
                                                cardFlag = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (cardFlag) {
                                        showMessage(getString(R.string.card_already_in_list));
                                        return;

                                    } else {

                                        //开始计算 条件： 1.是否参与预付卡 2.依次计算剩余金额
                                        BigDecimal remainAmount = calcCanUseAmount(card);

                                        // The usable amount has to be set before the MorePopupMenu
                                        // helpers run, since they are given this card.
                                        card.setCanUseAmount(remainAmount);

                                        BigDecimal cardTotal = MorePopupMenu.calcCardTotal(getSelectedCards(), card);
                                        BigDecimal useAmount1 = MorePopupMenu.calcUseAmount(getSelectedCards(), card);
                                        // A non-positive card total is reported as the card not
                                        // taking part in prepaid payment.
                                        if (cardTotal.compareTo(BigDecimal.ZERO) <= 0) {
                                            //非余额计数
                                            showMessage(getString(R.string.do_not_participate_in_prepaid_cards, card.getCardNumber()));
                                            return;
                                        }

                                        // A zero use is refused. The message depends on whether
                                        // MorePopupMenu.getRealUsedAmount is above zero.
                                        if (useAmount1.compareTo(BigDecimal.ZERO) <= 0) {//可用金额为0 禁止选中
                                            BigDecimal data = MorePopupMenu.getRealUsedAmount();
                                            if (data.compareTo(BigDecimal.ZERO) > 0) {
                                                showMessage(getString(R.string.prepaid_cards_real_used_amount_error));
                                            } else
                                                showMessage(getString(R.string.prepaid_cards_amount_error, card.getCardNumber()));
                                            return;
                                        }

                                        // The use is set before the customer check, so a card
                                        // refused there keeps this value but never joins the list.
                                        card.setThisTimeUse(useAmount1);

                                        BigDecimal uCardUid = BigDecimal.ZERO;
                                        SdkCustomer currentCustomer = RamStatic.PosSession.sellingData.customer;
                                        // With the check on and a customer uid on the card, the
                                        // card needs that customer logged in. For example, card
                                        // uid 42 against session uid 42 compares equal and goes
                                        // on, while a missing customer or a different uid opens
                                        // the login prompt.
                                        if (AppConfig.checkPrepaidCardCustomer && card.getCustomerUid() != 0)//需要检查绑定的会员是否已登陆，未登陆则进入会员登陆页面
                                        {
                                            String unLoginMsg = "";
                                            if (currentCustomer == null) {
                                                unLoginMsg = "当前预付卡已绑定会员，需先登录此预付卡绑定会员账号";
                                            } else {
                                                uCardUid = new BigDecimal(card.getCustomerUid());
                                                if (uCardUid.compareTo(new BigDecimal(currentCustomer.getUid())) != 0) {
                                                    //绑定的会员非当前会员
                                                    unLoginMsg = "此预付卡绑定的会员非当前选中会员，需先登录此预付卡绑定的会员账号";
                                                }

                                            }

                                            if (!StringUtil2.isNullOrEmpty(unLoginMsg)) {
                                                WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.hint),
                                                        unLoginMsg);
                                                warningDialogFragment.setPositiveText("登陆会员");
                                                warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                                                    @Override
                                                    public void onCancel() {

                                                    }

                                                    @Override
                                                    public void onDismiss() {

                                                    }

                                                    @Override
                                                    public void onConfirm(Intent intent) {
                                                        CustomerActions.startCustomerLogin((BaseActivity) getActivity());

                                                    }
                                                });
                                                warningDialogFragment.show((BaseActivity) getActivity());
                                                return;
                                            }
                                        }

                                        // The card is appended, the adapter is rebuilt, and the
                                        // totals are refreshed, which also clears the field.
                                        selectedCards.add(card);
                                        cardAdapter = new CardAdapter();
                                        prepaidCardList.setAdapter(cardAdapter);
                                        refreshAmounts(amount, false);

                                        // Direct mode confirms straight away, which builds the
                                        // costs and leaves.
                                        if (!TextUtils.isEmpty(prepaidNumber)) {
                                            confirmSelection();
                                        }
                                    }
                                } else {
                                    showMessage(getString(R.string.lack_of_balance));
                                    return;
                                }


                            } else {
                                showMessage(getString(R.string.the_card_is_not_activated));

                            }
                        } else {
                            showMessage(getString(R.string.prepaid_card_can_not_find));
                        }
                    }
                } else {
                    showToast(respond.getAllErrorMessage());
                    return;
                }
                //重置输入框，准备下一次输入
                focusKeyword();
            }
        });
    }

    /**
     * Guards against a null field, since it can be called before the views are bound.
     */
    private void focusKeyword() {
        if (keywordEt != null) {
            keywordEt.requestFocus();
        }
    }

    /**
     * Caps a card's use at the smaller of the amount still due and its balance. For example,
     * amount 100 with uses 70 gives 30; with balance 20 it gives 20; with uses 120 it gives 0.
     */
    private BigDecimal calcCanUseAmount(PrepaidCard card) {

        BigDecimal uPrice = card.getBalance();
        BigDecimal disusePrice = BigDecimal.ZERO;
        for (PrepaidCard card1 : getSelectedCards()) {
            disusePrice = disusePrice.add(card1.getThisTimeUse() == null ? BigDecimal.ZERO : card1.getThisTimeUse());
        }
        // Uses come from getSelectedCards, so cards at zero or null use do not reduce what is
        // still due.
        BigDecimal thisAmount = amount.subtract(disusePrice);
        // Overpayment is clamped to zero, so the cap is never negative.
        if (thisAmount.compareTo(BigDecimal.ZERO) < 0) {
            thisAmount = BigDecimal.ZERO;
        }
        // A due amount below the balance is kept. Otherwise, when the two are equal or the due is
        // larger, the balance is used.
        if (thisAmount.compareTo(uPrice) < 0) {
        } else {
            thisAmount = uPrice;
        }
        return thisAmount;
    }

    /**
     * Selects a listed card by its check box. It checks the rule dates and the balance, computes
     * the use, and writes the card back at its list position.
     */
    private void selectCard(int i, PrepaidCard card) {
        // The rule is looked up again here, so customer cards that were skipped at load time are
        // checked when they are ticked.
        ArrayList<SdkPrepaidCardRule> ruleList = PrepaidCardRuleDao.getInstance().query("uid=?", new String[]{card.getRuleUid() + ""});
        if (ruleList != null && ruleList.size() > 0) {
            SdkPrepaidCardRule rule = ruleList.get(0);
            card.setSdkPrepaidCardRule(rule);

            String beginTime = card.getSdkPrepaidCardRule().getBeginDateTime();
            String endTime = card.getSdkPrepaidCardRule().getEndDateTime();
            String nowTime = DateUtil.getNowDateTime();
            if (!TextUtils.isEmpty(endTime)) {

                boolean op = DateUtil.isBefore(nowTime, endTime);
                //已过期
                if (!op) {
                    showMessage(getString(R.string.prepaid_card_expired));
                    return;
                }
            }
            if (!TextUtils.isEmpty(beginTime)) {

                boolean flag = DateUtil.isBefore(beginTime, nowTime);
                String beginString = beginTime.substring(0, 10);

                if (!flag) {
                    //未到可用时间
                    showMessage(getString(R.string.card_is_not_yet_valid, beginString));
                    return;
                }
            }
        }

        // A card at or below zero balance cannot be selected.
        if (card.getBalance().compareTo(BigDecimal.ZERO) <= 0) {
            showMessage(getString(R.string.lack_of_balance));
            return;
        }


        BigDecimal remainAmount = calcCanUseAmount(card);

        card.setCanUseAmount(remainAmount);


        // The same two MorePopupMenu results as in queryCard: a non-positive total means the card
        // does not take part, and a non-positive use refuses the selection.
        BigDecimal total = MorePopupMenu.calcCardTotal(getSelectedCards(), card);
        BigDecimal price = MorePopupMenu.calcUseAmount(getSelectedCards(), card);
        if (total.compareTo(BigDecimal.ZERO) > 0) {
            if (price.compareTo(BigDecimal.ZERO) > 0) {
            } else {
                if (MorePopupMenu.getRealUsedAmount().compareTo(BigDecimal.ZERO) > 0) {
                    showMessage(getString(R.string.prepaid_cards_real_used_amount_error));
                } else {
                    showMessage(getString(R.string.prepaid_cards_amount_error, card.getCardNumber()));
                }
                return;
            }
        } else {
            //非余额计数
            showMessage(getString(R.string.do_not_participate_in_prepaid_cards, card.getCardNumber()));
            return;
        }

        // The use comes from MorePopupMenu.calcUseAmount. calcCanUseAmount only feeds the usable
        // amount set above.
        card.setThisTimeUse(price);
        card.setSelect(true);
        // The card is written back at its list position, the list is redrawn, and the totals are
        // refreshed.
        replaceCardAt(i, card);
        cardAdapter = new CardAdapter();
        prepaidCardList.setAdapter(cardAdapter);
        refreshAmounts(amount, false);

    }

    /**
     * Builds one cost per card with a positive use and appends it to costs, then presses back so
     * onBackPressed hands costs to the callback.
     */
    private void confirmSelection() {
        List<PrepaidCard> cards = getSelectedCards();
        for (PrepaidCard card : cards) {
            PrepaidCardCost cost = new PrepaidCardCost();
            cost.setAmount(card.getThisTimeUse());
            cost.setUid(card.getUid());
            cost.setCardNumber(card.getCardNumber());
            // The balance recorded is the balance after this payment. For example, balance 50 with
            // use 30 records amount 30 and balance 20.
            cost.setBalance(card.getBalance().subtract(card.getThisTimeUse() == null ? BigDecimal.ZERO : card.getThisTimeUse()));
            cost.setRuleUid(card.getRuleUid());
            cost.setCustomerUid(card.getCustomerUid());
            costs.add(cost);
        }
        // Nothing is delivered while the fragment is detached, because the back press that hands
        // the costs over is skipped.
        if (getActivity() != null)
            getActivity().onBackPressed();

    }

    /**
     * Returns the cards with a positive use. For example, uses 30, 0 and null give one card.
     */
    private List<PrepaidCard> getSelectedCards() {
        // An empty list is returned as the backing list itself; otherwise a new list is built, so
        // adding to the result does not always reach selectedCards.
        if (selectedCards.isEmpty()) return selectedCards;
        List<PrepaidCard> cards = new ArrayList<>();
        for (PrepaidCard card : selectedCards) {
            if (card.getThisTimeUse() != null && card.getThisTimeUse().compareTo(BigDecimal.ZERO) > 0) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Receives the costs on back. The list is empty when nothing was confirmed.
     */
    public interface CostsCallback {
        public void onCostsSelected(List<PrepaidCardCost> prepaidCardCosts);
    }

    public void setCallback(CostsCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows every card in selectedCards by position. Callers install a new adapter after each
     * change to redraw the list.
     */
    class CardAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return selectedCards.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view and its holder from the tag. Binding runs only when the
         * holder's card is a different object from the card at this position, compared by
         * identity.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //listview 的优化，一般能加都得加
            View view = convertView;

            //为了不被多次初始化，引入了viewHolder
            if (view == null) {
                view = View.inflate(parent.getContext(), R.layout.adapter_prepaid_card_pay, null);
            }

            //用处是优化listview后给每个tag放上一个holder以供刷新
            CardViewHolder holder = (CardViewHolder) view.getTag();

            //如果为null，new出一个来
            if (holder == null) {
                holder = new CardViewHolder(view);
            }

            final PrepaidCard card = selectedCards.get(position);

            //数据未变化且界面未复用，无需重新绑定 返回View
            if (holder.boundCard == null || holder.boundCard != card)
                holder.bindData(position);
            // The holder is stored as the tag, so a recycled view finds it in the next getView.
            view.setTag(holder);
            return view;
        }

        class CardViewHolder {

            TextView cardNumberTv;
            TextView faceValueTv;
            TextView sellPriceTv;
            TextView balanceTv;
            ImageView checkBox;
            TextView bindCustomerTv;
            TextView enjoyDiscountTv;
            LinearLayout sellPriceLl;

            /**
             * The card last bound to this holder. getView compares it with the card at the
             * position to decide whether to rebind.
             */
            PrepaidCard boundCard;
            /**
             * Created on the first tap of the amount field and reused for this holder afterwards.
             */
            NumberKeypadDialog pricePopup;

            CardViewHolder(View view) {
                cardNumberTv = (TextView) view.findViewById(R.id.card_number_tv);
                faceValueTv = (TextView) view.findViewById(R.id.face_value_tv);
                sellPriceTv = (TextView) view.findViewById(R.id.sellprice_tv);
                balanceTv = (TextView) view.findViewById(R.id.balance);
                checkBox = (ImageView) view.findViewById(R.id.check_box);
                bindCustomerTv = (TextView) view.findViewById(R.id.bind_customer);
                enjoyDiscountTv = (TextView) view.findViewById(R.id.enjoy_customer_discount);
                sellPriceLl = (LinearLayout) view.findViewById(R.id.sellprice_ll);

            }

            /**
             * Fills one row from the card at the position and wires the check box and the amount
             * field to that card.
             */
            void bindData(final int position) {

                final PrepaidCard card = selectedCards.get(position);

                boundCard = card;
                cardNumberTv.setText(card.getCardNumber());

                enjoyDiscountTv.setVisibility(View.GONE);
                // The face value comes from the card's rule, so it is blank for cards without a
                // rule.
                if (card.getSdkPrepaidCardRule() != null) {
                    faceValueTv.setText(card.getSdkPrepaidCardRule().getCardAmount() != null ? AppHelper.currencySymbol + DecimalUtil.format(card.getSdkPrepaidCardRule().getCardAmount()) : "");
                } else {
                    faceValueTv.setText("");
                }
                    // The amount field shows this time's use, which the keypad below can change.
                    sellPriceTv.setText(AppHelper.currencySymbol + DecimalUtil.format(card.getThisTimeUse()));
                    balanceTv.setText(card.getBalance() != null ? AppHelper.currencySymbol + DecimalUtil.format(card.getBalance()) : "");
                    checkBox.setActivated(card.isSelect());
                    // The bound-customer marker shows whenever the card carries a non-zero
                    // customer uid.
                    bindCustomerTv.setVisibility(card.getCustomerUid() != 0 ? View.VISIBLE : View.GONE);
                    // A check box tap either clears the card's use or runs the checks in
                    // selectCard.
                    checkBox.setOnClickListener(v -> {
                        onCheckClick(card, position, v);
                    });
                    // Tapping the amount opens a decimal keypad on the field, anchored to its row.
                    // The typed value is applied when the keypad closes.
                    sellPriceTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pricePopup == null) {
                                pricePopup = new NumberKeypadDialog(sellPriceTv, NumberKeypadDialog.TYPE_DECIMAL);
                            }
                            pricePopup.setInputType(0);
                            pricePopup.setTarget(sellPriceTv);
                            pricePopup.setAnchor(sellPriceLl);
                            pricePopup.setDismissListener(new NumberKeypadDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    // The typed amount is kept only when it is strictly below the
                                    // card's current usable amount. Otherwise the use and the field
                                    // are reset to that maximum. For example, with a maximum of 30,
                                    // typing 25 stores 25, while typing 40 stores and displays 30.
                                    BigDecimal price = DecimalUtil.parse(sellPriceTv.getText().toString());

                                    BigDecimal total = MorePopupMenu.calcUseAmount(getSelectedCards(), card);

                                    if (price.compareTo(total) < 0) {
                                        card.setThisTimeUse(price);
                                    } else {
                                        card.setThisTimeUse(total);
                                        sellPriceTv.setText(DecimalUtil.format(total));
                                    }
                                    // The totals are refreshed after every keypad edit, so the
                                    // remaining figure follows the new use.
                                    refreshAmounts(amount, false);
                                }
                            });
                            pricePopup.show();
                        }
                    });


            }

            /**
             * Toggles a row. Unticking sets the use to zero, so getSelectedCards drops the card
             * and the totals shrink.
             */
            private void onCheckClick(PrepaidCard card, int position, View v) {
                if (card.isSelect()) {
                    card.setSelect(false);
                    card.setThisTimeUse(BigDecimal.ZERO);
                    replaceCardAt(position, card);
                    cardAdapter = new CardAdapter();
                    prepaidCardList.setAdapter(cardAdapter);
                    refreshAmounts(amount, false);
                } else {
                    // Ticking goes through selectCard, which can refuse the card with a message
                    // and leave it unselected.
                    selectCard(position, card);
                }
            }
        }
    }
}
