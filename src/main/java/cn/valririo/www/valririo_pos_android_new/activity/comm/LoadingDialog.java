package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/** A loading dialog with a text, shown while a request runs; its tag names the request. */
public class LoadingDialog extends BaseDialogFragment {

    private String tag;
    private String text;

    public static LoadingDialog newInstance(String tag, String text) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.tag = tag;
        dialog.text = text;
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        LinearLayout content = new LinearLayout(requireActivity());
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(32, 32, 32, 32);
        content.addView(new ProgressBar(requireActivity()));
        if (text != null) {
            TextView textView = new TextView(requireActivity());
            textView.setText(text);
            textView.setPadding(24, 0, 0, 0);
            content.addView(textView);
        }
        dialog.setContentView(content);
        return dialog;
    }

    @Override
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), tag);
    }

    public void showDialog(FragmentActivity activity) {
        show(activity);
    }

    public String getRequestTag() {
        return tag;
    }
}
