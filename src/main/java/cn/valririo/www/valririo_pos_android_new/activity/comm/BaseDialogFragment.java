package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** Base of the app's dialogs: shown on an activity, with a listener for the user's answer. */
public class BaseDialogFragment extends DialogFragment {

    /** The user's answer to a dialog. */
    public interface DialogResultListener {
        void onConfirm(Intent data);

        /** The dialog closed, whatever the answer; nothing to do unless a screen needs it. */
        default void onDismiss() {
        }

        /** Cancelled: nothing to do unless a screen needs it. */
        default void onCancel() {
        }

        /** The dialog was shut by its close button, where it has one: nothing to do unless a screen needs it. */
        default void onClose() {
        }

        /** The dialog's extra (third) button, where it has one. */
        default void onExtra(Intent data) {
        }

        /** The negative button: the same as cancelling unless the screen tells them apart. */
        default void onNegativeClick() {
            onCancel();
        }
    }

    protected DialogResultListener dialogResultListener;

    public void setDialogResultListener(DialogResultListener listener) {
        dialogResultListener = listener;
    }

    /** Shows a short message over the screen. */
    public void showMessage(String text) {
        if (getContext() != null) {
            android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a short message from a string resource over the screen. */
    public void showToast(int resId) {
        if (getContext() != null) {
            showMessage(getString(resId));
        }
    }

    /** A dimension resource in whole pixels. */
    protected int getDimen(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /** Shows this dialog on the activity, under its tag. */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    /** Shows this dialog over the fragment's screen (on its activity). */
    public void show(androidx.fragment.app.Fragment fragment) {
        show(fragment.requireActivity());
    }
}
