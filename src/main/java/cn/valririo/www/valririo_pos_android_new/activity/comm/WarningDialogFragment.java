/*
 * Shows a message in an AlertDialog whose buttons report to the dialogResultListener that the
 * class inherits from BaseDialogFragment. The factories store the title and message, and the
 * setters adjust labels and behaviour. All of them must run before onCreateDialog, which reads
 * these fields once when it builds the dialog. Every dismissal, whether by a button or otherwise,
 * also reports onDismiss.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** A warning or question with a title and a message, answered by confirm or cancel. */
public class WarningDialogFragment extends BaseDialogFragment {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String extraText;
    private boolean hideCancel;
    /**
     * On by default. setHideCancel(true) also stops an outside touch from closing the dialog,
     * because a fragment that is not cancelable cannot be cancelled that way.
     */
    private boolean canceledOnTouchOutside = true;

    public static WarningDialogFragment newInstance(String title, String message) {
        WarningDialogFragment dialog = new WarningDialogFragment();
        dialog.title = title;
        dialog.message = message;
        return dialog;
    }

    public static WarningDialogFragment newInstance(String message) {
        // A null title gives an AlertDialog with no title area.
        return newInstance(null, message);
    }

    public void setTitleText(String text) {
        title = text;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    /** The label of the cancel button. */
    public void setCancelText(String text) {
        negativeText = text;
    }

    /** Shows a third button with this label; it answers with the listener's onExtra. */
    public void setExtraText(String text) {
        extraText = text;
    }

    /**
     * Without a cancel button the dialog is also made non-cancelable. Back press cannot close it,
     * so the user must answer with the positive button, or with the extra one when it is set.
     */
    public void setHideCancel(boolean hide) {
        hideCancel = hide;
        setCancelable(!hide);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /** Shows the dialog on the activity. */
    public void setActivity(FragmentActivity activity) {
        show(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText != null ? positiveText : getString(android.R.string.ok),
                        (d, which) -> {
                            if (dialogResultListener != null) {
                                // onConfirm and onExtra receive null because this dialog collects
                                // no value to hand back.
                                dialogResultListener.onConfirm(null);
                            }
                        });
        if (!hideCancel) {
            builder.setNegativeButton(negativeText != null ? negativeText : getString(android.R.string.cancel), (d, which) -> {
                if (dialogResultListener != null) {
                    dialogResultListener.onNegativeClick();
                }
            });
        }
        // The neutral button exists only when a label was set.
        if (extraText != null) {
            builder.setNeutralButton(extraText, (d, which) -> {
                if (dialogResultListener != null) {
                    dialogResultListener.onExtra(null);
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs after the base handling. It also follows every button press, because an
        // AlertDialog dismisses itself when any of its buttons is pressed.
        super.onDismiss(dialog);
        if (dialogResultListener != null) {
            dialogResultListener.onDismiss();
        }
    }
}
