package cn.valririo.www.valririo_pos_android_new.activity.checkout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.bridge.OnlinePayApi;
import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.hardware.payment_equipment.PayRequestSale;
import cn.valririo.www.hardware.payment_equipment.PaymentResult;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.base.BaseExtPayActivity;
import cn.valririo.www.vo.PayQrCodeData;
import cn.valririo.www.vo.SdkOnlinePayResult;
import app.selling.CheckoutTicket;
import app.selling.SellingData;
import app.selling.SellingManager;
import cn.valririo.www.otto.InputEvent;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardPayFragment;
import cn.valririo.www.vo.PrepaidCardCost;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ShoppingCardCost;
import pay.DiscountAmounts;
import pay.PayInfo;
import pay.PayLauncher;

/**
 * The pay screen of a sale: the amount due after the whole-order discount, free order and wipe-zero,
 * the pay methods picked (one or two, with their amounts), the amount taken and the change. Its parts
 * live in the helpers of this package (discounts, QR codes, gratuity, debt repayment, recharge upsell,
 * vendor hooks); this class holds the state they share and refreshes the views from it.
 */
public class PayFragment extends BaseFragment {

    /** Ways of showing the whole-order discount: 0 a percentage, 1 a changed price, 2 a subtracted sum. */
    public static final int DISCOUNT_TYPE_PERCENT = 0;

    // ---------------- the sale being paid ----------------
    public SellingManager sellingManager = RamStatic.PosSession;
    /** The session of the sale (whether it serves an appointment, whether promotions are off). */
    public SellingManager session = RamStatic.PosSession;
    public SellingData sellingData = RamStatic.PosSession.sellingData;
    /** The sale as it stood when the pay screen opened: totals, cards, prepay. */
    public SellingData originalSellingData = RamStatic.PosSession.sellingData;
    /** The ticket the payment builds; made when the payment is confirmed. */
    public CheckoutTicket ticketUtil;

    // ---------------- pay methods ----------------
    public final List<PayInfo> payInfos = new ArrayList<>();
    public final List<SdkCustomerPayMethod> displayPayMethods = new ArrayList<>();
    public PayMethodAdapter payMethodAdapter;
    public SdkCustomerPayMethod prepayMethod;
    /** The abcp pay method whose launch is pending; null when none. */
    public SdkCustomerPayMethod abcpPendingPay;
    public String abcpOrderNo;
    public List<PrepaidCardCost> prepaidCardCosts = new ArrayList<>();
    public List<ShoppingCardCost> selectShoppingCardCosts = new ArrayList<>();

    // ---------------- amounts ----------------
    public BigDecimal originalAmount = BigDecimal.ZERO;
    public BigDecimal firstOriginalAmount = BigDecimal.ZERO;
    public BigDecimal afterAmount = BigDecimal.ZERO;
    public BigDecimal roundedAmount;
    public BigDecimal discountAmount = BigDecimal.ZERO;
    public BigDecimal payAmount = BigDecimal.ZERO;
    public BigDecimal remainAmount = BigDecimal.ZERO;
    public BigDecimal settledAmount = BigDecimal.ZERO;
    public BigDecimal prepaidAmount = BigDecimal.ZERO;
    public BigDecimal prepayAmount = BigDecimal.ZERO;
    public BigDecimal prepaidCardAmount = BigDecimal.ZERO;
    public BigDecimal equivalentMoney = BigDecimal.ZERO;
    public BigDecimal payRatio = BigDecimal.ZERO;
    public BigDecimal inputDiscount = DecimalUtil.HUNDRED;
    public BigDecimal canDiscountAmount = BigDecimal.ZERO;
    public BigDecimal cannotDiscountAmount = BigDecimal.ZERO;
    public BigDecimal canModifyAmount = BigDecimal.ZERO;
    public BigDecimal cannotModifyAmount = BigDecimal.ZERO;
    public BigDecimal fixedPriceAmount = BigDecimal.ZERO;
    public BigDecimal freeDiscountableAmount = BigDecimal.ZERO;
    public BigDecimal paymentDiscountAmount = BigDecimal.ZERO;
    public BigDecimal gratuity = BigDecimal.ZERO;
    /** Discount as a rate of {@link DecimalUtil#FULL_RATE}, over {@link #discountBase} after {@link #fixedDeduction}. */
    public BigDecimal discountRate = DecimalUtil.FULL_RATE;
    public BigDecimal fixedDeduction = BigDecimal.ZERO;
    public BigDecimal discountBase = BigDecimal.ONE;
    /** The signed-in cashier's lowest discount and lowest price; null when not limited. */
    public BigDecimal cashierLowestDiscount;
    public BigDecimal cashierLowestPrice;

