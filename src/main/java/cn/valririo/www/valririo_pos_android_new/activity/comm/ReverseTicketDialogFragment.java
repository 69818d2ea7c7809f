/*
 * Offers three ways to reverse a sale in one AlertDialog and reports the cashier's choice through
 * a Callback given at creation. setRemarkEnabled must be called before the dialog is built,
 * because onCreateDialog reads the flag once to decide whether the remark field joins the layout.
 * Each button reads the remark and the print box when it is pressed and passes both to the
 * callback.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Asks how a sale is given back: refunded (with a remark when enabled, and whether the refund
 * receipt is printed), taken back into the sale screen to be sold again (reuse), or not at all.
 */
public class ReverseTicketDialogFragment extends BaseDialogFragment {

    /**
     * Each button calls one of these methods. Closing the dialog without a button, for example by
     * back press or an outside touch, calls none of them.
     */
    public interface Callback {
        void onCancel();

        void onReuse(String remarks, Boolean printAfterReversing);

        void onRefund(String remarks, Boolean printAfterReversing);
    }

    private Callback callback;
    private boolean remarkEnabled;

    /**
     * The callback lives only in a field, not in the arguments. A fragment the system recreates
     * therefore has a null callback, and its buttons then report nothing.
     */
    public static ReverseTicketDialogFragment newInstance(Callback callback) {
        ReverseTicketDialogFragment fragment = new ReverseTicketDialogFragment();
        fragment.callback = callback;
        return fragment;
    }

    /** Whether the cashier may write a remark for the refund receipt. */
    public void setRemarkEnabled(boolean remarkEnabled) {
        this.remarkEnabled = remarkEnabled;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The field is built even when hidden so that both listeners can read it. With remarks off
        // it is never shown, and its text stays empty.
        EditText remarkEt = new EditText(requireContext());
        remarkEt.setSingleLine(true);
        if (remarkEnabled) {
            layout.addView(remarkEt);
        }
        CheckBox printCb = new CheckBox(requireContext());
        // Printing starts ticked, so the cashier must clear the box to skip the receipt.
        printCb.setChecked(true);
        layout.addView(printCb);
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(R.string.refund_product_ok, (d, which) -> {
                    if (callback != null) {
                        callback.onRefund(remarkEt.getText().toString().trim(), printCb.isChecked());
                    }
                })
                .setNeutralButton(R.string.reverse_reuse, (d, which) -> {
                    if (callback != null) {
                        callback.onReuse(remarkEt.getText().toString().trim(), printCb.isChecked());
                    }
                })
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
    }
}
