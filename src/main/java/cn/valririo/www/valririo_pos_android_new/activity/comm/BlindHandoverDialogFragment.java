/*
 * Shows a numeric input with a hint, an optional size and hint colour, and an optional warning
 * line under it. The values are set on the instance through newInstance and the setters, then read
 * once when onCreateDialog builds the view. OK passes the raw typed text to the listener and
 * Cancel calls its onCancel; both buttons close the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Asks for a number typed blind (without a figure to compare): a title, a hint in the field and
 * an optional warning line; confirm hands the typed text to the listener.
 */
public class BlindHandoverDialogFragment extends BaseDialogFragment {

    /**
     * A listener of its own, separate from BaseDialogFragment's DialogResultListener, which this
     * dialog does not call.
     */
    public interface InputListener {
        void onInput(String input);

        void onCancel();
    }

    private String title;
    private String hint;
    private InputListener inputListener;
    /**
     * Zero keeps the field's default size; only a positive value is applied.
     */
    private int textSizePx;
    /**
     * Zero keeps the default hint colour.
     */
    private int hintColorRes;
    /**
     * Null leaves out the warning line entirely.
     */
    private String warningText;

    /**
     * The values live in fields, not arguments, so a dialog the framework recreates has no title,
     * hint or listener.
     */
    public static BlindHandoverDialogFragment newInstance(String title, String hint, InputListener listener) {
        BlindHandoverDialogFragment dialog = new BlindHandoverDialogFragment();
        dialog.title = title;
        dialog.hint = hint;
        dialog.inputListener = listener;
        return dialog;
    }

    /** The size of the typed text, in pixels. */
    public void setTextSize(int px) {
        textSizePx = px;
    }

    /** The colour (resource) of the hint. */
    public void setHintColor(int colorRes) {
        hintColorRes = colorRes;
    }

    public void setWarningText(String text) {
        warningText = text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText inputEt = new EditText(requireActivity());
        inputEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputEt.setHint(hint);
        if (textSizePx > 0) {
            inputEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        if (hintColorRes != 0) {
            inputEt.setHintTextColor(ContextCompat.getColor(requireActivity(), hintColorRes));
        }
        layout.addView(inputEt);
        if (warningText != null) {
            TextView warningTv = new TextView(requireActivity());
            warningTv.setText(warningText);
            layout.addView(warningTv);
        }
        // Unlike the dialogs that wire OK in an OnShowListener, these buttons always close the
        // dialog once their handler runs.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (inputListener != null) {
                        // The text is passed unchecked and may be empty or just ".".
                        inputListener.onInput(inputEt.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (inputListener != null) {
                        inputListener.onCancel();
                    }
                })
                .create();
    }
}