    // ---------------- state ----------------
    public boolean hasChange;
    public boolean hasPrepay;
    public boolean amountChanged;
    public boolean usePrepaidCard;
    public boolean gratuityChanged;
    public boolean liangpinPriceActive;
    public boolean reloadPending;
    public boolean payProcessing;
    public boolean hasRecharged;
    public boolean useNewPayQr;
    public boolean pointPayPending;
    /** The first pay line's money came in on its terminal, face pay or online pay; the sale may be stored. */
    public boolean terminalPaid;
    /** The local order number of the online payment under way. */
    public String onlinePayOrderNo;
    private valririo.serialpay.SerialPayDevice serialPayDevice;
    /** 0 after an amount was typed, 1 after a discount, 6 while wipe-zero runs. */
    public int discountInputType;
    public int defaultInputType = 1;
    public int discountDisplayType = DISCOUNT_TYPE_PERCENT;
    public int discountUpdateType;
    public int roundingState;
    /** The field the keyboard types into: 4 is the second pay method's amount. */
    public int inputTarget;
    public String freeDiscountReason;
    public PayConfig payConfig = new PayConfig();
    public HangReceiptMode hangReceiptMode = new HangReceiptMode();
    public DialogFragment loadingDialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = handler;

    // ---------------- views ----------------
    public TextView discountEt;
    public View discountDv;
    public View discountLl;
    public View discountSwitchBtn;
    public View discountCouponLl;
    public TextView original_amount_tv;
    public TextView afterAmountTv;
    public View free_order_ll;
    public View free_order_dv;
    public TextView free_order_tv;
    public View recommendedRechargeLl;
    public TextView rechargeGiftTv;
    public View rechargeBtn;
    public View combinePayMethodLl;
    public EditText payMethod1Et;
    public EditText payMethod2Et;
    public EditText realTakeEt;
    public TextView remainTv;
    public TextView changeTv;
    public TextView qrTv;

    /** Settings of the pay screen. */
    public static class PayConfig {
        /** The discount rows compare with the amount after discounts (afterAmount) instead of the sale's amount. */
        public boolean useAfterAmount;
    }

    /** Whether the payment settles a hang receipt (a held order) rather than a new sale. */
    public static class HangReceiptMode {
        public boolean active;

        public void reset() {
            active = false;
        }
    }

    /** The pay methods on offer; one may be checked as the prepaid card. */
    public class PayMethodAdapter extends BaseAdapter {
        private boolean prepaidCardChecked;

        public void setPrepaidCardChecked(boolean checked) {
            prepaidCardChecked = checked;
        }

        public boolean isPrepaidCardChecked() {
            return prepaidCardChecked;
        }

        @Override
        public int getCount() {
            return displayPayMethods.size();
        }

        @Override
        public SdkCustomerPayMethod getItem(int position) {
            return displayPayMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            SdkCustomerPayMethod method = getItem(position);
            view.setText(method.getDisplayName() != null ? method.getDisplayName() : method.getName());
            boolean picked = false;
            for (PayInfo payInfo : payInfos) {
                if (payInfo.getPosition() == position) {
                    picked = true;
                }
            }
            view.setSelected(picked);
            view.setOnClickListener(v -> selectPayMethod(position));
            return view;
        }
    }

