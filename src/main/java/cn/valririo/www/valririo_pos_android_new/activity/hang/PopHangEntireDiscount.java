/*
 * Shows an entire-order discount panel where the cashier types either a discount percentage or a
 * target amount on an embedded number keyboard. The typed value is checked against the logged-in
 * cashier's limits, and the resulting percentage goes to a callback. newInstance packs the four
 * amounts into arguments; onCreateView reads them back, binds the views and attaches the keyboard,
 * whose action listener does the validation. Whether discount_rl or amount_rl is selected decides
 * how the shared text view is read on confirm. applyDiscount closes the panel through the
 * activity's back press, then calls any callback given to setCallback.
 */
package cn.valririo.www.valririo_pos_android_new.activity.hang;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.valririo_pos_android_new.activity.comm.AppendNumberKeyboard;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;

import java.math.BigDecimal;

import app.config.AppConfig;
import app.config.RamStatic;

/**
 * 整单折扣界面
 */
public class PopHangEntireDiscount extends BaseFragment {
    @BindView(R.id.root_ll)
    LinearLayout rootLl;
    @BindView(R.id.discount_rl)
    RelativeLayout discount_rl;//折扣比例选中区域
    @BindView(R.id.amount_rl)
    RelativeLayout amount_rl;//最后的售价选中区域
    @BindView(R.id.discount_tv)
    AppCompatTextView discount_tv;//折扣比例或入账的金额
    @BindView(R.id.percent_symbol_tv)
    AppCompatTextView percent_symbol_tv;//折扣比例的百分号
    @BindView(R.id.keyboard_ll)
    FrameLayout keyboardLl;
    private AppendNumberKeyboard numberKeyboard;
    /**
     * Percentage before this edit. It seeds discount_tv on creation and whenever discount_rl is
     * tapped.
     */
    private BigDecimal originalDiscount;
    /**
     * Order amount before discount. It is read only by the lowest-price check on the amount path.
     */
    private BigDecimal originalAmount;
    /**
     * Part of the total the discount leaves alone. It is subtracted from the typed amount before
     * that amount is turned into a percentage.
     */
    private BigDecimal cannotDiscountAmount;
    /**
     * Part of the total the discount applies to. It is the divisor when a typed amount is turned
     * into a percentage.
     */
    private BigDecimal canDiscountAmount;

    /**
     * Receives the chosen percentage as the "discount" extra. If it is never set, confirming only
     * closes the panel.
     */
    private BaseDialogFragment.DialogResultListener callback;

    public PopHangEntireDiscount() {
        style = 1;
    }

    /**
     * The four amounts are stored only when originalDiscount is non-null. Otherwise the bundle
     * stays empty and every field reads back as null in onCreateView.
     */
    public static PopHangEntireDiscount newInstance(BigDecimal originalDiscount, BigDecimal originalAmount, BigDecimal cannotDiscountAmount, BigDecimal canDiscountAmount) {
        PopHangEntireDiscount popHangDiscount = new PopHangEntireDiscount();
        Bundle bundle = new Bundle();
        if (originalDiscount != null) {
            bundle.putSerializable("originalDiscount", originalDiscount);
            bundle.putSerializable("originalAmount", originalAmount);
            bundle.putSerializable("cannotDiscountAmount", cannotDiscountAmount);
            bundle.putSerializable("canDiscountAmount", canDiscountAmount);
        }
        popHangDiscount.setArguments(bundle);
        return popHangDiscount;
    }

