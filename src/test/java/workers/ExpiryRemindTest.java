package workers;

import android.content.ContentValues;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ExpiredRemindEvent;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import pay.Till;
import testing.Backend;
import testing.Screens;

/**
 * Issue 21 job 3: an expiry reminder still active on the device (its product's remind time has come) resumes with
 * the till's services and is announced for its product.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiryRemindTest {

    private final List<Long> reminded = new ArrayList<>();

    @Subscribe
    public void onExpiredRemind(ExpiredRemindEvent event) {
        reminded.add(event.getSdkProduct().getUid());
    }

    @Test
    public void anActiveReminderResumesAtTheSessionStart() {
        Till.setUp();
        // The rye loaf (70001) expires an hour after it was made, reminded an hour ahead: due now.
        ContentValues remind = new ContentValues();
        remind.put("productUid", 70001L);
        remind.put("expiryDate", 3600000L);
        remind.put("updateTime", System.currentTimeMillis() - 60000L);
        remind.put("expiredRemindTime", 3600000L);
        remind.put("remind", 1);
        DatabaseHelper.getDatabase().insert("produceExpiredRemind", null, remind);
        BusProvider.getInstance().register(this);

        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        Backend.waitFor(() -> reminded.contains(70001L));
    }
}
