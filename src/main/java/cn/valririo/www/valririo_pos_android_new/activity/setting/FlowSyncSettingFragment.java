/*
 * Builds a vertical form in code: check boxes for scanning, RFID and accurate checking, and a
 * radio group for the RFID reader that is shown only while RFID is on. Each control starts from
 * its value in SettingsStore. The listeners are attached only after every initial state is set, so
 * filling the form writes nothing and fires no notice. Each listener writes its one setting and
 * then calls notifyChanged, which reaches the inherited settingChangeListener when one is set.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Settings of the flow-sync screen: counting by scanned barcodes, by RFID tags (with the reader:
 * USB or Bluetooth), and accurate checking. Each change is stored at once and told to the
 * opener's listener.
 */
public class FlowSyncSettingFragment extends SettingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on empty areas are consumed here instead of passing to views behind
        // the form.
        root.setClickable(true);

        CheckBox scanCb = new CheckBox(requireContext());
        scanCb.setText(R.string.flow_sync_setting_scan);
        scanCb.setChecked(SettingsStore.isScanEnabled());
        root.addView(scanCb);

        CheckBox rfidCb = new CheckBox(requireContext());
        rfidCb.setText(R.string.flow_sync_setting_rfid);
        rfidCb.setChecked(SettingsStore.isRfidEnabled());
        root.addView(rfidCb);

        RadioGroup readerRg = new RadioGroup(requireContext());
        RadioButton usbRb = new RadioButton(requireContext());
        // Generated ids let the group track its checked button and let the group's listener tell
        // the two buttons apart.
        usbRb.setId(View.generateViewId());
        usbRb.setText(R.string.flow_sync_setting_rfid_usb);
        readerRg.addView(usbRb);
        RadioButton bluetoothRb = new RadioButton(requireContext());
        bluetoothRb.setId(View.generateViewId());
        bluetoothRb.setText(R.string.flow_sync_setting_rfid_bluetooth);
        readerRg.addView(bluetoothRb);
        // A stored 2 checks Bluetooth and a stored 1 checks USB, matching what the group's
        // listener writes. Any other value leaves both unchecked until the user picks one.
        if (SettingsStore.getDeviceType() == 2) {
            bluetoothRb.setChecked(true);
        } else if (SettingsStore.getDeviceType() == 1) {
            usbRb.setChecked(true);
        }
        // GONE rather than INVISIBLE, so the group takes no space while RFID is off; the stored
        // reader type is kept either way.
        readerRg.setVisibility(rfidCb.isChecked() ? View.VISIBLE : View.GONE);
        root.addView(readerRg);

        CheckBox accurateCb = new CheckBox(requireContext());
        accurateCb.setText(R.string.flow_sync_setting_accurate_check);
        accurateCb.setChecked(SettingsStore.isAccurateCheck());
        root.addView(accurateCb);

        // Listeners are set after the setChecked calls above; if set before them, they would store
        // and notify on the initial values.
        scanCb.setOnCheckedChangeListener((button, checked) -> {
            SettingsStore.setScanEnabled(checked);
            notifyChanged();
        });
        rfidCb.setOnCheckedChangeListener((button, checked) -> {
            SettingsStore.setRfidEnabled(checked);
            readerRg.setVisibility(checked ? View.VISIBLE : View.GONE);
            notifyChanged();
        });
        readerRg.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than Bluetooth's stores 1, so tapping USB stores 1 and tapping
            // Bluetooth stores 2.
            SettingsStore.setDeviceType(checkedId == bluetoothRb.getId() ? 2 : 1);
            notifyChanged();
        });
        accurateCb.setOnCheckedChangeListener((button, checked) -> {
            SettingsStore.setAccurateCheck(checked);
            notifyChanged();
        });

        rootView = root;
        return root;
    }

    private void notifyChanged() {
        // Null when no listener was given, in which case changes are stored but nobody is told.
        if (settingChangeListener != null) {
            settingChangeListener.onSettingChanged();
        }
    }
}
