/*
 * Inflates the AI settings layout. Once the view exists, it reads the stored recognition mode
 * under the key recognitionMode and shows it inside the ai_recognition_mode text.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/** The AI settings page of the settings screen: shows the product recognition mode in use. */
public class AI extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container only supplies layout params and the
        // fragment manager attaches the view.
        rootView = inflater.inflate(R.layout.fragment_setting_ai, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no mode is stored, the localized recognition_mode_close text takes its place, so
        // the line always names a mode.
        String mode = SettingsStore.getValueOrDefault("recognitionMode", getString(R.string.recognition_mode_close));
        TextView modeTv = view.findViewById(R.id.recognition_mode_tv);
        modeTv.setText(getString(R.string.ai_recognition_mode, mode));
    }
}