    /** The pay screen of the session's sale; with prepay, the sale's prepaid payment counts toward it. */
    public static PayFragment newInstance(boolean prepay) {
        PayFragment fragment = new PayFragment();
        fragment.hasPrepay = prepay;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pay, container, false);
        discountEt = rootView.findViewById(R.id.pay_discount_et);
        discountDv = rootView.findViewById(R.id.pay_discount_dv);
        discountLl = rootView.findViewById(R.id.pay_discount_ll);
        discountSwitchBtn = rootView.findViewById(R.id.pay_discount_switch_btn);
        discountCouponLl = rootView.findViewById(R.id.pay_discount_coupon_ll);
        original_amount_tv = rootView.findViewById(R.id.original_amount_tv);
        afterAmountTv = rootView.findViewById(R.id.pay_after_amount_tv);
        free_order_ll = rootView.findViewById(R.id.free_order_ll);
        free_order_dv = rootView.findViewById(R.id.free_order_dv);
        free_order_tv = rootView.findViewById(R.id.free_order_tv);
        recommendedRechargeLl = rootView.findViewById(R.id.recommended_recharge_ll);
        rechargeGiftTv = rootView.findViewById(R.id.recharge_gift_tv);
        rechargeBtn = rootView.findViewById(R.id.recharge_btn);
        combinePayMethodLl = rootView.findViewById(R.id.combine_pay_method_ll);
        payMethod1Et = rootView.findViewById(R.id.pay_method1_et);
        payMethod2Et = rootView.findViewById(R.id.pay_method2_et);
        realTakeEt = rootView.findViewById(R.id.real_take_et);
        remainTv = rootView.findViewById(R.id.pay_remain_tv);
        changeTv = rootView.findViewById(R.id.pay_change_tv);
        qrTv = rootView.findViewById(R.id.pay_qr_tv);
        payMethodAdapter = new PayMethodAdapter();
        ((GridView) rootView.findViewById(R.id.pay_method_gv)).setAdapter(payMethodAdapter);
        discountSwitchBtn.setOnClickListener(v -> CheckoutDiscounts.freeDiscount(this, 3));
        rootView.findViewById(R.id.pay_wipe_zero_btn).setOnClickListener(v -> CheckoutDiscounts.wipeZero(this));
        rootView.findViewById(R.id.pay_gratuity_btn).setOnClickListener(v -> PayGratuityHelperKt.showPopCheckoutGratuityInput(this));
        rootView.findViewById(R.id.pay_qr_btn).setOnClickListener(v -> {
            if (!payInfos.isEmpty()) {
                PayQrCodeKt.getPayQrCode(this, payInfos.get(0).getPayMethod());
            }
        });
        rootView.findViewById(R.id.pay_confirm_btn).setOnClickListener(v -> confirmPay());
        // The whole-order discount typed and confirmed on the keyboard (a percentage; under the cashier's lowest, a grant is asked).
        discountEt.setOnEditorActionListener((v, actionId, event) -> {
            CheckoutDiscounts.afterDiscountInput(this, DISCOUNT_TYPE_PERCENT, v.getText().toString(), null, true);
            return false;
        });
        // The amount due after the whole-order discount, typed and confirmed on the keyboard (a changed price; the
        // discount it comes to is held against the cashier's lowest, as a typed discount is).
        afterAmountTv.setOnEditorActionListener((v, actionId, event) -> {
            String amount = v.getText().toString();
            BigDecimal discount = canDiscountAmount.signum() == 0 ? DecimalUtil.HUNDRED : StringUtil3.parseDecimal(amount)
                    .subtract(cannotDiscountAmount).multiply(DecimalUtil.HUNDRED).divide(canDiscountAmount, 2, BigDecimal.ROUND_HALF_UP);
            CheckoutDiscounts.afterAmountInput(this, 1, discount.toPlainString(), amount, true);
            return false;
        });
        // The amount the customer hands over, typed and confirmed on the keyboard, is the first pay line's amount.
        realTakeEt.setOnEditorActionListener((v, actionId, event) -> {
            InputEvent input = new InputEvent();
            input.setData(v.getText().toString());
            onKeyboardEvent(input);
            return false;
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        originalAmount = sellingData.amount;
        firstOriginalAmount = sellingData.amount;
        afterAmount = sellingData.amount;
        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            cashierLowestDiscount = RamStatic.cashierData.getLoginCashier().getLowestDiscount();
            cashierLowestPrice = RamStatic.cashierData.getLoginCashier().getLowestPrice();
        }
        // The store's pay methods as this device keeps them.
        cn.valririo.www.app.ManagerApp.payMethodCache.refresh(requireContext());
        if (displayPayMethods.isEmpty() && RamStatic.customerPayMethods != null) {
            for (SdkCustomerPayMethod method : RamStatic.customerPayMethods) {
                if (method.getEnable() == 1) {
                    displayPayMethods.add(method);
                }
            }
            payMethodAdapter.notifyDataSetChanged();
        }
        if (hasPrepay && sellingData.prepayPayment != null) {
            prepayAmount = sellingData.prepayPayment.getAmount();
        } else if (hasPrepay && sellingData.prepayAmount != null) {
            // An appointment's prepay (PetAppointmentDetailActivity.goToPayment): the amount to take.
            prepayAmount = sellingData.prepayAmount;
        }
        if (payInfos.isEmpty() && !displayPayMethods.isEmpty()) {
            payInfos.add(new PayInfo(displayPayMethods.get(0), sellingData.amount, 0));
            // Taking an appointment's prepay (none paid yet): the method it is taken by.
            prepayMethod = hasPrepay && sellingData.prepayPayment == null ? displayPayMethods.get(0) : null;
        }
        refreshAmount();
        RecommendedRechargeHelper.handleRecommendedRecharge(this);
        AbcpCheckoutKt.initAbcpPay(this);
    }

    /** Picks the pay method at this place of the list as the (only) method of the payment. */
    public void selectPayMethod(int position) {
        SdkCustomerPayMethod method = displayPayMethods.get(position);
        // The member balance (code 2) pays from a member's account: without a member the cashier
        // chooses one first, as the prepaid card sale asks (PrepaidCardFragment).
        if (Integer.valueOf(2).equals(method.getCode()) && (sellingData.customer == null || sellingData.customer.getUid() == 0)) {
            showToast(R.string.please_select_customer_first);
            app.customer.CustomerActions.selectCustomer((BaseActivity) getActivity());
            return;
        }
        // The prepaid card pays from the cards chosen on its own screen; the picked pay line takes the rest.
        if (isPrepaidCard(method)) {
            PrepaidCardPayFragment cards = PrepaidCardPayFragment.newInstance(discountAmount, null, false);
            cards.setCallback(this::usePrepaidCards);
            ((BaseActivity) requireActivity()).showFragment(cards);
            return;
        }
        payInfos.clear();
        payInfos.add(new PayInfo(method, discountAmount, position));
        prepayMethod = prepayMethod != null ? method : null;
        if (payMethodAdapter != null) {
            payMethodAdapter.notifyDataSetChanged();
        }
        refreshPayViews();
        // A point pay method asks for the member's points account on its platform and the amount.
        app.checkout.point.CustomerPointPayKt.setIfPaymentIsCustomerPoint(this, method);
        // A coupon pay method asks for the group-buy coupon's code.
        if (method.isCouponPay()) {
            askCouponCode(method);
        }
    }

