package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/**
 * A popup that asks for a remark (a note, a reason): title, one text field, cancel and OK. OK hands
 * the text to the listener and the callback and closes the popup; cancel closes it unchanged.
 */
public class PopupRemark extends BaseFragment {

    /** The remark once confirmed. */
    public interface RemarkCallback {
        void onRemarkChanged(String remark);
    }

    /**
     * The remark with how it ends: numChange 1 when OK confirmed it; isTemporary when it is kept
     * for this use only (a typed text, not one of the stored presets).
     */
    public interface RemarkListener {
        void onRemark(String remark, int numChange, boolean isTemporary);
    }

    private static final String ARG_REMARK = "remark";
    private static final String ARG_CANCEL = "cancel";
    private static final String ARG_OK = "ok";
    private static final String ARG_HINT = "hint";

    private RemarkCallback callback;
    private RemarkListener remarkListener;
    /** What the remark is for (2 order, 3 hang discard, 6 write-off ...); kept for the caller's presets. */
    private int remarkType;
    private String title;
    private String hint;
    private int maxLength;
    /** OK takes no empty remark. */
    private boolean required;
    private EditText remarkEt;

    public static PopupRemark newInstance(String remark) {
        return newInstance(remark, null, null, null);
    }

    public static PopupRemark newInstance(String remark, String cancelText, String okText, String hint) {
        PopupRemark popup = new PopupRemark();
        Bundle args = new Bundle();
        args.putString(ARG_REMARK, remark);
        args.putString(ARG_CANCEL, cancelText);
        args.putString(ARG_OK, okText);
        args.putString(ARG_HINT, hint);
        popup.setArguments(args);
        return popup;
    }

    /** A popup for the remark; required: OK takes no empty remark. */
    public static PopupRemark create(String remark, boolean required) {
        PopupRemark popup = newInstance(remark);
        popup.setRequired(required);
        return popup;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setCallback(RemarkCallback callback) {
        this.callback = callback;
    }

    public void setRemarkListener(RemarkListener remarkListener) {
        this.remarkListener = remarkListener;
    }

    public void setRemarkType(int remarkType) {
        this.remarkType = remarkType;
    }

    public int getRemarkType() {
        return remarkType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /** Longest remark accepted, in characters; 0 for no limit. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(24, 24, 24, 24);
        root.setClickable(true);

        TextView titleTv = new TextView(requireContext());
        titleTv.setId(R.id.title_tv);
        titleTv.setText(TextUtils.isEmpty(title) ? getString(R.string.remark) : title);
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv);

        remarkEt = new EditText(requireContext());
        remarkEt.setId(R.id.remark_et);
        String hintText = TextUtils.isEmpty(hint) ? args.getString(ARG_HINT) : hint;
        if (!TextUtils.isEmpty(hintText)) {
            remarkEt.setHint(hintText);
        }
        if (maxLength > 0) {
            remarkEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String remark = args.getString(ARG_REMARK);
        if (remark != null) {
            remarkEt.setText(remark);
            remarkEt.setSelection(remarkEt.getText().length());
        }
        root.addView(remarkEt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelBtn = new Button(requireContext());
        cancelBtn.setId(R.id.cancel_btn);
        String cancelText = args.getString(ARG_CANCEL);
        cancelBtn.setText(TextUtils.isEmpty(cancelText) ? getString(R.string.cancel) : cancelText);
        cancelBtn.setOnClickListener(v -> close());
        Button okBtn = new Button(requireContext());
        okBtn.setId(R.id.ok_btn);
        String okText = args.getString(ARG_OK);
        okBtn.setText(TextUtils.isEmpty(okText) ? getString(R.string.ok) : okText);
        okBtn.setOnClickListener(v -> confirm());
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelBtn, weight);
        buttons.addView(okBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        rootView = root;
        return root;
    }

    /** OK: the typed remark (blanks dropped) goes to the listener and the callback. */
    public void confirm() {
        String remark = remarkEt == null ? "" : remarkEt.getText().toString().trim();
        if (required && remark.isEmpty()) {
            showToast(R.string.input_reason);
            return;
        }
        close();
        if (remarkListener != null) {
            remarkListener.onRemark(remark, 1, true);
        }
        if (callback != null) {
            callback.onRemarkChanged(remark);
        }
    }

    private void close() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
