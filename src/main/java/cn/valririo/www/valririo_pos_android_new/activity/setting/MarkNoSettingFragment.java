/*
 * Edits one bound of the mark number, lower or upper as the isMin argument says, and publishes the
 * accepted value on the event bus instead of storing it. onCreateView reads the label, both
 * current bounds and the flag from the arguments, then prefills the field with the bound being
 * edited. validate checks the entry against the other bound and either shows a hint or posts the
 * event. onSave is empty, so the bus event is this page's only output.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.ClickUtil;

import log.Logger;

/**
 * Setting page for the lower or upper bound of the mark number.
 */

public class MarkNoSettingFragment extends SettingFragment {
    @BindView(R.id.markno_desc)
    TextView markNoDescTv;
    @BindView(R.id.markno_et)
    EditText markNoEt;

    /**
     * Used both as the visible label and inside the rejection hint.
     */
    private String markNoDesc;
    /**
     * Fallbacks for missing argument keys; the bound not being edited is the limit an entry is
     * checked against.
     */
    private int minValue = 1, maxValue = 9999;
    private boolean isMin = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_markno_input, container, false);
        ButterKnife.bind(this, rootView);

        ((SettingActivity) getActivity()).setupViews();

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        markNoDesc = getArguments().getString("key_markno_desc");
        minValue = getArguments().getInt("key_markno_min_value", 1);
        maxValue = getArguments().getInt("key_markno_max_value", 9999);
        isMin = getArguments().getBoolean("key_markno_is_min", false);

        markNoDescTv.setText(markNoDesc);
        if (isMin) {
            markNoEt.setText(minValue + "");
        } else {
            markNoEt.setText(maxValue + "");
        }

        // The keyboard opened here is hidden again in onDestroyView.
        ClickUtil.showSoftKeyboard(markNoEt);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ClickUtil.hideSoftKeyboard(markNoEt);
        super.onDestroyView();
    }

    @Override
    public void onSave() {
    }

    /**
     * Returns true when the entered value is rejected.
     */
    @Override
    public boolean validate() {
        String valueStr = markNoEt.getText().toString();
        int value;

        // Example: editing the lower bound with maxValue 9999, an entry of 9999 is rejected and
        // 9998 is posted.
        if (!TextUtils.isEmpty(valueStr)) {
            // parseInt throws NumberFormatException for text that is not an int, such as digits
            // beyond int range, and nothing here catches it.
            value = Integer.parseInt(valueStr);
            if (isMin) {
                // The comparison is strict, so a bound equal to the other bound is rejected as
                // well.
                if (value >= maxValue) {
                    showHint();
                    return true;
                }
            } else {
                if (value <= minValue) {
                    showHint();
                    return true;
                }
            }
        } else {
            // An empty field falls back to the current bound, so the existing value is posted
            // again.
            if (isMin) {
                value = minValue;
            } else {
                value = maxValue;
            }
        }

        // Type 24 together with the boolean tells receivers which bound the int belongs to.
        SettingEvent event = new SettingEvent();
        event.setType(24);
        event.setValueInt(value);
        event.setValueBoolean(isMin);
        BusProvider.getInstance().post(event);

        return false;
    }

    private void showHint() {
        String hint = getString(R.string.markno_input_hint, markNoDesc);
        Logger.debug("dev", "hint  = " + hint);
        showMessage(hint);
    }
}
