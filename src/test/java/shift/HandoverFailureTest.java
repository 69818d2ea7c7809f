package shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import api.ApiConfig;
import app.config.RamStatic;
import app.db.HandoverDao;
import app.vallador.AppSettings;
import cn.valririo.www.mo.SdkHandover;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import production.Flow;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * HandoverHelper's failures: a handover that the backend refuses leaves the shift open with the
 * backend's message; one that cannot reach the backend is closed on the device, kept to upload later (status 0).
 */
@RunWith(RobolectricTestRunner.class)
public class HandoverFailureTest {

    @Test
    public void aRefusedHandoverKeepsTheShiftAndAnUnreachableBackendClosesItOffline() throws Exception {
        Backend.get();
        MenuActivity menu = Screens.menu();
        String[] closing = {String.valueOf(AppSettings.getLoginCashier().getUid()), "1"};
        String login = RamStatic.cashierData.getLoginDatetime();

        // A backend that answers the handover with a refusal.
        Path data = Files.createTempDirectory("handover-refused");
        Files.createDirectories(data.resolve("auth/pad/cashier"));
        Files.write(data.resolve("auth/pad/cashier/handover.json"), ("{\"status\":\"error\",\"success\":false,\"errorCode\":null,"
                + "\"messages\":[\"The shift is still open on another till\"],\"result\":null}").getBytes(StandardCharsets.UTF_8));
        BackendStub refusing = BackendStub.start(0, data);
        ApiConfig.setBaseUrl(refusing.getUrl());
        handover(menu);
        Backend.waitFor(() -> refusing.requests().stream().anyMatch(r -> r.path.endsWith("auth/pad/cashier/handover/")));
        // shown, if not the latest: the home's other requests, now sent to this backend, may fail with toasts of their own
        Backend.waitFor(() -> ShadowToast.showedToast("The shift is still open on another till"));
        assertFalse(menu.isFinishing());
        assertEquals(login, RamStatic.cashierData.getLoginDatetime());
        assertTrue(HandoverDao.getInstance().queryHandovers("cashierUid=? AND action=?", closing).isEmpty());

        // The backend cannot be reached: the handover is closed offline and the cashier logged out.
        refusing.stop();
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiConfig.setBaseUrl("http://127.0.0.1:" + closed.getLocalPort());
        }
        handover(menu);
        Backend.waitFor(() -> HandoverDao.getInstance().queryHandovers("cashierUid=? AND action=?", closing).size() == 1);
        // The offline result is posted half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.waitFor(menu::isFinishing);
        assertTrue(ShadowToast.showedToast(menu.getString(R.string.offline_handover_success)));
        List<SdkHandover> rows = HandoverDao.getInstance().queryHandovers("cashierUid=? AND action=?", closing);
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getStatus());
        assertEquals(login, rows.get(0).getStartDatetime());
        assertEquals("", RamStatic.cashierData.getLoginDatetime());
    }

    /** The gear popup's handover entry, confirmed. */
    private static void handover(MenuActivity menu) {
        menu.findViewById(R.id.go_pop_setting_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.menu_hand_over_ll).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        Flow.debounceOff();
        tip.findViewById(R.id.commit_btn).performClick();
    }
}
