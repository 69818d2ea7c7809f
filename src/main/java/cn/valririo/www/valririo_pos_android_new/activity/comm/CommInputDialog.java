/*
 * Shows a single-line text field with OK and Cancel. OK puts the text in an intent and passes it
 * to the base class's listener; Cancel goes to onNegativeClick, which by default calls onCancel.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Asks for one line of text (a remark, a card number...); confirm hands it on under
 * "input_result" in the listener's data.
 */
public class CommInputDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText inputEt = new EditText(requireActivity());
        inputEt.setSingleLine(true);
        return new AlertDialog.Builder(requireActivity())
                .setView(inputEt)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (dialogResultListener != null) {
                        // The text is sent as typed, untrimmed and possibly empty.
                        dialogResultListener.onConfirm(new Intent().putExtra("input_result", inputEt.getText().toString()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (dialogResultListener != null) {
                        // A screen can override onNegativeClick to tell this button apart from
                        // other cancels.
                        dialogResultListener.onNegativeClick();
                    }
                })
                .create();
    }
}
