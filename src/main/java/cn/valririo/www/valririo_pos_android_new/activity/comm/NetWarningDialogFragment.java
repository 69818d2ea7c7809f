/*
 * Shows a fixed network-error message in an alert with one OK button and reports through the
 * inherited dialogResultListener, when one is set. OK first triggers onConfirm with null, and any
 * dismissal, including the one that follows OK, then triggers onDismiss.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** Tells the user that a request got no answer because of a network error; closed by OK. */
public class NetWarningDialogFragment extends BaseDialogFragment {

    public static NetWarningDialogFragment newInstance() {
        return new NetWarningDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.net_error_warning)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (dialogResultListener != null) {
                        dialogResultListener.onConfirm(null);
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional, so it is checked for null; super runs first so the fragment's
        // own dismiss handling is done before the caller hears of it.
        if (dialogResultListener != null) {
            dialogResultListener.onDismiss();
        }
    }
}
