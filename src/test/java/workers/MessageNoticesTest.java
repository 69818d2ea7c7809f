package workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.config.RamStatic;
import app.db.DataBaseHelper;
import app.db.TakeoutOrderDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkVipUser;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import stock.FlowSyncTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * Issue 21 job 3: the message centre's service-expiry row counts the backend's SMS balance notice (type 2, asked at
 * the session start) and a paid service that ends within the notice window (its dates as the device keeps them).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticesTest {

    @Test
    public void theSmsNoticeAndAnEndingServiceAreCountedInTheMessageCentre() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        // A delivery and a web order wait, so that the bar's message item opens the message centre.
        FlowSyncTest.storeDelivery(880302L, 990302L, "Baguette", "4");
        ProductOrderAndItems order = new ProductOrderAndItems();
        order.setId(660302L);
        order.setOrderNo("W660302");
        order.setState(0);
        order.setOrderItems(new ArrayList<>());
        assertTrue(TakeoutOrderDao.getInstance().insertOrder(order));
        SdkVipUser service = new SdkVipUser();
        service.setVipTypeNumber(2002);
        service.setStartDatetime("2020-01-01 00:00:00");
        service.setEndDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3 * 86400000L)));
        DataBaseHelper.getInstance().saveVipUser(service);

        BackendStub backend = Backend.answering("pos/v1/Message/MessageNotifyList",
                "[{\"type\":2,\"rest\":\"12\",\"notifyMessage\":\"SMS balance low\"}]");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ((TextView) welcome.findViewById(R.id.account_et)).setText("demo");
            ((TextView) welcome.findViewById(R.id.password_et)).setText("secret");
            welcome.findViewById(R.id.sign_in_btn).performClick();
            MainActivity main = Screens.next(welcome, MainActivity.class);
            Backend.waitFor(() -> RamStatic.messageData.getmMsgServiceExpireCount() == 2);

            FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View content = popup.getContentView();
            assertEquals(View.VISIBLE, content.findViewById(R.id.service_expire_ll).getVisibility());
            assertEquals("2", ((TextView) content.findViewById(R.id.service_expire_count_tv)).getText().toString());
        } finally {
            backend.stop();
        }
    }
}
