package kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.vallador.AppSettings;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.setting.SettingActivity;
import testing.Backend;

/**
 * Settings (gear popup -> SettingActivity): the general and scale pages are saved when the user leaves
 * (BaseSettingActivity.applySettings); a wrong printer address keeps the page; the client number is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theGeneralAndScalePagesAreSavedWhenLeaving() {
        SettingActivity settings = Kds.openSettings(Kds.menu());
        assertTrue(settings.findViewById(R.id.general_settings_tv).isActivated());
        ((EditText) settings.findViewById(R.id.device_label_ip_et)).setText("127.0.0.1");
        ((CheckBox) settings.findViewById(R.id.is_start_in_boot_iv)).setChecked(true);

        Kds.tap(settings.findViewById(R.id.scale_settings_tv));
        Kds.idleFor(10);
        Kds.tap(settings.findViewById(R.id.scale_type_tv));
        Kds.pickInPopup(1);
        assertEquals(settings.getResources().getStringArray(R.array.kds_scale_type_items)[1], Kds.text(settings, R.id.scale_type_tv));
        ((CheckBox) settings.findViewById(R.id.scale_value_kg_to_jin_cb)).setChecked(true);

        Kds.tap(settings.findViewById(R.id.return_tv));
        Backend.waitFor(settings::isFinishing);
        assertEquals("127.0.0.1", SettingsStore.getLabelPrinterIp());
        assertTrue(AppSettings.isStartInBoot());
        assertEquals(1, AppSettings.getScaleType());
        assertTrue(AppSettings.isScaleValueKgToJin());
    }

    @Test
    public void aWrongPrinterAddressKeepsTheSettingsOpen() {
        SettingActivity settings = Kds.openSettings(Kds.menu());
        ((EditText) settings.findViewById(R.id.receive_receipt_ip_et)).setText("192.168.1");
        Kds.tap(settings.findViewById(R.id.return_tv));
        assertEquals(settings.getString(R.string.print_dev_ip_input_error), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertFalse("192.168.1".equals(SettingsStore.getReceiveReceiptIp()));
    }

    @Test
    public void theRegisteredClientNumberIsRemoved() {
        MenuActivity menu = Kds.menu();
        SettingActivity settings = Kds.registerClientNo(menu, "804");
        assertEquals(settings.getString(R.string.printer_client_no_str, "804"), Kds.text(settings, R.id.client_no_tv));
        Kds.tap(settings.findViewById(R.id.remove_client_no_tv));
        Kds.tap(Kds.dialog(DialogOperateTip.class).findViewById(R.id.commit_btn));
        assertEquals("{\"clientNo\":\"804\"}", Kds.request("delCrossStoreKdsSetting").body);
        Backend.waitFor(() -> settings.findViewById(R.id.set_client_no_tv).getVisibility() == View.VISIBLE);
        assertEquals("", AppSettings.getClientNo());
    }
}
