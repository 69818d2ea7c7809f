package workers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.db.OrderAdditionalInfoDao;
import app.db.TakeoutOrderDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.vo.SdkSocketOrderAdditionalInfo;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import pay.Till;
import testing.Backend;
import testing.Screens;

/**
 * With the takeout reminder's setting on, the reminder starts with the till's
 * services and, on its second pass, marks the reminder of a stored web order whose cooking time has come as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutRemindTest {

    @Test
    public void aDueReminderOfAWebOrderIsSentOnceTheSettingIsOn() {
        DeviceUtil.setEnabled("posMode", true);
        Till.settings().putBoolean("takeoutRemindEnabled", true).commit();
        ProductOrderAndItems order = new ProductOrderAndItems();
        order.setId(660301L);
        order.setOrderNo("W660301");
        order.setState(2);
        order.setOrderItems(new ArrayList<>());
        assertTrue(TakeoutOrderDao.getInstance().insertOrder(order));
        SdkSocketOrderAdditionalInfo info = new SdkSocketOrderAdditionalInfo();
        info.setOrderNo("W660301");
        info.setPreparationNoticeData("{\"remindStartCookingTime\":\"2020-01-01 10:00:00\"}");
        assertTrue(OrderAdditionalInfoDao.instance.save(info));

        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        Backend.waitFor(() -> OrderAdditionalInfoDao.instance.findByOrderNo("W660301").getIsPreparationNotice() == 1);
    }
}