    /**
     * With the price-modify limit on, any value above 100 is refused with a message and the panel
     * stays open. Otherwise the panel closes first and the callback fires afterwards with the
     * percentage.
     */
    private void applyDiscount(BigDecimal discount) {
        if (AppConfig.modifyPriceLimit) {
            if (discount.compareTo(DecimalUtil.HUNDRED) > 0) {
                showMessage(R.string.modify_price_limit);
                return;
            }
        }

        getActivity().onBackPressed();
        if (callback != null) {
            Intent data = new Intent();
            data.putExtra("discount", discount);
            callback.onConfirm(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The visible keyboard sees each key first. Only keys it does not consume fall through to
        // the back handling below.
        if (numberKeyboard != null && numberKeyboard.isVisible()) {
            if (numberKeyboard.handleKey(keyCode)) {
                return true;
            }
        }

        // Back is consumed here and closes the panel through the activity, so it never reaches the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.root_ll, R.id.discount_rl, R.id.amount_rl, R.id.close_ib})
    public void onClick(View view) {
        // Switching mode resets the text. discount_rl shows the original percentage with the %
        // sign; amount_rl shows the session's current selling amount without it. Both rebind the
        // keyboard to discount_tv, and the selection flag set here is what onAction reads to
        // interpret the text.
        switch (view.getId()) {
            case R.id.close_ib:
                getActivity().onBackPressed();
                break;
            case R.id.root_ll:
                // Tapping the background sends ENTER to the visible keyboard rather than closing
                // the panel.
                if (numberKeyboard != null && numberKeyboard.isVisible()) {
                    numberKeyboard.handleKey(KeyEvent.KEYCODE_ENTER);
                }
                break;
            case R.id.discount_rl:
                amount_rl.setSelected(false);
                discount_rl.setSelected(true);
                discount_tv.setText(DecimalUtil.formatAmount(ClickUtil.toDiscountPercent(originalDiscount)));
                percent_symbol_tv.setVisibility(View.VISIBLE);
                numberKeyboard.setInputView(discount_tv);
                break;
            case R.id.amount_rl:
                discount_rl.setSelected(false);
                amount_rl.setSelected(true);
                discount_tv.setText(DecimalUtil.formatAmount(RamStatic.PosSession.sellingData.amount));
                percent_symbol_tv.setVisibility(View.GONE);
                numberKeyboard.setInputView(discount_tv);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_hang_entire_discount, container, false);
        ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            originalDiscount = (BigDecimal) getArguments().getSerializable("originalDiscount");
            originalAmount = (BigDecimal) getArguments().getSerializable("originalAmount");
            cannotDiscountAmount = (BigDecimal) getArguments().getSerializable("cannotDiscountAmount");
            canDiscountAmount = (BigDecimal) getArguments().getSerializable("canDiscountAmount");

            discount_tv.setText(DecimalUtil.formatAmount(ClickUtil.toDiscountPercent(originalDiscount)));
        }
        // discount_rl starts selected, so a confirm reads the text as a percentage until the
        // cashier switches to amount_rl.
        discount_rl.setSelected(true);

        // A new keyboard is created on every view creation and replaces, as a child fragment,
        // any keyboard already in keyboard_ll.
        numberKeyboard = AppendNumberKeyboard.newInstance();
        numberKeyboard.setInputType(0);
        numberKeyboard.setInputView(discount_tv);
        numberKeyboard.setOnActionListener(new AppendNumberKeyboard.OnActionListener() {
            @Override
            public boolean onAction(Intent data) {
                // A null intent means the cashier confirmed the typed text. Any non-null intent
                // applies 100 unconditionally in the else branch. Each refusal returns false and
                // leaves the panel open; true means applyDiscount was called.
                if (data == null) {
                    String discountStr = discount_tv.getText().toString();
                    if (StringUtil2.isEmpty(discountStr)) {
                        showMessage(R.string.input_first);
                        return false;
                    }
                    // Percentage path: the typed text is converted with
                    // ClickUtil.toDiscountPercent and compared with the cashier's lowest allowed
                    // discount. An exception from the cashier lookup or from applyDiscount is
                    // shown as a generic error instead of propagating.
                    if (discount_rl.isSelected()) {
                        BigDecimal entireDiscount = ClickUtil.toDiscountPercent(DecimalUtil.toBigDecimal(discountStr));
                        try {
                            BigDecimal lowestDiscount = RamStatic.cashierData.getLoginCashier().getLowestDiscount();
                            // A null lowest discount means no limit is checked. Otherwise any
                            // converted value below the limit is refused.
                            if (lowestDiscount != null) {
                                BigDecimal lowDiscount = lowestDiscount;
                                if (lowDiscount.compareTo(entireDiscount) > 0) {
                                    showMessage(getString(R.string.lowest_discount_warning, lowestDiscount + "", discountStr));
                                    return false;
                                }
                            }

                            applyDiscount(entireDiscount);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            showMessage("折扣出错");
                            return false;
                        }
                    }


                    // The typed value is the target total. Example: total 80, cannot-discount part
                    // 20, can-discount part 100 gives (80-20)*100/100 = 60. A zero
                    // canDiscountAmount is refused before the division.
                    if (canDiscountAmount.signum() == 0) {
                        showMessage("折扣出错");
                        return false;
                    }
                    BigDecimal discountAmount = DecimalUtil.toBigDecimal(discountStr);

                    // 由输入金额换算出可折扣部分的折扣比例
                    BigDecimal newTotalAmount = discountAmount.subtract(cannotDiscountAmount).multiply(DecimalUtil.HUNDRED).divide(canDiscountAmount, 9, BigDecimal.ROUND_HALF_EVEN);

                    // The derived percentage is checked against the same lowest-discount limit.
                    // For example, a limit of 80 against a derived 60 gives 80 > 60, so it is
                    // refused and the warning shows the formatted percentage.
                    BigDecimal lowestDiscount = RamStatic.cashierData.getLoginCashier().getLowestDiscount();
                    if (lowestDiscount != null) {
                        BigDecimal lowDiscount = lowestDiscount;
                        if (lowDiscount.compareTo(newTotalAmount) > 0) {
                            showMessage(getString(R.string.lowest_discount_warning, lowestDiscount + "", DecimalUtil.formatDiscount(newTotalAmount)));
                            return false;
                        }
                    }

                    // Lowest-price check: amount is originalAmount minus the typed value, and it
                    // is refused when the limit is below that amount. For example, original 100
                    // and typed 80 give 20; a limit of 10 refuses it, while a limit of 30 lets it
                    // pass.
                    BigDecimal lowestPrice = RamStatic.cashierData.getLoginCashier().getLowestPrice();
                    if (lowestPrice != null) {
                        BigDecimal amount = originalAmount.subtract(discountAmount);
                        if (lowestPrice.compareTo(amount) < 0) {
                            showMessage(getString(R.string.lowest_price_warning, lowestPrice + "", DecimalUtil.formatAmount(amount)));
                            return false;
                        }
                    }

                    // Only the derived percentage is passed on; the typed amount itself never
                    // reaches the callback.
                    applyDiscount(newTotalAmount);
                    return true;
                } else {
                    applyDiscount(DecimalUtil.HUNDRED);
                    return true;
                }
            }
        });
        // The replace is committed asynchronously, so the keyboard is attached only after this
        // method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.keyboard_ll, numberKeyboard).commit();

        return rootView;
    }

    public void setCallback(BaseDialogFragment.DialogResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
