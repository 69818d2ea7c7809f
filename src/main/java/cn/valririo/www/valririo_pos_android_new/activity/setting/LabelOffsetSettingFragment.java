/*
 * Edits the label's top offset, left offset and line height. onCreateView fills the three fields
 * from AppConfig and opens the keyboard. onBackPressed requires all three fields to be non-empty,
 * warning about the first empty one. It then parses the values, stores them through SettingsStore
 * and posts a type-19 SettingEvent. Any parsed int is accepted, including 0 and negatives.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.AppConfig;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.ClickUtil;
import app.vallador.SettingsStore;

public class LabelOffsetSettingFragment extends SettingFragment {

    @BindView(R.id.top_offset_et)
    EditText topOffsetEt;

    @BindView(R.id.left_offset_et)
    EditText leftOffsetEt;

    @BindView(R.id.line_height_et)
    EditText lineHeightEt;

    @Override
    public boolean onBackPressed() {
        String topOffsetStr = topOffsetEt.getText().toString();
        String leftOffsetStr = leftOffsetEt.getText().toString();
        String lineHeightStr = lineHeightEt.getText().toString();

        // The checks run top, left, then line height; only the first empty field gets a warning,
        // and the method returns true.
        if (topOffsetStr.equals("")) {
            showWarning(R.string.label_input_top_margin);
            return true;
        }
        if (leftOffsetStr.equals("")) {
            showWarning(R.string.label_input_left_margin);
            return true;
        }
        if (lineHeightStr.equals("")) {
            showWarning(R.string.label_input_line_height);
            return true;
        }

        //去掉前导0的数字
        int topOffset = Integer.parseInt(topOffsetStr);
        // Leading zeros are dropped ("007" becomes 7). Text that is not a decimal int throws
        // NumberFormatException, which is not caught here.
        int leftOffset = Integer.parseInt(leftOffsetStr);
        int lineHeight = Integer.parseInt(lineHeightStr);

        // All three values are stored before the event is posted; returning false then lets the
        // back press go on.
        SettingsStore.setLabelTopOffset(topOffset);
        SettingsStore.setLabelLeftOffset(leftOffset);
        SettingsStore.setLabelLineHeight(lineHeight);


        SettingEvent event = new SettingEvent();
        event.setType(19);
        BusProvider.getInstance().post(event);

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_label_setting, root, false);
        ButterKnife.bind(this, rootView);
        ((SettingActivity) getActivity()).setupViews();


        // The fields start from AppConfig's values, written as plain decimal text.
        topOffsetEt.setText(String.valueOf(AppConfig.labelTopOffset));
        leftOffsetEt.setText(String.valueOf(AppConfig.labelLeftOffset));
        lineHeightEt.setText(String.valueOf(AppConfig.labelLineHeight));

        ClickUtil.showSoftKeyboard(topOffsetEt);

        return rootView;
    }


    @Override
    public void onSettingFinished() {

    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard opened in onCreateView before the view is torn down.
        ClickUtil.hideSoftKeyboard(topOffsetEt);
        super.onDestroyView();
    }
}
