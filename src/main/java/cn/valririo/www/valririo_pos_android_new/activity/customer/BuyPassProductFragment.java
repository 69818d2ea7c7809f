/*
 * Sells a pass product to one customer at the POS and records the sale. onCreateView builds the
 * list of products that can be sold and the pay method bar. Tapping a row selects a product and
 * creates a purchase id, buyUid. The confirm button sends the payment to a payment terminal or
 * through payOnline and payWithMethod as an HTTP request tagged tagPrefix+buyPassProduct.
 * onHttpRespond and onLoadingEvent then chain the steps: savePurchase, a refresh and optional
 * validation of the customer's cards, the success dialog, and a CustomerEvent before going back.
 * All steps share selectedPassProduct, selectedPayMethod, buyUid and authCode, so their order
 * matters.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.payment_equipment.PaymentResult;
import cn.valririo.www.hardware.printer.oject.DrawerOpenReceipt;
import cn.valririo.www.hardware.printer.oject.PassProductPrinter;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CheckedPassProduct;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.CustomerEvent;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayMethodAdapter;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.WaitOnlinePayScannerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkOnlinePayCancelResult;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ValidateCustomerPassProduct;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.bridge.CustomerRequests;
import app.bridge.OnlinePayApi;
import app.db.CashierAuth;
import app.db.CustomerPassProductDao;
import app.db.ProductDao;

import com.android.volley.Request;

import api.ApiConfig;
import api.ApiRequest;

import cn.valririo.www.valririo_pos_android_new.activity.checkout.OnlinePayStatusUtil;

import equipment.PayEquipment;
import equipment.PaymentEquipmentHelper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import log.Logger;

import app.trace.ActionLogger;

import pay.PayLauncher;
import pay.PayInfo;

import display.ResourceUtil;

import com.squareup.otto.Subscribe;

public class BuyPassProductFragment extends BaseFragment {

    /**
     * ButterKnife fills these view fields during onCreateView; they are null before
     * ButterKnife.bind runs there.
     */
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.pass_product_ll)
    LinearLayout passProductLl;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.tittle_dv)
    View tittleDv;
    @BindView(R.id.pass_product_list)
    ListView passProductList;
    @BindView(R.id.info_ll)
    LinearLayout infoLl;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.recharge_rule_dv)
    View rechargeRuleDv;
    @BindView(R.id.currency_symbol_tv)
    TextView currencySymbolTv;
    @BindView(R.id.pay_method_rv)
    RecyclerView payMethodRv;
    @BindView(R.id.guider_ll)
    LinearLayout guiderLl;
    @BindView(R.id.guider_tv)
    TextView guiderTv;
    /**
     * Checked by default in the post-layout runnable; savePurchase reads it to choose between
     * printing a pass product receipt and, for pay method code 1 only, printing a drawer-open
     * receipt.
     */
    @BindView(R.id.checkbox)
    CheckBox printCb;

    private PassProductAdapter passProductAdapter;
    /**
     * Filtered list built once in onCreateView; list positions index into it for both selection
     * and row rendering. It holds the same PassProduct objects as RamStatic.passProducts, so flags
     * written on an item change the shared object.
     */
    private List<PassProduct> availablePassProducts;
    /**
     * Set only by a row tap that passes the enable and expiry checks; submitPurchase refuses to
     * pay while it is null, and the request params, savePurchase and the printer all read it.
     */
    private PassProduct selectedPassProduct;
    private SdkCustomer customer;
    private PayMethodAdapter payMethodAdapter;
    /**
     * Holds a single PayInfo, seeded with a placeholder in onCreateView and handed to
     * PayMethodAdapter; submitPurchase takes its first entry as the chosen method.
     */
    private ArrayList<PayInfo> selectedPayMethods = new ArrayList<>(1);
    /**
     * Filled by RamStatic.fillPayMethods in onCreateView and shown in the horizontal pay method
     * bar.
     */
    private List<SdkCustomerPayMethod> payMethods = new ArrayList<>(10);
    /**
     * 会员的消费方式，这里不一定等于所选择的方式，如果是组合消费，则表示为组合支付的组的付款方式
     */
    private SdkCustomerPayMethod selectedPayMethod;
    /**
     * Last scanned payment code. Each fresh attempt clears it, and it is passed to
     * OnlinePayStatusUtil.handlePayResponse together with the retry callback.
     */
    private String authCode = null;
    /**
     * The authorising cashier from AuthDialogFragment replaces this field for the request's
     * cashierUid; savePurchase still records the logged-in cashier's uid from RamStatic.
     */
    private SdkCashier cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
    /**
     * When true, payWithMethod opens the paying dialog; retryPayWithCode sets it false so a retry
     * does not open a second dialog.
     */
    private boolean showLoading = true;
    private SdkGuider guider;
    /**
     * Id of the current purchase attempt. It is sent as uid and paymentId, used as the terminal
     * order id and saved as the local record uid. A new one is made on each valid row tap, after a
     * failed response, on cancel callback 1 and before a terminal re-pay.
     */
    private long buyUid;
    private LoadingDialog loadingDialog;
    /**
     * The customer's cards after the post-purchase refresh, each with a usage flag; posted in a
     * CustomerEvent of type 5 when the buy dialog calls back with code 1.
     */
    private List<CheckedPassProduct> checkedPassProducts;
    /**
     * Cards returned by the refresh, matched to PassProduct definitions and sorted; the validation
     * step walks this list to build checkedPassProducts.
     */
    private List<PassProduct> syncedPassProducts;
    /**
     * When true at onDestroyView, a CustomerEvent of type 5 carrying the customer is posted;
     * successful purchase paths set it false before saving.
     */
    private boolean dataChanged;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy_pass_product, container, false);
        // Binding must come before setupViews and every use of the view fields below.
        ButterKnife.bind(this, rootView);
        setupViews();

        // Precondition: the arguments must carry the customer under the key sdkCustomer, because
        // its uid goes into every purchase, refresh and validation request.
        customer = (SdkCustomer) getArguments().getSerializable("sdkCustomer");

        // A product is kept only if the session does not hide it, enable is 1, and either
        // showInRshop is null or 1 or promotionRuleUid is non-zero. For example, enable 1 with
        // showInRshop 0 and promotionRuleUid 0 is dropped, while the same product with
        // promotionRuleUid 7 is kept.
        availablePassProducts = new ArrayList<>(RamStatic.passProducts.size());
        for (PassProduct passProduct : RamStatic.passProducts) {
            if (RamStatic.PosSession.isHiddenPassProduct(passProduct)) {
                continue;
            }

            if (passProduct.getEnable() == 1 && ((passProduct.getShowInRshop() == null) || (passProduct.getShowInRshop() == 1) || (passProduct.getPromotionRuleUid() != 0))) {
                availablePassProducts.add(passProduct);
            }
        }

        currencySymbolTv.setText(AppHelper.currencySymbol);

        // A tap selects the product only if it is enabled and neither expireDate nor the formatted
        // limitEndDateTime sorts before the current time string. The check compares strings, so
        // DateUtil.getNowStr and formatTimestamp must produce the same sortable format. A null or
        // empty limit counts as no limit.
        passProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPassProduct = availablePassProducts.get(position);
                String expireDate = selectedPassProduct.getExpireDate();
                Timestamp limitEndDateTime = selectedPassProduct.getLimitEndDateTime();
                String limitEndDateTimeStr = null;
                if (limitEndDateTime != null) {
                    limitEndDateTimeStr = DateUtil.formatTimestamp(limitEndDateTime);
                }
                // Rows that PassProductHolder.bind marked with enable 0 (product missing) ignore
                // taps without any toast.
                if (selectedPassProduct.getEnable() == 1) {
                    if ((StringUtil2.isNullOrEmpty(expireDate) || DateUtil.getNowStr().compareTo(expireDate) <= 0)
                            && (StringUtil2.isNullOrEmpty(limitEndDateTimeStr) || DateUtil.getNowStr().compareTo(limitEndDateTimeStr) <= 0)) {
                        priceTv.setText(DecimalUtil.formatPrice(selectedPassProduct.getPrice()));

                        StringBuilder infoSb = new StringBuilder(32);
                        // The info line reads product name, two spaces, then actualTotalTimes
                        // followed by the unit string; for example, a name P with 10 times shows
                        // as "P  10" plus the unit.
                        infoSb.append(selectedPassProduct.getProductName())
                                .append("  ")
                                .append(selectedPassProduct.getActualTotalTimes() + ResourceUtil.getString(R.string.unit_ci));
                        infoTv.setText(infoSb.toString());
                        infoLl.setVisibility(View.VISIBLE);

                        passProductAdapter.setSelectedPosition(position);

                        // Each valid selection gets a fresh purchase id, so an attempt on a newly
                        // chosen product never reuses an earlier id.
                        buyUid = DecimalUtil.generateUid();
                    } else {
                        showToast(R.string.pass_product_expired);
                    }
                }
            }
        });

        passProductAdapter = new PassProductAdapter();
        passProductList.setAdapter(passProductAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        payMethodRv.setLayoutManager(linearLayoutManager);
        // Clearing first keeps a re-created view from appending the methods a second time to the
        // same list.
        payMethods.clear();
        RamStatic.fillPayMethods((BigDecimal.ONE), payMethods, 1);
        // Every pay method is reported enabled and every click is accepted by this listener.
        payMethodAdapter = new PayMethodAdapter(payMethods, new PayMethodAdapter.OnPayMethodClickListener() {
            @Override
            public boolean isEnabled(int pos) {
                return true;
            }

            @Override
            public boolean onItemClick(int pos) {
                return true;
            }
        });
        // Seeds the selection slot with a NULL method at amount zero and index -1, so
        // selectedPayMethods.get(0) in submitPurchase always has an entry.
        selectedPayMethods.add(new PayInfo(SdkCustomerPayMethod.NULL(), BigDecimal.ZERO, -1));
        payMethodAdapter.setSelectedPayInfos(selectedPayMethods);
        payMethodRv.setAdapter(payMethodAdapter);
        payMethodRv.addItemDecoration(new PayMethodAdapter.Decoration(payMethods));

        // Posted so it runs after layout, when the RecyclerView has made its first view holder;
        // clicking it preselects the first pay method, and the print box starts checked.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                printCb.setChecked(true);
                payMethodRv.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        });

        return rootView;
    }

    @OnClick({R.id.back_tv, R.id.ok_btn, R.id.guider_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                getActivity().onBackPressed();
                break;
            case R.id.ok_btn:
                submitPurchase();
                break;
            case R.id.guider_ll:
                // The popup starts with the current guider, if any, as the preselected entry; of
                // the guiders returned, only the first is kept.
                List<SdkGuider> guiders = new ArrayList<>(1);
                if (guider != null) {
                    guiders.add(guider);
                }
                PopupGuiderSelector popupGuiderSelector = PopupGuiderSelector.newInstance(guiders, true);
                popupGuiderSelector.setGuiderSelectListener(new PopupGuiderSelector.GuiderSelectListener() {
                    @Override
                    public void onGuidersSelected(List<SdkGuider> guiders) {
                        if (CollectionUtil.isNotEmpty(guiders)) {
                            guider = guiders.get(0);

                            StringBuilder sb = new StringBuilder(16);
                            // The label format is name followed by the job number in brackets; for
                            // example, name A and job number 12 give "A(12)".
                            sb.append(guider.getName())
                                    .append("(")
                                    .append(guider.getJobNumber())
                                    .append(")");
                            guiderTv.setText(sb.toString());
                        } else {
                            guiderTv.setText("");
                        }
                    }
                });
                ((BaseActivity) getActivity()).showPopup(popupGuiderSelector);
                break;
        }
    }

    /**
     * Maps the payment the terminal reports back to a customer pay method by code, and the first
     * match wins. A null ticket or an unknown code keeps the current selectedPayMethod, so saving
     * and printing then use the method chosen before the terminal payment.
     */
    private void selectPayMethodByTicket(SdkTicketPayment payType) {
        if (payType != null) {
            int code = payType.getPayMethodCode();
            for (SdkCustomerPayMethod pm : RamStatic.customerPayMethods) {
                if (code == pm.getCode()) {
                    selectedPayMethod = pm;
                    break;
                }
            }
        }
    }

    /**
     * Handles the confirm button. With no product selected it only shows a toast. Otherwise it
     * reads the chosen method and routes the payment to the terminal or to the online or direct
     * purchase path.
     */
    private void submitPurchase() {
        if (selectedPassProduct != null) {
            // selectedPayMethod is overwritten on each attempt. payOnline may later replace it
            // with a merged group method, and onActivityResult may replace it with the method the
            // terminal reports.
            selectedPayMethod = selectedPayMethods.get(0).getPayMethod();
            Integer selectedPayMethodCode = selectedPayMethod.getCode();
            // Methods in equipmentPayCodes that the attached terminal takes are charged on the
            // terminal with buyUid as the order id. Every other method goes through
            // payOnline.
            if (RamStatic.equipmentPayCodes.contains(selectedPayMethodCode) && RamStatic.isEquipmentPay(PayEquipment.current, selectedPayMethod)) {
                // The terminal's answer comes back in onActivityResult under
                // PaymentEquipmentHelper.REQUEST_CODE. The last argument carries an earlier
                // payment uid and is set only on the re-pay path there.
                PayLauncher.startEquipmentPay(getActivity(), BuyPassProductFragment.this, buyUid + "", selectedPassProduct.getPrice(), selectedPayMethod, null, null, null, null);
            } else {
                // Clearing authCode and forcing the loading dialog makes each confirm a fresh
                // attempt rather than a retry.
                authCode = null;
                showLoading = true;
                payOnline(null);
            }
        } else {
            showToast(R.string.select_pass_product_first);
        }
    }

    /**
     * Works in two stages. For an online method other than face pay with no code yet, it opens the
     * scanner and returns, and onActivityResult calls back here with the scanned code. A group
     * method is first resolved, using the code, to a merged method that replaces
     * selectedPayMethod; a merge error only shows a toast.
     */
    private void payOnline(String code) {
        if (selectedPayMethod.isOnlinePayExcludeFacePay() && StringUtil2.isNullOrEmpty(code)) {
            // 先扫描付款码
            startActivityForResult(new Intent(getActivity(), WaitOnlinePayScannerActivity.class), 12356);
        } else {
            if (selectedPayMethod.isGroupPay()) {
                RamStatic.loadMergedPayMethod(code, new SdkCustomerPayMethod.PayMethodMergeSettingListener() {
                    @Override
                    public void success(SdkCustomerPayMethod customerPayMethod) {
                        selectedPayMethod = customerPayMethod;

                        payWithMethod(selectedPayMethod, code);
                    }

                    @Override
                    public void error(String msg) {
                        showToast(msg);
                    }
                });

            } else {
                payWithMethod(selectedPayMethod, code);
            }
        }
    }

    /**
     * Checks the cashier's permission for the method first. If it is missing, an auth dialog lets
     * another cashier approve, and the call repeats with that cashier; cancelling drops the
     * purchase silently. It then builds the purchase params and sends them by one of three routes,
     * and every route answers on the same tag.
     */
    private void payWithMethod(final SdkCustomerPayMethod payMethod, final String code) {
        if (!CashierAuth.instance.hasPayMethodAuth(payMethod.getCode(), cashier)) {
            // 收银员不具有选择的付款方式权限
            AuthDialogFragment authDialogFragment = AuthDialogFragment.newInstance(-1, getString(R.string.current_cashier_not_allow_payment, payMethod.getDisplayName()), getString(R.string.the_way_cashier_payment_auth));
            authDialogFragment.setAuthCallback(new AuthDialogFragment.AuthCallback() {
                @Override
                public void onAuthorized(SdkCashier authOpCashier) {
                    cashier = authOpCashier;
                    payWithMethod(payMethod, code);
                }

                @Override
                public void onCancel() {
                }
            });
            authDialogFragment.show(requireActivity());
            return;
        }

        int payMethodCode = payMethod.getCode();
        // Copying baseParams keeps the purchase fields added below out of the shared base map.
        Map<String, Object> params = new HashMap<>(ApiConfig.baseParams);
        String payMethodName = payMethod.getApiName();

        // For pay method code 13 the API name is replaced by a fixed literal before it goes into
        // params.
        if (payMethodCode == 13) {
            payMethodName = "微信";
        }

        params.put("uid", buyUid);
        params.put("customerUid", customer.getUid());
        params.put("passProductUid", selectedPassProduct.getUid());
        params.put("cashierUid", cashier.getUid());
        params.put("payMethod", payMethodName);
        // 0 is sent when no guider has been chosen.
        params.put("guiderUid", guider != null ? guider.getUid() : 0);
        params.put("payMethodCode", payMethodCode);

        String tag = tagPrefix + "buyPassProduct";

        // 在线支付方式走统一支付接口，其余直接购买
        if (payMethodCode == 11
                || payMethodCode == 13
                || payMethodCode == 12
                || payMethod.isGeneralOpenPay()
        ) {
            // The legacy route posts to the unified payment endpoint; with onlinePayV2 on,
            // OnlinePayApi sends the request. Both use the buyPassProduct tag, so onHttpRespond
            // treats either answer as the purchase response.
            if (!AppConfig.onlinePayV2) {
                // For general open-pay methods the method's name replaces payMethodName only in
                // the payment request; params already hold the API name and keep it in extraData.
                if (payMethod.isGeneralOpenPay()) {
                    payMethodName = payMethod.getName();
                }

                String url = ApiConfig.buildUrl(ApiConfig.payHost, "pos/v1/UnifiedPayment/PosScanClient");

                Map<String, Object> payParameters = new HashMap<>(ApiConfig.baseParams);
                BigDecimal totalAmount = selectedPassProduct.getPrice();
                String id = buyUid + "";
                payParameters.put("totalAmount", totalAmount);
                payParameters.put("paymentId", id);
                payParameters.put("paymethod", payMethodName);
                payParameters.put("code", code);
                // The full purchase params travel with the payment as JSON in extraData, labelled
                // by businessType, instead of a separate buy call.
                payParameters.put("extraData", GsonUtil.getGson().toJson(params));
                payParameters.put("businessType", "passproductpurchase");
                // cashierNumber is added only when a cashier object is present.
                if (cashier != null) {
                    payParameters.put("cashierNumber", cashier.getJobNumber());
                }
                payParameters.put("remark", ClickUtil.getRemark());

                Request scanRequest = new ApiRequest<>(url, payParameters, null, tag);
                scanRequest.setRetryPolicy(ApiRequest.scanPayRetryPolicy());
                ManagerApp.getRequestQueue().add(scanRequest);
            } else {
                String extraData = GsonUtil.getGson().toJson(params);
                String businessType = "passproductpurchase";
                BigDecimal totalPayment = selectedPassProduct.getPrice();
                // The V2 call gets the same purchase id, code, amount and extraData;
                // OnlinePayStatusUtil.handlePayResponse interprets its answer in onHttpRespond.
                OnlinePayApi.requestOnlinePay(buyUid, code, totalPayment, payMethodCode, null, businessType, extraData, null, tag, ApiRequest.onlinePayRetryPolicy());
            }
        } else {
            // Any other method posts straight to the buy endpoint with the default retry policy,
            // without a payment service.
            String url = ApiConfig.buildUrl(ApiConfig.posHost, "pos/v1/passproduct/buyPassProduct");
            Request<?> request = new ApiRequest<>(url, params, null, tag);
            request.setRetryPolicy(ApiRequest.defaultRetryPolicy());
            ManagerApp.getRequestQueue().add(request);
        }

        // onHttpRespond accepts only tags held in requestTags, so without this registration the
        // answer would be ignored.
        addRequestTag(tag);

        // Skipped on a retry, where retryPayWithCode has set showLoading false.
        if (showLoading) {
            showPayLoading(payMethodCode, payMethod);
        }
    }

    /**
     * Renders availablePassProducts and marks the selected row through the view's activated state;
     * a selectedPosition of -1 means no row is marked.
     */
    class PassProductAdapter extends BaseAdapter {
        private int selectedPosition = -1;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_buy_pass_product, null);
            }

            // The holder lives in the view tag. It is rebound only when the recycled view last
            // showed a different product object (identity check), which avoids repeating bind's
            // database lookup on every scroll.
            PassProductHolder holder = (PassProductHolder) convertView.getTag();
            if (holder == null) {
                holder = new PassProductHolder(convertView);
            }

            PassProduct currentProduct = availablePassProducts.get(position);
            if (holder.product == null || holder.product != currentProduct) {
                holder.bind(position);
                convertView.setTag(holder);
            }

            // Both branches set the state, because a recycled view may still carry the activated
            // state of the row it showed before.
            if (selectedPosition == position) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return availablePassProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return availablePassProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches a row's text views together with the product last bound to them.
         */
        class PassProductHolder {
            PassProduct product;
            TextView nameTv;
            TextView detailTv;
            TextView useTimeTv;
            TextView priceTv;

            PassProductHolder(View convertView) {
                nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                detailTv = (TextView) convertView.findViewById(R.id.detail_tv);
                useTimeTv = (TextView) convertView.findViewById(R.id.use_time_tv);
                priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            }

            /**
             * Besides filling the row, bind writes the product's enable flag: 1 when it can be
             * shown, 0 when its product uid is not found in the product table or, for a product
             * with no uid, its name is null. The item click listener reads this flag, so a row set
             * to 0 stops responding to taps.
             */
            public void bind(int position) {
                PassProduct item = availablePassProducts.get(position);

                product = item;
                nameTv.setText(item.getDescription());

                // A non-zero productUid links the pass to a product row, and that product's name
                // is shown; otherwise the pass's own productName is used.
                if (item.getProductUid() != 0) {
                    SdkProduct sdkProduct = ProductDao.getInstance().queryProduct("uid=?", new String[]{item.getProductUid() + ""});
                    Logger.i("XXXXXX passProduct.getProductUid() = " + item.getProductUid());
                    Logger.i("XXXXXX sdkProduct = " + sdkProduct);
                    if (sdkProduct != null) {
                        detailTv.setText(sdkProduct.getName());
                        // setFlags(0) clears the strike-through that a recycled view may keep from
                        // a missing product.
                        detailTv.getPaint().setFlags(0);

                        // A timeLimitable of null or 1 shows the count; any other value shows the
                        // unlimited label. For example, null shows actualTotalTimes, while 0 shows
                        // the not-limited text.
                        if (item.getTimeLimitable() != null && item.getTimeLimitable() != 1) {
                            useTimeTv.setText(ResourceUtil.getString(R.string.not_limit_times));
                        } else {
                            useTimeTv.setText("" + item.getActualTotalTimes());
                        }
                        // toPlainString keeps the BigDecimal price out of exponent notation; for
                        // example, a price of 1E+2 is shown as 100.
                        priceTv.setText(AppHelper.currencySymbol + item.getPrice().toPlainString());

                        item.setEnable(1);
                    } else {
                        detailTv.setText(R.string.product_not_exist);
                        // Setting the whole flag set to strike-through marks the missing product,
                        // and the price and times fields are emptied.
                        detailTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        useTimeTv.setText("");
                        priceTv.setText("");

                        item.setEnable(0);
                    }
                } else {
                    String productName = item.getProductName();
                    if (productName != null) {
                        detailTv.setText(productName);
                        detailTv.getPaint().setFlags(0);

                        if (item.getTimeLimitable() != null && item.getTimeLimitable() != 1) {
                            useTimeTv.setText(ResourceUtil.getString(R.string.not_limit_times));
                        } else {
                            useTimeTv.setText("" + item.getActualTotalTimes());
                        }
                        priceTv.setText(AppHelper.currencySymbol + item.getPrice().toPlainString());

                        item.setEnable(1);
                    } else {
                        detailTv.setText(R.string.product_not_exist);
                        detailTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        useTimeTv.setText("");
                        priceTv.setText("");

                        item.setEnable(0);
                    }
                }
            }
        }
    }

    /**
     * Handles two results. The scanner result (request 12356, used only on RESULT_OK) goes back
     * into payOnline with the code. The payment terminal result may record the purchase, offer a
     * choice, or show an error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 12356 && resultCode == Activity.RESULT_OK) {
            String code = imageReturnedIntent.getStringExtra("code");
            // The scanned code is kept so OnlinePayStatusUtil can be given it alongside the retry
            // callback.
            authCode = code;

            showLoading = true;
            payOnline(code);
        } else if (requestCode == PaymentEquipmentHelper.REQUEST_CODE) {
            // 支付设备返回的结果
            Logger.i("resultCode = " + resultCode);
            // The terminal's result is read from payResultData. On RESULT_OK, result code 0 counts
            // as paid, and the purchase is then recorded through payOnline with no code, using the
            // method the terminal reports.
            final PaymentResult paymentResult = (PaymentResult) imageReturnedIntent.getSerializableExtra("payResultData");
            if (Activity.RESULT_OK == resultCode) {
                if (paymentResult.getResultCode() == 0) {
                    showToast(R.string.pay_success);
                    selectPayMethodByTicket((SdkTicketPayment) imageReturnedIntent.getSerializableExtra("pay_type"));

                    authCode = null;
                    showLoading = true;
                    payOnline(null);
                } else if (paymentResult.getResultCode() == 1 && AppConfig.deviceBrand.equals("centerm")) {
                    okBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(paymentResult.getResultMessage());
                            warningDialogFragment.setPositiveText(getString(R.string.pay_success));
                            warningDialogFragment.setExtraText(getString(R.string.continue_buy_product));
                            warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void onConfirm(Intent data) {
                                    SdkTicketPayment payType = (SdkTicketPayment) imageReturnedIntent.getSerializableExtra("pay_type");
                                    selectPayMethodByTicket(payType);

                                    authCode = null;
                                    showLoading = true;
                                    payOnline(null);
                                }

                                @Override
                                public void onExtra(Intent intent) {
                                    buyUid = DecimalUtil.generateUid();
                                    // 付款的流水号
                                    String payUid = paymentResult.getPayments().get(0).getPayUid();
                                    PayLauncher.startEquipmentPay(getActivity(), BuyPassProductFragment.this, buyUid + "", selectedPassProduct.getPrice(), selectedPayMethod, null, null, null, payUid);
                                }
                            });
                            warningDialogFragment.show(requireActivity());
                        }
                    });
                } else {
                    // Any other result code records nothing and only shows the terminal's message,
                    // or a generic failure text when that message is null.
                    String errorMsg = paymentResult.getResultMessage();
                    if (errorMsg != null) {
                        showToast(errorMsg);
                    } else {
                        showToast(R.string.pay_fail);
                    }
                }
            } else {
                showToast(paymentResult.getResultMessage());
            }
        }
    }

    /**
     * payingType is 1 for codes 11 and 13 and for general open-pay methods, and 0 otherwise, so
     * code 12 maps to 0. The dialog is tagged tagPrefix+buyPassProduct, so its LoadingEvents come
     * back to the buy branch of onLoadingEvent.
     */
    private void showPayLoading(int paymethod, SdkCustomerPayMethod payMethod) {
        int payingType;
        if (paymethod == 11 ||
                paymethod == 13 ||
                (payMethod != null && payMethod.isGeneralOpenPay())) {
            payingType = 1;
        } else {
            payingType = 0;
        }

        loadingDialog = LoadingDialog.newPayingInstance(tagPrefix + "buyPassProduct", ResourceUtil.getString(R.string.buy_pass_product), payingType, 10);
        loadingDialog.show(requireActivity());
    }


    /**
     * Called by OnlinePayStatusUtil with a new auth code; it goes through payOnline again with the
     * same buyUid and without opening a new dialog. It returns Unit because it is passed as a
     * Kotlin function reference.
     */
    private Unit retryPayWithCode(String newAuthCode) {
        showLoading = false;
        payOnline(newAuthCode);
        return Unit.INSTANCE;
    }

    /**
     * Success callback for the V2 flow; it matches the legacy success path: mark data as not
     * changed, record the purchase, then refresh the customer's cards on the getPassProduct tag.
     */
    private Unit refreshPassProducts() {
        this.dataChanged = false;
        savePurchase();

        String getPassProductTag = tagPrefix + "getPassProduct";
        CustomerRequests.requestCardAvailableTimes(customer.getUid(), getPassProductTag);
        addRequestTag(getPassProductTag);
        return Unit.INSTANCE;
    }

    /**
     * Otto delivers every ApiRespondData, and only tags this fragment registered are handled. On
     * success the steps chain: buy answer, then savePurchase and card refresh, then an optional
     * validation, then the success dialog. A network error shows a warning, and other failures
     * give a new buyUid and show the error on the buy dialog.
     */
    @Subscribe
    public void onHttpRespond(ApiRespondData apiRespondData) {
        String tag = apiRespondData.getTag();
        if (requestTags.contains(tag)) {
            if (apiRespondData.isSuccess()) {
                if (tag.contains("buyPassProduct")) {
                    Integer selectedPayCode = selectedPayMethod.getCode();
                    // For V2 with codes 11 or 13 or general open-pay, the answer is a payment
                    // status and goes to OnlinePayStatusUtil in mode 0 with both callbacks; code
                    // 12 and direct purchases fall through and are recorded at once.
                    if (AppConfig.onlinePayV2 && (selectedPayCode == 11 || selectedPayCode == 13 || selectedPayMethod.isGeneralOpenPay())) {
                        OnlinePayStatusUtil.handlePayResponse(this, apiRespondData, tag, 0, authCode, this::retryPayWithCode, this::refreshPassProducts);
                        return;
                    }

                    dataChanged = false;
                    savePurchase();

                    String getPassProductTag = tagPrefix + "getPassProduct";
                    CustomerRequests.requestCardAvailableTimes(customer.getUid(), getPassProductTag);
                    addRequestTag(getPassProductTag);

                } else if (tag.contains("getPassProduct")) {
                    // Each returned card is stored locally, then the cards are matched to
                    // PassProduct definitions and sorted before the usage check.
                    SyncCustomerPassProduct[] result = (SyncCustomerPassProduct[]) apiRespondData.getResult();
                    for (SyncCustomerPassProduct syncCustomerPassProduct : result) {
                        CustomerPassProductDao.getInstance().saveProduct(syncCustomerPassProduct);
                    }
                    syncedPassProducts = CustomerRequests.matchPassProducts(result);
                    CustomerRequests.sortPassProducts(syncedPassProducts);

                    checkedPassProducts = new ArrayList<>(syncedPassProducts.size());

                    // Cards whose usage must be checked are collected by uid. If there are any, a
                    // server validation runs and the success dialog waits for its answer;
                    // otherwise every card is marked usable and success is shown now.
                    ArrayList<Long> passProductUids = CustomerRequests.queryCustomerAttachedInfoByMode_collectUsage(syncedPassProducts);
                    if (CollectionUtil.isNotEmpty(passProductUids)) {
                        CustomerRequests.validateCustomerPassProducts(tagPrefix, customer.getUid(), passProductUids);
                        addRequestTag(tagPrefix + "VALIDATE_CUSTOMER_PASS_PRODUCT");
                    } else {
                        for (PassProduct passProduct : syncedPassProducts) {
                            CheckedPassProduct checkedPassProduct = new CheckedPassProduct();
                            checkedPassProduct.setPassProduct(passProduct);
                            checkedPassProduct.setCanUse(1);

                            checkedPassProducts.add(checkedPassProduct);
                        }

                        OnlinePayStatusUtil.showSuccess(this, tagPrefix + "buyPassProduct", R.string.buy_pass_product_success);
                    }
                } else if (tag.equals(tagPrefix + "onlinePayCancel")) {
                    // Removing the tag makes a later duplicate cancel answer be ignored.
                    requestTags.remove(tag);
                    // With V2, the cancel answer goes to OnlinePayStatusUtil in mode 1, which
                    // takes the same retry and refresh callbacks as the purchase.
                    if (AppConfig.onlinePayV2) {
                        OnlinePayStatusUtil.handlePayResponse(this, apiRespondData, tag, 1, authCode, this::retryPayWithCode, this::refreshPassProducts);
                        return;
                    }

                    // 取消支付时返回的取消结果
                    SdkOnlinePayCancelResult cancelResult = (SdkOnlinePayCancelResult) apiRespondData.getResult();
                    Logger.i("cancelResult = " + cancelResult);
                    LoadingEvent loadingEvent = new LoadingEvent();
                    // A cancel result that reports paid records the purchase and sets status 3
                    // with the already-paid text. An unpaid or null result sets status 1 with the
                    // cancelled text. The event is filled only while a loading dialog exists.
                    if (cancelResult != null) {
                        // 已取消，显示支付结果
                        ActionLogger.getInstance().log(tagPrefix, "取消支付的结果：", GsonUtil.getGson().toJson(cancelResult));
                        if (cancelResult.isPayed()) {
                            savePurchase();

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
                        ActionLogger.getInstance().log(tagPrefix, "取消支付的结果：", getString(R.string.pay_cancel_already));
                        if (loadingDialog != null) {
                            loadingEvent.setTag(tag);
                            loadingEvent.setStatus(1);
                            loadingEvent.setMsg(getString(R.string.pay_cancel_already));
                        }
                    }

                    if (isActive) { // 如界面已加载完成，结果加载完成后，使用eventbus通知被加载的界面
                        BusProvider.getInstance().post(loadingEvent);
                    } else {
                        // Kept until the fragment is active again, instead of being posted to a
                        // screen that is not loaded.
                        pendingLoadingEvent = loadingEvent;
                    }
                } else if (tag.endsWith("VALIDATE_CUSTOMER_PASS_PRODUCT")) {
                    // Cards with usageLimitType other than 0 take canUse and the counting fields
                    // from the validation entry with the same customer pass product uid, and the
                    // first match wins. Cards with type 0 are usable. For example, a limited card
                    // with uid 5 copies the entry whose customerPassproductUid is 5.
                    ValidateCustomerPassProduct[] validateResult = (ValidateCustomerPassProduct[]) apiRespondData.getResult();
                    for (PassProduct passProduct : syncedPassProducts) {
                        CheckedPassProduct checkedPassProduct = new CheckedPassProduct();
                        checkedPassProduct.setPassProduct(passProduct);

                        if (passProduct.getUsageLimitType() != 0) {
                            for (ValidateCustomerPassProduct validate : validateResult) {
                                if (validate.getCustomerPassproductUid() == passProduct.getCustomerPassProductUid()) {
                                    checkedPassProduct.setCanUse(validate.getCanUse());
                                    checkedPassProduct.setCountStartTime(validate.getCountStartTime());
                                    checkedPassProduct.setUseTimesFromCountStartTime(validate.getUseTimesFromCountStartTime());
                                    break;
                                }
                            }
                        } else {
                            checkedPassProduct.setCanUse(1);
                        }

                        checkedPassProducts.add(checkedPassProduct);

                        OnlinePayStatusUtil.showSuccess(this, tagPrefix + "buyPassProduct", R.string.buy_pass_product_success);
                    }
                }
            } else if (apiRespondData.getVolleyError() != null) {
                // On a network error both the generic loading view and the paying dialog are
                // closed before the warning is shown.
                hideLoading();
                loadingDialog.dismissAllowingStateLoss();
                if (isActive) {
                    BaseDialogFragment dialogFragment = NetWarningDialogFragment.newInstance();
                    dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onConfirm(Intent data) {

                        }

                        @Override
                        public void onExtra(Intent intent) {

                        }
                    });
                    dialogFragment.show(requireActivity());
                } else {
                    showToast(R.string.net_error_warning);
                }
            } else {
                // Errors from the refresh or the validation are reported on the buy tag, because
                // the paying dialog on screen carries that tag.
                if (tag.contains("getPassProduct") || tag.endsWith("VALIDATE_CUSTOMER_PASS_PRODUCT")) {
                    tag = tagPrefix + "buyPassProduct";
                }

                // A fresh purchase id keeps the next attempt from reusing the failed one.
                buyUid = DecimalUtil.generateUid();

                OnlinePayStatusUtil.showError(this, tag, apiRespondData.getAllErrorMessage());
            }
        }
    }

    /**
     * Records a completed purchase. It saves a local card under buyUid with the product's times
     * and the logged-in cashier, books the price to the cashier data for the method, prints a
     * receipt or opens the drawer, then calls the third-party pay hook. It runs on every
     * successful purchase path and when a cancel reports already paid.
     */
    private void savePurchase() {
        SyncCustomerPassProduct syncUserPassProduct = new SyncCustomerPassProduct();
        syncUserPassProduct.setUid(buyUid);
        // The stored count comes from getTimes, while the list and info line show
        // getActualTotalTimes.
        syncUserPassProduct.setAvailableTimes(selectedPassProduct.getTimes());
        syncUserPassProduct.setPassProductUid(selectedPassProduct.getUid());
        syncUserPassProduct.setCustomerUid(customer.getUid());
        syncUserPassProduct.setChargeUserId(0);
        syncUserPassProduct.setCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        syncUserPassProduct.setBuyDate(new java.util.Date());
        syncUserPassProduct.setPayMethod(selectedPayMethod.getName());
        CustomerPassProductDao.getInstance().saveProduct(syncUserPassProduct);

        // 更新班次的次卡收入
        RamStatic.cashierData.buyPassProduct(selectedPassProduct.getPrice(), selectedPayMethod);

        // The drawer-open receipt is printed only for pay method code 1 when receipt printing is
        // unchecked; with printing checked, only the pass product receipt is printed.
        if (printCb.isChecked()) {
            String payType = selectedPayMethod.getDisplayName();
            PassProductPrinter passProductPrinter = new PassProductPrinter(RamStatic.cashierData, customer, selectedPassProduct, payType);
            ArrayList<SdkGuider> passProductGuiders = new ArrayList<>(1);
            if (guider != null) {
                passProductGuiders.add(guider);
            }

            passProductPrinter.setGuiders(passProductGuiders);

            PrinterConfig.printerService.print(passProductPrinter);
        } else if (selectedPayMethod.getCode() == 1) {
            DrawerOpenReceipt drawerOpenReceipt = DrawerOpenReceipt.getInstance();
            PrinterConfig.printerService.print(drawerOpenReceipt);
        }

        // Passes the price, method and purchase id along with a fixed business label.
        CustomerRequests.callThirdPay(selectedPassProduct.getPrice(), selectedPayMethod, buyUid, "次卡购买");
    }

    /**
     * Handles events from the paying dialog (buy tag) and the cancel dialog. On the buy tag,
     * callBackCode 1 posts the refreshed cards in a type 5 CustomerEvent, then goes back now or
     * sets pendingBack when inactive. actionCode 1 starts a cancel.
     */
    @Subscribe
    public void onLoadingEvent(LoadingEvent loadingEvent) {
        String tag = loadingEvent.getTag();
        if (tag.contains("buyPassProduct")) {
            if (loadingEvent.getCallBackCode() == 1) {
                CustomerEvent customerEvent = new CustomerEvent();
                customerEvent.setType(5);
                customerEvent.setPassProducts(checkedPassProducts);
                BusProvider.getInstance().post(customerEvent);

                hideLoading();

                if (isActive) {
                    // 购买处理完，返回。
                    getActivity().onBackPressed();
                } else {
                    pendingBack = true;
                }
            }
            if (loadingEvent.getActionCode() == 1) {
                // Queued requests tagged for the purchase are cancelled first, so the cancel
                // dialog replaces the paying one before the cancel request is sent.
                ManagerApp.getRequestQueue().cancelAll(tagPrefix + "buyPassProduct");

                loadingDialog = LoadingDialog.newInstance(tagPrefix + "onlinePayCancel", ResourceUtil.getString(R.string.cancel));
                loadingDialog.show(requireActivity());

                cancelOnlinePay();

                addRequestTag(tagPrefix + "onlinePayCancel");
            }
        } else if (tag.equals(tagPrefix + "onlinePayCancel")) {
            Logger.i("TAG_ONLINE_PAY_CANCEL = " + loadingEvent);
            int callBackCode = loadingEvent.getCallBackCode();
            // Cancel callback 1 makes a new purchase id, and 2 does nothing. Callback 4 reopens a
            // paying dialog of type 1 and refreshes the cards, which leads to the success dialog,
            // or defers the event while inactive.
            switch (callBackCode) {
                case 1: {
                    buyUid = DecimalUtil.generateUid();
                    break;
                }

                case 2: {
                    break;
                }
                case 4: {
                    if (isActive) {
                        showPayLoading(1, null);
                        String getPassProductTag = tagPrefix + "getPassProduct";
                        CustomerRequests.requestCardAvailableTimes(customer.getUid(), getPassProductTag);
                        addRequestTag(getPassProductTag);
                    } else {
                        pendingLoadingEvent = loadingEvent;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Both calls use the current buyUid; the V2 call also sends the method code. Answers arrive on
     * tagPrefix+onlinePayCancel, which onLoadingEvent registers after this call.
     */
    private void cancelOnlinePay() {
        if (AppConfig.onlinePayV2) {
            OnlinePayApi.cancelPaymentRequest(null, buyUid, selectedPayMethod.getCode(), tagPrefix);
        } else {
            OnlinePayApi.cancelOnlinePay(buyUid, null, tagPrefix);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so the event is posted while the fragment still holds
        // its customer.
        if (dataChanged) {
            CustomerEvent customerEvent = new CustomerEvent();
            customerEvent.setType(5);
            customerEvent.setSdkCustomer(customer);

            BusProvider.getInstance().post(customerEvent);
        }

        super.onDestroyView();
    }
}
