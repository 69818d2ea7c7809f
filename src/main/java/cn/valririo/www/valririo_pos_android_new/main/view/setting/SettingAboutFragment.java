/*
 * Shows an about screen. The layout is inflated in onCreateView and stored in rootView, and once
 * the view exists the version label is filled with a fixed prefix followed by the app's version
 * name.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.util.ClickUtil;

public class SettingAboutFragment extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the view itself.
        // onViewCreated reads the version label from rootView, so this assignment must happen
        // first.
        rootView = inflater.inflate(R.layout.item_setting_about, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView version_tv = rootView.findViewById(R.id.version_tv);
        // The prefix string and ClickUtil.getVersionName() are joined with no separator added, so
        // any spacing must be inside the resource string.
        version_tv.setText(getActivity().getString(R.string.text_str_version) + ClickUtil.getVersionName());
    }

    /**
     * Only defers to BaseFragment; this class itself clears nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