    /**
     * The group-buy coupon's code typed: its type and coupon looked up, then what it takes off the
     * sale calculated for the pay method (applied to the payment on confirm).
     */
    private void askCouponCode(SdkCustomerPayMethod method) {
        cn.valririo.www.valririo_pos_android_new.activity.comm.CommInputDialog dialog = new cn.valririo.www.valririo_pos_android_new.activity.comm.CommInputDialog();
        dialog.setDialogResultListener(new cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment.DialogResultListener() {
            @Override
            public void onConfirm(Intent data) {
                String code = data == null ? null : data.getStringExtra("input_result");
                if (code == null || code.trim().isEmpty()) {
                    return;
                }
                BaseActivity activity = (BaseActivity) requireActivity();
                activity.showLoading();
                app.coupon.CouponRequests.queryCouponType(activity, code.trim(), 0, null, null, (result, coupon) -> {
                    if (coupon == null) {
                        showToast(android.text.TextUtils.isEmpty(result.getMessage()) ? getString(R.string.coupon_info_error, code) : result.getMessage());
                        return kotlin.Unit.INSTANCE;
                    }
                    cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2 use = new cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2();
                    use.setPrepareCoupon(new cn.valririo.www.mo.couponPaySwitch.V2.PrepareCouponResponse());
                    use.getPrepareCoupon().setCouponCode(coupon.getCode());
                    use.setQty(1);
                    List<cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2> uses = new ArrayList<>();
                    uses.add(use);
                    cn.valririo.www.util.CouponPaymentHelper.calculateCouponUse(uses, method.getCode(),
                            String.valueOf(sellingManager.orderSequence), false, (resultCode, message) -> {
                                if (message != null) {
                                    showToast(message);
                                }
                                return kotlin.Unit.INSTANCE;
                            });
                    return kotlin.Unit.INSTANCE;
                });
            }
        });
        dialog.show(this);
    }

    /** The pay method of prepaid cards: the backend names it "预付卡" (prepaid card). */
    public static boolean isPrepaidCard(SdkCustomerPayMethod method) {
        return "预付卡".equals(method.getName());
    }

    /** The costs of the prepaid cards chosen (none: no card pays) are set against the amount due; the pay line takes the rest. */
    public void usePrepaidCards(List<PrepaidCardCost> costs) {
        prepaidCardCosts.clear();
        prepaidCardCosts.addAll(costs);
        prepaidCardAmount = BigDecimal.ZERO;
        for (PrepaidCardCost cost : costs) {
            prepaidCardAmount = prepaidCardAmount.add(cost.getAmount());
        }
        usePrepaidCard = !costs.isEmpty();
        payMethodAdapter.setPrepaidCardChecked(usePrepaidCard);
        refreshPayAmount();
        if (!payInfos.isEmpty()) {
            payInfos.get(0).setAmount(payAmount);
        }
        refreshPayViews();
    }

    /**
     * Works the amounts out again from the sale: the discountable parts, then the amount after the
     * whole-order discount, the modified amount or the free order, then the pay lines.
     */
    public void refreshAmount() {
        DiscountAmounts amounts = CheckoutDiscounts.calculateAmountAboutDiscount(sellingData);
        canDiscountAmount = amounts.getCanDiscountAmount();
        cannotDiscountAmount = amounts.getCannotDiscountAmount();
        canModifyAmount = amounts.getCanModifyAmount();
        cannotModifyAmount = amounts.getCannotModifyAmount();
        freeDiscountableAmount = canModifyAmount;
        fixedPriceAmount = cannotModifyAmount;
        BigDecimal base = roundedAmount != null && discountInputType == 6 ? roundedAmount : originalAmount;
        if (sellingData.freeDiscount) {
            afterAmount = cannotModifyAmount;
        } else if (sellingData.modifiedAmount != null) {
            afterAmount = sellingData.modifiedAmount;
        } else if (sellingData.discount != null && sellingData.discount.compareTo(DecimalUtil.HUNDRED) != 0) {
            afterAmount = canDiscountAmount.multiply(sellingData.discount)
                    .divide(DecimalUtil.HUNDRED, 2, BigDecimal.ROUND_HALF_UP).add(cannotDiscountAmount);
        } else {
            afterAmount = base;
        }
        discountAmount = afterAmount.add(gratuity == null ? BigDecimal.ZERO : gratuity);
        if (!hasPrepay && sellingData.prepayPayment != null) {
            // Paid in advance (an appointment's prepay): the pay lines take the rest (SellingManager.getRemainingAmount).
            discountAmount = discountAmount.subtract(sellingData.prepayPayment.getAmount());
        }
        PayAmountKt.calculateShoppingCardMoney(this);
        if (!payInfos.isEmpty()) {
            PayAmountKt.distributePayInfoMoney(this);
        }
        refreshPayAmount();
        if (rootView != null) {
            CheckoutDiscounts.afterDiscountSet(this, discountUpdateType);
        }
    }

    /** Shows the whole-order discount just entered. */
    public void refreshDiscount() {
        amountChanged = true;
        discountUpdateType = DISCOUNT_TYPE_PERCENT;
    }

