/*
 * Edits one printer's IP address and a use-dsp flag. onCreateView reads uid, ip and use-dsp from
 * the fragment arguments and fills the form. When no ip is given, it prefills the device's local
 * network prefix. The test button prints a test page to the entered ip at most once per 3 seconds.
 * onBackPressed validates the ip and posts a type-17 SettingEvent with uid, ip and the checkbox
 * state. defaultIpPrefix links onCreateView to onBackPressed, so an untouched prefix is saved as
 * an empty ip.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.PrinterConfig;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import app.vallador.NetworkUtils;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.StringUtil2;
import app.vallador.SettingsStore;
import log.Logger;

public class KitchenPrinterInput extends SettingFragment {
    @BindView(R.id.ip_et)
    EditText ipEt;

    @BindView(R.id.test_btn)
    Button testBtn;

    @BindView(R.id.use_dsp_cb)
    CheckBox useDspCb;

    /**
     * Stays empty unless onCreateView prefilled the field; an ip equal to it is treated as no ip
     * entered.
     */
    private String defaultIpPrefix = "";

    /**
     * Read from the "uid" argument and sent back unchanged in the event.
     */
    private long uid;

    public KitchenPrinterInput() {
        settingType = 3;
    }

    /**
     * Returns true only when the ip is rejected, after showing a warning. Returns false once the
     * event is posted.
     */
    @Override
    public boolean onBackPressed() {
        Logger.i("KitchenPrinterInput onBackPressed");
        String ip = ipEt.getText().toString();

        // Three inputs are accepted: empty, the unedited prefix, or anything ClickUtil.isIpAddress
        // accepts. All other text gets the input error warning and posts no event.
        if (StringUtil2.isEmpty(ip) || ip.equals(defaultIpPrefix) || ClickUtil.isIpAddress(ip)) {
            SettingEvent event = new SettingEvent();
            event.setType(17);
            event.setUid(uid);
            // An unedited prefix such as "10.0.0." is stored as "" rather than as a partial
            // address.
            if (ip.equals(defaultIpPrefix)) {
                ip = "";
            }
            event.setValueString(ip);
            Logger.i("KitchenPrinterInput uid = " + uid);
            Logger.i("KitchenPrinterInput ip = " + ip);
            boolean checked = useDspCb.isChecked();
            event.setValueBoolean(checked);
            BusProvider.getInstance().post(event);
        } else {
            showWarning(R.string.input_ip_error);
            return true;
        }

        return false;
    }


    @Override
    public void onSettingFinished() {

    }

    /**
     * Time of the last test print in milliseconds; the starting 0 lets the first valid click
     * print.
     */
    private long lastTestTime = 0;

    @OnClick(R.id.test_btn)
    public void onClick(View view) {
        String ip = ipEt.getText().toString();
        switch (view.getId()) {
            case R.id.test_btn:
                // Called on every test click, even when the ip is later rejected or throttled.
                SettingsStore.markTestStarted();
                if (!ip.equals("") && ClickUtil.isIpAddress(ip)) {
                    // throttle test prints to one every 3 seconds
                    if (System.currentTimeMillis() - lastTestTime > 3000) {
                        // Only a successful print updates lastTestTime, so a refused click does
                        // not extend the wait. After a print at 10000 ms, a click at 12500 gets a
                        // warning and a click at 13001 prints.
                        lastTestTime = System.currentTimeMillis();
                        PrinterConfig.printerService.printTestPage(ip, 0);
                    } else {
                        showWarning(R.string.print_test_warning);
                    }
                } else {
                    showWarning(R.string.input_ip_error);
                }
                break;
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_kitchen_printer_editor, root, false);
        ButterKnife.bind(this, rootView);
        ((SettingActivity) getActivity()).setupViews();

        // Arguments must be set before the view is created. A missing uid reads as 0 and a missing
        // use-dsp as false.
        uid = getArguments().getLong("uid");

        String ip = getArguments().getString("ip");
        boolean useDsp = getArguments().getBoolean("use-dsp");

        if (!StringUtil2.isEmpty(ip)) {
            ipEt.setText(ip);
        } else {
            // prefill with the local network prefix, e.g. "192.168.1."
            String localIp = NetworkUtils.getLocalIpAddress(true);
            if (!StringUtil2.isEmpty(localIp)) {
                int idx = localIp.lastIndexOf(".") + 1;
                defaultIpPrefix = localIp.substring(0, idx);
            } else {
                // If no local address is available, a fixed string resource is used as the prefix.
                defaultIpPrefix = getString(R.string.default_input_ip);
            }
            ipEt.setText(defaultIpPrefix);
        }

        if (ipEt.length() > 0) {
            // Puts the cursor after the prefilled text so typing continues the address.
            ipEt.setSelection(ipEt.length());
        }

        // The saved state is set before the listener is attached, so restoring true does not pop
        // the hint dialog.
        useDspCb.setChecked(useDsp);
        useDspCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Checking the box only shows a hint dialog. Its callbacks are all empty, so
                    // the box stays checked whatever the user picks. Unchecking shows nothing.
                    WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.hint), getString(R.string.use_kitchen_dsp_hint));
                    warningDialogFragment.setCancelable(true);
                    warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onConfirm(Intent intent) {
                        }

                    });

                    warningDialogFragment.setTargetFragment(KitchenPrinterInput.this, 0);
                    warningDialogFragment.show(getFragmentManager(), "WarningDialogFragment");
                }
            }
        });

        // The keyboard opened here is closed again in onDestroyView.
        ClickUtil.showSoftKeyboard(ipEt);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        ClickUtil.hideSoftKeyboard(ipEt);
        super.onDestroyView();
    }
}
