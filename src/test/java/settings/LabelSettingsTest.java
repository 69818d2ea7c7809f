package settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.DeviceUtil;
import testing.Screens;

/**
 * The label width typed on the label format page and the line height typed on the label offset page are
 * what the pages show after the cashier signs in again; the line height does not take the place of the label height.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelSettingsTest {

    private static SettingActivity page(int nameRes) {
        return SettingPagesTest.openPage(Screens.next(Screens.signIn("demo", "secret"), MainActivity.class), nameRes);
    }

    @Test
    public void theLabelSettingsAreLoadedAtTheNextSignIn() {
        DeviceUtil.setEnabled("posMode", true);
        SettingActivity format = page(R.string.setting_page_label_format);
        ((EditText) format.findViewById(R.id.width_et)).setText("60");
        format.findViewById(R.id.setting_back_tv).performClick();
        SettingActivity offset = page(R.string.setting_page_label_offset);
        ((EditText) offset.findViewById(R.id.line_height_et)).setText("5");
        offset.findViewById(R.id.setting_back_tv).performClick();

        format = page(R.string.setting_page_label_format);
        assertEquals("60/30", ((EditText) format.findViewById(R.id.width_et)).getText() + "/"
                + ((EditText) format.findViewById(R.id.height_et)).getText());
        offset = page(R.string.setting_page_label_offset);
        assertEquals("5", ((EditText) offset.findViewById(R.id.line_height_et)).getText().toString());
    }
}