    /**
     * The amount still to pay: what is due less the prepaid card, prepaid and card money already set against it.
     * The tip typed (PayGratuityHelper.afterGratuityInput: a fixed amount, or a rate in percent of the product
     * amount) takes the former tip's place in what is due, which is the sale's total with it; a changed tip
     * is shared out to the pay lines again.
     */
    public void refreshPayAmount() {
        BigDecimal tip = sellingData.gratuityRate.signum() == 0 ? sellingData.gratuityAmount : sellingData.discountResult
                .getTotalBasketAmount().multiply(sellingData.gratuityRate).divide(DecimalUtil.HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
        boolean tipChanged = tip.compareTo(gratuity) != 0;
        if (discountAmount != null) {
            discountAmount = discountAmount.subtract(gratuity).add(tip);
        }
        gratuity = tip;
        if (tipChanged && discountAmount != null && !payInfos.isEmpty()) {
            PayAmountKt.distributePayInfoMoney(this);
        }
        // An appointment's prepay is what is due in prepay mode.
        BigDecimal due = hasPrepay && prepayMethod != null ? prepayAmount : discountAmount == null ? afterAmount : discountAmount;
        sellingData.totalAmount = due;
        payAmount = due.subtract(prepaidCardAmount).subtract(equivalentMoney);
        if (payAmount.signum() < 0) {
            payAmount = BigDecimal.ZERO;
        }
        remainAmount = payAmount;
        refreshPayView();
    }

    /** Writes the amounts into the views. */
    public void refreshPayView() {
        if (rootView == null) {
            return;
        }
        if (original_amount_tv != null) {
            original_amount_tv.setText(DecimalUtil.formatMoney(originalAmount));
        }
        if (realTakeEt != null) {
            realTakeEt.setText(DecimalUtil.format(payInfos.isEmpty() ? payAmount : payInfos.get(0).getAmount()));
        }
        if (remainTv != null) {
            remainTv.setText(DecimalUtil.formatMoney(remainAmount));
        }
        if (combinePayMethodLl != null) {
            combinePayMethodLl.setVisibility(payInfos.size() > 1 ? View.VISIBLE : View.GONE);
            if (payInfos.size() > 1) {
                payMethod1Et.setText(DecimalUtil.format(payInfos.get(0).getAmount()));
                payMethod2Et.setText(DecimalUtil.format(payInfos.get(1).getAmount()));
            }
        }
    }

    public void refreshPayViews() {
        refreshPayAmount();
        if (payMethodAdapter != null) {
            payMethodAdapter.notifyDataSetChanged();
        }
    }

    /** Back to the pay methods' state before a payment was tried. */
    public void resetPayViews() {
        payProcessing = false;
        refreshPayViews();
    }

    /** The sale's customer changed (e.g. after a recharge): the customer's discounts apply again. */
    public void refreshCustomer() {
        if (sellingData.customer != null) {
            SellingManager.applyCustomerDiscountToSelling(sellingData.customer);
        }
        refreshAmount();
    }

    /** Rounds the amount due by the rounding named (s2: to whole units, as wipe-zero does). */
    public void applyRounding(String rounding) {
        if ("s2".equals(rounding) && roundedAmount != null) {
            discountAmount = roundedAmount;
            roundingState = 2;
        }
    }

    /** A typed amount for the field the keyboard serves. */
    public void onKeyboardEvent(InputEvent event) {
        // An emptied field takes the amount due, as the pay lines are shared out (PayAmount.distributePayInfoMoney).
        BigDecimal amount = android.text.TextUtils.isEmpty(event.getData()) ? payAmount : StringUtil3.parseDecimal(event.getData());
        if (inputTarget == 4 && payInfos.size() > 1) {
            payInfos.get(1).setAmount(amount);
            payInfos.get(0).setAmount(payAmount.subtract(amount));
        } else if (!payInfos.isEmpty()) {
            payInfos.get(0).setAmount(amount);
        }
        hasChange = !payInfos.isEmpty() && payInfos.get(0).getAmount().compareTo(discountAmount) > 0;
        refreshPayView();
    }

    /**
     * Takes the payment: the picked pay lines pay the amount due (the first line's surplus is the
     * change). A pending debt split or repayment is sent first; otherwise the sale is stored,
     * printed and sent up, and the pay screen closes.
     */
    public void confirmPay() {
        if (payProcessing || payInfos.isEmpty() || !LiangpinPriceHelperKt.isLiangpinPriceOK(this)) {
            return;
        }
        BigDecimal typed = BigDecimal.ZERO;
        for (PayInfo payInfo : payInfos) {
            typed = typed.add(payInfo.getAmount() == null ? BigDecimal.ZERO : payInfo.getAmount());
        }
        if (typed.compareTo(payAmount) < 0) {
            // Less than the amount due does not close the sale.
            showMessage(getString(R.string.pay_amount_not_enough, DecimalUtil.formatMoney(payAmount.subtract(typed))));
            return;
        }
        if (payInfos.get(0).getPayMethod().isPointPay() && !CheckoutHelper.isCustomerPointPaid()
                && app.checkout.point.CustomerPointPayKt.getCustomerPoint() != null) {
            // The points are used first; their success confirms the payment again (CheckoutHelper.afterCustomerPointPaid).
            pointPayPending = true;
            app.checkout.point.CustomerPointPayKt.useCustomerPoint(this, String.valueOf(sellingManager.orderSequence),
                    payInfos.get(0).getPayMethod().getCode(), sellingManager.orderSequence,
                    app.checkout.point.CustomerPointPayKt.getCustomerPoint(), payInfos.get(0).getAmount());
            return;
        }
        payProcessing = true;
        if (!terminalPaid && startTerminalPayment(payInfos.get(0).getPayMethod(), firstLineDue())) {
            // The terminal's, face pay's or online pay's answer calls confirmPay again.
            return;
        }
        terminalPaid = false;
        List<SdkTicketPayment> payments = new ArrayList<>();
        BigDecimal taken = BigDecimal.ZERO;
        for (PayInfo payInfo : payInfos) {
            BigDecimal amount = payInfo.getAmount() == null ? BigDecimal.ZERO : payInfo.getAmount();
            payments.add(SdkTicketPayment.getTicketPayment(payInfo.getPayMethod(), amount));
            // A coupon payment carries the coupons used and pays the amount less their discount.
            cn.valririo.www.util.CouponPaymentHelper.applyCouponAmounts(payments.get(payments.size() - 1), amount);
            taken = taken.add(amount);
        }
        BigDecimal change = taken.subtract(payAmount);
        hasChange = change.signum() > 0;
        if (hasChange && changeTv != null) {
            changeTv.setText(DecimalUtil.formatMoney(change));
        }
        if (hasChange) {
            // The first line pays the amount less the change; the change is the ticket's chargeMoney.
            payments.get(0).setAmount(payments.get(0).getAmount().subtract(change));
        }
        ticketUtil = new CheckoutTicket(sellingManager.orderSequence, payAmount, payments);
        ticketUtil.setChargeMoney(hasChange ? change : BigDecimal.ZERO);
        ticketUtil.setProducts(sellingData.products);
        ticketUtil.setGratuity(gratuity);
        ticketUtil.setPrepaidCardCosts(prepaidCardCosts);
        if (sellingData.outerOrder != null) {
            // A web order checked out here: the ticket carries its number, source and delivery type (2, pickup: takeaway).
            ticketUtil.setWebOrderNo(sellingData.outerOrder.getOrderNo());
            ticketUtil.setOrderSource(sellingData.outerOrder.getOrderSource());
            ticketUtil.setDeliveryType(app.bridge.OrderSourceUtils.getOrderType(sellingData.outerOrder.getOrderSource(), sellingData.outerOrder.getDeliveryType()));
        }
        // Paid by outside points: the remark names the points method and the member's account on it.
        ticketUtil.setRemark(app.checkout.point.CustomerPointPayKt.buildPayMethodTag(null, payInfos));
        if (hasChange) {
            AdvancedDrawerPrinter.openDrawer(this);
        }
        if (DebtRepaymentHelper.handleDebtOperations(this)) {
            return;
        }
        if (hasPrepay && prepayMethod != null) {
            // The appointment's prepay taken: its payments go back to the appointment, which is then created.
            long customerUid = sellingData.customer == null ? 0L : sellingData.customer.getUid();
            com.squareup.otto.Bus bus = cn.valririo.www.otto.BusProvider.getInstance();
            bus.post(new cn.valririo.www.otto.PrepayEvent(0, sellingManager.orderSequence, customerUid, null,
                    onlinePayOrderNo, payAmount, payments));
            payProcessing = false;
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }
        List<cn.valririo.www.mo.Product> invoiced = new ArrayList<>(sellingData.products);
        cn.valririo.www.vo.web_order.ProductOrderAndItems webOrder = sellingData.outerOrder;
        ticketUtil.saveLocalOrder();
        if (webOrder != null) {
            // The web order checked out here is settled on the server, as the automatic checkout settles it.
            task.TaskExecutor.getInstance().execute(() -> takeout.auto.WebOrderAutoDispatcher.settleTillSale(webOrder));
        }
        if (einvoice.InvoiceHelper.isInvoiceEnabled()) {
            issueInvoice(sellingManager.orderSequence, invoiced);
        }
        app.checkout.point.CustomerPointPayKt.clearState();
        if (ticketUtil.hasCustomerPay()) {
            // A member's payment (its balance and the like) is sent at once, as the refund sends it.
            ticketUtil.commitCustomerTickets(new app.selling.CommitCallback() {
                @Override
                public void success() {
                    cn.valririo.www.app.ManagerApp.getInstance().showToast(R.string.pay_success);
                }

                @Override
                public void error(String message) {
                    cn.valririo.www.app.ManagerApp.getInstance().showToast(R.string.pay_fail);
                }
            });
        }
        payProcessing = false;
        // The ticket is stored: the next sale gets a uid of its own.
        sellingManager.orderSequence = DecimalUtil.generateUid();
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The sale's e-invoice where the store issues them: its number asked of the invoice server, then the invoice
     * kept on the device (state 1) and queued for upload.
     */
    private static void issueInvoice(long ticketUid, List<cn.valririo.www.mo.Product> products) {
        new Thread(() -> einvoice.InvoiceHelper.requestInvoiceNumber(new einvoice.InvoiceClient.Callback() {
            @Override
            public void success(Object object) {
                cn.valririo.www.vo.MiRleInvoiceNumberResult number = (cn.valririo.www.vo.MiRleInvoiceNumberResult) object;
                cn.valririo.www.mo.MiRleInvoiceData invoice = new cn.valririo.www.mo.MiRleInvoiceData(DecimalUtil.generateUid(),
                        ticketUid, number.INVOICE_NUMBER, number.INVOICE_PERIOD, einvoice.InvoiceHelper.buildUploadJson(
                        number.INVOICE_NUMBER, null, "Y", null, null, false, null, products),
                        cn.valririo.www.util.DateUtil.getNowDateTime(), 1);
                invoice.setCreatedDatetime(invoice.getInvoiceDatetime());
                app.db.InvoiceDao.getInstance().insert(invoice);
                app.invoice.InvoiceExecutor.getInstance().enqueue(invoice);
            }

            @Override
            public void failed(Exception exception) {
                log.Logger.error("invoice number not given: " + exception.getMessage());
            }
        })).start();
    }

    /**
     * Starts taking the amount on the pay method's own device or channel: the PAX terminal, the
     * serial card terminal (code -2009), the AllInPay HK terminal, JD or WeChat face pay, or an
     * online payment (a code shown to the customer, or the customer's code scanned by the POS
     * through payByScannedCode). False when the method is paid at the till (cash and the like).
     */
    public boolean startTerminalPayment(SdkCustomerPayMethod method, BigDecimal amount) {
        String orderNo = String.valueOf(sellingManager.orderSequence);
        if (method.isPaxPosLink()) {
            PayRequestSale request = new PayRequestSale();
            request.setAmount(amount);
            request.setOrderNo(orderNo);
            request.setPayMethod(method);
            Intent intent = new Intent(requireActivity(), BaseExtPayActivity.class);
            intent.putExtra("operation", PayLauncher.OPERATION_SALE);
            intent.putExtra("saleRequest", request);
            startActivityForResult(intent, equipment.PaymentEquipmentHelper.REQUEST_CODE);
            return true;
        }
        if (method.getCode() != null && method.getCode() == -2009) {
            if (serialPayDevice == null) {
                serialPayDevice = new valririo.serialpay.SerialPayDevice();
            }
            int cents = amount.multiply(DecimalUtil.HUNDRED).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            serialPayDevice.pay(requireActivity(), new valririo.serialpay.BasePayDevice.PaymentContext(sellingManager.orderSequence, 0),
                    cents, new valririo.serialpay.BasePayDevice.PayRequest(amount, orderNo),
                    new valririo.serialpay.BasePayDevice.PayCallback() {
                        @Override
                        public void onSuccess(valririo.serialpay.BasePayDevice.PayResult result) {
                            uiHandler.post(() -> onExternalPaid());
                        }

                        @Override
                        public void onFailure(String message) {
                            uiHandler.post(() -> onExternalPayFailed(message));
                        }
                    });
            return true;
        }
        if (method.getCode() != null && pay.allinhk.AllInHkPayHelper.isRetryErrorCode(method.getCode())) {
            // The AllInPay HK terminal, started as the card screens start it; the refund finds its result by the ticket's uid.
            cn.valririo.www.vo.ThirdPartyDrivePayConfig config = pay.allinhk.AllInHkPayHelper.getValidConfig(method.getCode());
            if (config == null) {
                payProcessing = false;
                return true;
            }
            pay.allinhk.AllInHkPayHelper.startPay(amount, sellingManager.orderSequence, config, new callback.CommonApiListener() {
                @Override
                public void success() {
                    onExternalPaid();
                }

                @Override
                public void error(String message) {
                    onExternalPayFailed(message);
                }
            });
            return true;
        }
        // The JD face-pay helper takes code -1197 as its WeChat face pay (FacePayHelper.isWxPay).
        if (method.isJdFacePay() || method.getCode() != null && facepay.FacePayHelper.isWxPay(method)) {
            facepay.FacePayHelper.startFacePay(amount, method, "0", new cn.valririo.www.wxfacepay.FacePayCallBack() {
                @Override
                public void brushFaceSuccess(String faceCode, String openId) {
                    uiHandler.post(() -> payByScannedCode(faceCode));
                }

                @Override
                public void payFail(String message) {
                    uiHandler.post(() -> onExternalPayFailed(message));
                }
            });
            return true;
        }
        if (method.isWxFacePay()) {
            cn.valririo.www.wxfacepay.WxApiHelper.goWxFacePay(true, amount, method, "0", new cn.valririo.www.wxfacepay.WxFacePayCallBack() {
                @Override
                public void brushFaceSuccess(String faceCode, String openId) {
                    uiHandler.post(() -> payByScannedCode(faceCode));
                }

                @Override
                public void payFail(String message) {
                    uiHandler.post(() -> onExternalPayFailed(message));
                }

                @Override
                public void goActivateDevice(java.util.HashMap<String, String> params) {
                    uiHandler.post(() -> onExternalPayFailed("activate the face-pay device first"));
                }
            });
            return true;
        }
        if (method.isClientScanPos()) {
            PayQrCodeKt.getPayQrCode(this, method);
            return true;
        }
        if (method.isOnlinePayExcludeFacePay() || Integer.valueOf(11).equals(method.getCode()) || Integer.valueOf(13).equals(method.getCode())) {
            // The POS scans the customer's code (the online codes 11 and 13 too, which the shopping
            // card and pass product sales pay online): the scanner screen reads it (12356).
            startActivityForResult(new Intent(requireActivity(), WaitOnlinePayScannerActivity.class), 12356);
            return true;
        }
        return false;
    }

    /** The POS scanned the customer's pay code (or a face pay gave one): the online payment is asked for it. */
    public void payByScannedCode(String code) {
        if (payInfos.isEmpty()) {
            return;
        }
        String tag = sessionPrefix() + "onlinePay";
        OnlinePayApi.requestPosScanClientPay(sellingManager.orderSequence, firstLineDue(),
                payInfos.get(0).getPayMethod().getName(), code, tag, api.ApiRequest.defaultRetryPolicy());
        trackRequest(tag);
    }

    /** The part of the amount due the first pay line takes: what the other lines do not. */
    BigDecimal firstLineDue() {
        BigDecimal others = BigDecimal.ZERO;
        for (int i = 1; i < payInfos.size(); i++) {
            BigDecimal amount = payInfos.get(i).getAmount();
            others = others.add(amount == null ? BigDecimal.ZERO : amount);
        }
        return payAmount.subtract(others);
    }

    /** Gives up the online payment under way (the pay service is told to cancel it). */
    public void cancelOnlinePay() {
        handler.removeCallbacksAndMessages(null);
        if (onlinePayOrderNo != null) {
            OnlinePayApi.cancelOnlinePay(sellingManager.orderSequence, onlinePayOrderNo, sessionPrefix() + "cancelOnlinePay");
        }
        onlinePayOrderNo = null;
        payProcessing = false;
    }

    /** Leaving the pay screen gives up the online payment under way. */
    @Override
    public boolean onBackPressed() {
        cancelOnlinePay();
        return false;
    }

    /** Answers of the pay code and online payment requests of this screen. */
    @Subscribe
    @SuppressWarnings("unchecked")
    public void onHttpRespond(ApiRespondData data) {
        String tag = data.getTag();
        if (tag == null || !tag.startsWith(sessionPrefix())) {
            return;
        }
        if (tag.endsWith("getPayCode") || tag.endsWith("generalGetPayCode")) {
            if (!data.isSuccess()) {
                onExternalPayFailed(data.getAllErrorMessage());
                return;
            }
            PayQrCodeData qrCodeData = PayQrCodeKt.parsePayQrCode((BaseActivity) requireActivity(), payAmount, (ApiRespondData<Object>) data);
            if (qrCodeData != null) {
                if (qrTv != null && qrCodeData.sdkQrCodeDatas != null && !qrCodeData.sdkQrCodeDatas.isEmpty()) {
                    qrTv.setText(qrCodeData.sdkQrCodeDatas.get(0).qrCodeData);
                }
                onlinePayOrderNo = qrCodeData.localOrderNo;
                pollOnlinePay(sessionPrefix() + "onlinePay");
            } else {
                payProcessing = false;
            }
        } else if (tag.endsWith("onlinePay")) {
            if (!data.isSuccess() || !(data.getResult() instanceof SdkOnlinePayResult)) {
                onExternalPayFailed(data.getAllErrorMessage());
                return;
            }
            SdkOnlinePayResult result = (SdkOnlinePayResult) data.getResult();
            if (result.getLocalOrderNo() != null) {
                onlinePayOrderNo = result.getLocalOrderNo();
            }
            if (result.getPayStatus() == 3) {
                onExternalPaid();
            } else if (result.getPayStatus() == 2) {
                pollOnlinePay(tag);
            } else {
                onExternalPayFailed(getString(R.string.online_pay_status_cancelled_fail));
            }
        }
    }

    /** Asks the pay service again, after the status delay, how the online payment stands. */
    private void pollOnlinePay(String tag) {
        SdkCustomerPayMethod method = payInfos.isEmpty() ? null : payInfos.get(0).getPayMethod();
        if (method == null || onlinePayOrderNo == null) {
            return;
        }
        trackRequest(tag);
        handler.postDelayed(() -> OnlinePayApi.queryPaymentStatusAsync(onlinePayOrderNo, method, tag), AppConfig.payStatusDelay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12356) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                payByScannedCode(data.getStringExtra("code"));
            } else {
                payProcessing = false;
            }
            return;
        }
        if (requestCode != equipment.PaymentEquipmentHelper.REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            onExternalPaid();
        } else {
            PaymentResult result = data == null ? null : (PaymentResult) data.getSerializableExtra("payResultData");
            onExternalPayFailed(result == null ? getString(R.string.pay_fail) : result.getResultMessage());
        }
    }

    /** The money came in outside the till: the sale is completed. */
    private void onExternalPaid() {
        // Paid: no online payment is under way any more.
        onlinePayOrderNo = null;
        terminalPaid = true;
        payProcessing = false;
        confirmPay();
    }

    private void onExternalPayFailed(String message) {
        payProcessing = false;
        terminalPaid = false;
        showMessage(message == null || message.isEmpty() ? getString(R.string.pay_fail) : message);
    }

    public void showWarning(String text) {
        showMessage(text);
    }

    /** The debt paid off: the pay screen closes. */
    public void finishDebtPay() {
        payProcessing = false;
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** The prefix of this screen's request tags, so its answers reach it and are cancelled with it. */
    public String sessionPrefix() {
        return tagPrefix == null ? "" : tagPrefix;
    }

    /** Keeps the tag of a request this screen waits for. */
    public void trackRequest(String tag) {
        addRequestTag(tag);
    }
}
