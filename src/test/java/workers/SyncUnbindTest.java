/*
 * Checks that a realtime-sync unbind message for this till's terminal binding flags it and signs
 * the till out. The binding is saved before sign-in so the session starts with it. Once the push
 * server has seen the till's INIT_SYNC, an unbind message naming the same vip type and device
 * number is pushed. The test then waits for the flag and for the sale screen to close. Last, it
 * searches the started activities for the sign-in screen.
 */
package workers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.config.RamStatic;
import cn.valririo.www.mo.VipTypeTerminalDevice;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import db.VipTypeTerminalDeviceDao;
import testing.Backend;
import testing.PushServer;
import testing.Screens;

/**
 * An unbind message of the realtime sync (4200) for this till's terminal binding, known from the
 * session start, marks the binding, and the till signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncUnbindTest {

    @Rule
    public final PushServer push = new PushServer();

    @Test
    public void anUnbindMessageForThisTillsBindingMarksIt() throws IOException {
        VipTypeTerminalDevice binding = new VipTypeTerminalDevice();
        binding.setVipType(2002);
        binding.setClientDeviceNo("POS-7");
        binding.setKey("k");
        VipTypeTerminalDeviceDao.getInstance().saveDevice(binding);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // Pushing before INIT_SYNC arrives could reach a till whose sync session has not started.
        Backend.waitFor(() -> push.sent("INIT_SYNC") != null);

        // The message content is itself a JSON string, so its quotes are escaped twice. Its
        // vipType 2002 and device POS-7 match the binding saved above.
        push.push("{\"Id\":51,\"MessageType\":4200,\"MessageContent\":\"{\\\"cmd\\\":\\\"unbind_device\\\","
                + "\\\"param\\\":{\\\"vipType\\\":2002,\\\"clientDeviceNO\\\":\\\"POS-7\\\"}}\"}");
        Backend.waitFor(() -> RamStatic.deviceInfo.isReceiveSyncUnbindDevice());
        // The unbound till signs out: the sale screen closes and the sign-in opens again.
        Backend.waitFor(main::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any other activities started along the way until WelcomeActivity turns up. next is
        // null if it was never started.
        while (next != null && !WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The relogin extra defaults to false, so a sign-in screen started without it fails the
        // check.
        assertTrue(next != null && next.getBooleanExtra("relogin", false));
    }
}
