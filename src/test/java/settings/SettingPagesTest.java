package settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.setting.PopValueSelector;
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;
import testing.Screens;

/** The sale bar's settings entry lists the till's setting pages; the picked one opens in the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    /** On the sale screen: taps the bar's settings entry and picks the page of this name; returns the settings screen. */
    public static SettingActivity openPage(MainActivity main, int nameRes) {
        Backend.waitFor(() -> main.findViewById(R.id.setting_tv) != null);
        main.findViewById(R.id.setting_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopValueSelector pages = (PopValueSelector) main.getSupportFragmentManager().findFragmentByTag(PopValueSelector.class.getName());
        // The popup: its title, then the list of the pages' names.
        ListView list = (ListView) ((ViewGroup) pages.getView()).getChildAt(1);
        String name = main.getString(nameRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return Screens.next(main, SettingActivity.class);
    }

    @Test
    public void theSettingsEntryOpensThePickedPage() {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SettingActivity settings = openPage(main, R.string.setting_page_label_format);

        EditText width = settings.findViewById(R.id.width_et);
        assertEquals(String.valueOf(AppConfig.labelWidth), width.getText().toString());
    }
}
