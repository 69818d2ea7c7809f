package workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.config.RamStatic;
import app.db.DatabaseHelper;
import app.db.TakeoutOrderDao;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/**
 * Issue 21 job 3: an expiry reminder still active on the device (its product's remind time has come) resumes with
 * the till's services and is shown in the message centre's shelf-life row (with a web order waiting, the bar's message
 * item opens the message centre).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiryRemindTest {

    @Test
    public void anActiveReminderResumesAtTheSessionStartIntoTheMessageCentre() {
        Till.setUp();
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putInt("shelfLifeRemindSetting", 0).commit();
        // The rye loaf (70001) expires an hour after it was made, reminded an hour ahead: due now.
        ContentValues remind = new ContentValues();
        remind.put("productUid", 70001L);
        remind.put("expiryDate", 3600000L);
        remind.put("updateTime", System.currentTimeMillis() - 60000L);
        remind.put("expiredRemindTime", 3600000L);
        remind.put("remind", 1);
        DatabaseHelper.getDatabase().insert("produceExpiredRemind", null, remind);
        ProductOrderAndItems waiting = new ProductOrderAndItems();
        waiting.setId(660401L);
        waiting.setOrderNo("W660401");
        waiting.setOrderItems(new ArrayList<>());
        assertTrue(TakeoutOrderDao.getInstance().insertOrder(waiting));

        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Backend.waitFor(() -> RamStatic.messageData.getMsgShelfLifeCount() == 1);

        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.shelf_life_ll).getVisibility());
        assertEquals("1", ((TextView) content.findViewById(R.id.msg_shelf_life_count_tv)).getText().toString());
    }
}
