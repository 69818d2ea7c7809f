package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** Base of the app's dialogs: shown on an activity, with a listener for the user's answer. */
public class BaseDialogFragment extends DialogFragment {

    /** The user's answer to a dialog. */
    public interface DialogResultListener {
        void onConfirm(Intent data);

        void onDismiss();

        void onCancel();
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

    /** A dimension resource in whole pixels. */
    protected int getDimen(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /** Shows this dialog on the activity, under its tag. */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
