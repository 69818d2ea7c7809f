package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.setting.SettingActivity;
import app.config.RamStatic;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import session.UserSession;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/** The production home after sign-in, its gear popup, the logout back to the sign-in and the double back that exits. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void homeShowsDashboardSwitchesAndWarningsAndItsGearPopupWorks() {
        BackendStub backend = Backend.get();
        MenuActivity menu = Screens.menu();
        TextView folder = menu.findViewById(R.id.menu_folder_tv);
        Flow.waitFor(() -> menu.findViewById(R.id.warn_iv).isActivated()
                && UserSession.userConfig6060
                && folder.getText().toString().equals(menu.getString(R.string.other_menu_select_count, 4)));
        // Dashboard type 1 (back kitchen): its layout, four "other" entries; the cloud config went out for this user.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.back_kitchen_model_ll).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.center_kitchen_model_ll).getVisibility());
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("getProcessAPPConfig")
                && r.body.contains("userIdList") && r.body.contains("userConfigList")));
        // Paid-service lookup answers "not open": rough entry hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.menu_rough_ll).getVisibility());

        // Gear: the popup shows the signed-in cashier; settings opens SettingActivity.
        Flow.screen(menu, R.id.go_pop_setting_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertTrue(((TextView) content.findViewById(R.id.version_tv)).getText().toString().startsWith("V"));
        content.findViewById(R.id.menu_setting_ll).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // Update check asks the backend for the latest version; the stand-in has none newer.
        content.findViewById(R.id.menu_check_update_ll).performClick();
        Flow.waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("version/queryLatestUserUpdateVersion")));

        // Back once warns, back again inside two seconds exits.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void handoverFromTheGearSignsTheShiftOutAndLeavesTheHome() {
        BackendStub backend = Backend.get();
        MenuActivity menu = Screens.menu();
        Flow.screen(menu, R.id.go_pop_setting_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.menu_hand_over_ll).performClick();
        Flow.confirm();
        assertTrue(!popup.isShowing());
        Flow.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.contains("cashier/handover")));
        // The accepted handover logs the cashier out (login time cleared) and leaves the home.
        Flow.waitFor(menu::isFinishing);
        assertEquals("", RamStatic.cashierData.getLoginDatetime());
    }

    @Test
    public void logoutFromTheSettingsHandsOverAndReturnsToTheSignIn() {
        BackendStub backend = Backend.get();
        MenuActivity menu = Screens.menu();
        Flow.screen(menu, R.id.go_pop_setting_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_setting_ll).performClick();
        SettingActivity settings = Screens.next(menu, SettingActivity.class);
        Flow.waitFor(() -> settings.findViewById(R.id.login_out_tv) != null);
        // General page: logout asks first; confirmed, the settings close and the home hands the shift over.
        settings.findViewById(R.id.login_out_tv).performClick();
        assertEquals(settings.getString(R.string.confirm_account_logout),
                Flow.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.info_tv));
        Flow.confirm();
        assertTrue(settings.isFinishing());
        Flow.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.contains("cashier/handover")));
        // The account is cleared and the sign-in opens again, its form empty.
        WelcomeActivity welcome = Screens.next(menu, WelcomeActivity.class);
        assertTrue(menu.isFinishing());
        assertEquals("", ((TextView) welcome.findViewById(R.id.account_et)).getText().toString());
        assertEquals("", SettingsStore.getSavedAccount());
    }
}
