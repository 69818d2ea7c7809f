package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.db.TakeoutOrderDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import stock.FlowSyncTest;
import testing.Screens;

/**
 * The message centre counts what waits on the till (an open delivery, a new web order, both as the
 * device keeps them) when the sale screen shows; with more than one kind waiting, the bar's message item opens the
 * message-centre popup with the counts, and its delivery row opens the deliveries list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void tillWithADeliveryAndAWebOrder() {
        DeviceUtil.setEnabled("posMode", true);
        FlowSyncTest.storeDelivery(880002L, 990002L, "Baguette", "4");
        ProductOrderAndItems order = new ProductOrderAndItems();
        order.setId(660001L);
        order.setOrderNo("W660001");
        order.setState(0);
        order.setOrderItems(new ArrayList<>());
        assertTrue(TakeoutOrderDao.getInstance().insertOrder(order));
    }

    @Test
    public void theMessageItemShowsTheCountsAndTheDeliveryRowOpensTheDeliveries() {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View content = popup.getContentView();
        assertEquals("1", ((TextView) content.findViewById(R.id.msg_flow_sync_tv)).getText().toString());
        assertEquals("1", ((TextView) content.findViewById(R.id.msg_web_order_tv)).getText().toString());
        assertEquals("0", ((TextView) content.findViewById(R.id.msg_system_count_tv)).getText().toString());

        content.findViewById(R.id.flow_sync_ll).performClick();
        Screens.next(main, FlowSyncListActivity.class);
        assertTrue(!popup.isShowing());
    }
}
