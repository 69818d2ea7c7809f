package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Subscribe;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;

/** A loading dialog with a text, shown while a request runs; its tag names the request. */
public class LoadingDialog extends BaseDialogFragment {

    private String tag;
    private String text;
    /** 1 while the customer may still be paying online: a cancel button then shows after cancelDelaySeconds. */
    private int payingType;
    private int cancelDelaySeconds;

    public static LoadingDialog newInstance(String tag, String text) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.tag = tag;
        dialog.text = text;
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The loading dialog of a payment. With payingType 1 (an online payment the customer may still
     * be making) a cancel button shows after cancelDelaySeconds; it posts a LoadingEvent with
     * this tag and action code 1, and the paying screen then cancels the payment.
     */
    public static LoadingDialog newPayingInstance(String tag, String text, int payingType, int cancelDelaySeconds) {
        LoadingDialog dialog = newInstance(tag, text);
        dialog.payingType = payingType;
        dialog.cancelDelaySeconds = cancelDelaySeconds;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * The request's result (status 1 done, 2 failed, 3 done another way, e.g. offline) for this dialog's tag: shows its
     * message, closes, and hands the result on to the screen as the callback code it reads (1, 2, 4).
     */
    @Subscribe
    public void onLoadingEvent(LoadingEvent event) {
        if (tag == null || !tag.equals(event.getTag()) || event.getStatus() == 0 || event.getCallBackCode() != 0
                || event.getActionCode() == 1) {
            return;
        }
        if (event.getMsg() != null) {
            showMessage(event.getMsg());
        }
        dismissAllowingStateLoss();
        LoadingEvent result = new LoadingEvent();
        result.setTag(tag);
        result.setCallBackCode(event.getStatus() == 3 ? 4 : event.getStatus());
        BusProvider.getInstance().post(result);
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
        if (payingType == 1) {
            android.widget.Button cancelBtn = new android.widget.Button(requireActivity());
            cancelBtn.setText(android.R.string.cancel);
            cancelBtn.setVisibility(android.view.View.GONE);
            cancelBtn.setOnClickListener(v -> {
                cn.valririo.www.otto.LoadingEvent event = new cn.valririo.www.otto.LoadingEvent();
                event.setTag(tag);
                event.setActionCode(1);
                cn.valririo.www.otto.BusProvider.getInstance().post(event);
                dismissAllowingStateLoss();
            });
            content.addView(cancelBtn);
            cancelBtn.postDelayed(() -> cancelBtn.setVisibility(android.view.View.VISIBLE), cancelDelaySeconds * 1000L);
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
