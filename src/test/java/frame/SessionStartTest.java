package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import app.config.AppHelper;
import app.db.ProductSnDao;
import app.vallador.SettingsStore;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * A till's session start sends the device's currency and time zone, keeps the serial numbers
 * the backend serves, and checks for a newer version of the app (its update dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {

    @Test
    public void theSessionSendsTheCurrencyAndKeepsTheServedSerialNumbers() {
        DeviceUtil.setEnabled("posMode", true);
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        Backend.waitFor(() -> SettingsStore.getCurrencyUpdateTime() > 0 && ProductSnDao.getInstance().query(null, null).size() == 2);
        String body = Backend.get().requests().stream().filter(r -> r.path.endsWith("client/location/modify/currency"))
                .findFirst().get().body;
        // The expected time zone is the JVM default's id, so this check follows whatever default
        // the tests run under.
        assertTrue(body, body.contains("\"currency\":\"" + AppHelper.currencySymbol + "\"")
                && body.contains("\"timezone\":\"" + TimeZone.getDefault().getID() + "\""));
        // Takes the first stored serial for product 96003 with state 1.
        assertEquals("SN-96003-01", ProductSnDao.getInstance().query("productUid=? AND state=?", new String[]{"96003", "1"}).get(0).getSn());
    }

    @Test
    public void aNewerVersionServedOpensTheUpdateDialog() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        // The version installed on this device.
        PackageInfo installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // With 1.0.0 installed, the served 1.2.0 is newer; installPackage registers the changed
        // info with the shadow package manager.
        installed.versionName = "1.0.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        WelcomeActivity welcome = Screens.signIn("demo", "secret");
        BackendStub backend = Backend.answering("version/get", "{\"number\":\"1.2.0\",\"url\":\"http://127.0.0.1:9/till.apk\",\"quiet\":0,"
                + "\"news\":\"Faster checkout\"}");
        MainActivity sale = Screens.next(welcome, MainActivity.class);

        // A one-element array lets the lambda keep the fragment it finds; the loop keeps the last
        // WarningDialogFragment present.
        WarningDialogFragment[] update = new WarningDialogFragment[1];
        Backend.waitFor(() -> {
            for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
                if (f instanceof WarningDialogFragment) {
                    update[0] = (WarningDialogFragment) f;
                }
            }
            // The wait lasts until the dialog itself exists, not just the fragment, because its
            // message view is read below.
            return update[0] != null && update[0].getDialog() != null;
        });
        // The version request must carry the installed 1.0.0 as clientVersion; its path is matched
        // with a trailing slash.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("version/get/") && r.body.contains("\"clientVersion\":\"1.0.0\"")));
        TextView message = update[0].getDialog().findViewById(android.R.id.message);
        assertEquals("Faster checkout", message.getText().toString());
    }
}
