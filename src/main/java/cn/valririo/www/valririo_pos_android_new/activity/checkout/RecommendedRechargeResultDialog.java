/*
 * Builds an alert dialog from the two amounts given at construction and passes the cashier's
 * answer to the dialog result listener inherited from BaseDialogFragment. OK calls onConfirm,
 * Cancel calls onCancel, and with no listener set either button only closes the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigDecimal;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** Tells the cashier the recommended recharge went through: the bill and the gift money it brought. */
public class RecommendedRechargeResultDialog extends BaseDialogFragment {

    private final BigDecimal payableAmount;
    private final BigDecimal giftMoney;

    public RecommendedRechargeResultDialog(BigDecimal payableAmount, BigDecimal giftMoney) {
        this.payableAmount = payableAmount;
        this.giftMoney = giftMoney;
    }

    /** Shows the dialog over the pay screen. */
    public void showDialog(PayFragment fragment) {
        // requireActivity throws IllegalStateException if the pay fragment is not attached, so
        // call this only while it is on screen.
        show(fragment.requireActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The plus sign marks the gift money as extra on top of the paid amount.
        String text = DecimalUtil.formatMoney(payableAmount) + " / +" + DecimalUtil.formatMoney(giftMoney);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.customer_recharge)
                .setMessage(text)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    if (dialogResultListener != null) {
                        // The Intent carries no extras, so the listener learns only that OK was
                        // pressed.
                        dialogResultListener.onConfirm(new Intent());
                    }
                })
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (dialogResultListener != null) {
                        dialogResultListener.onCancel();
                    }
                })
                .create();
    }
}
