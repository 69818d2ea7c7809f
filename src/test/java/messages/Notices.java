package messages;

import android.content.ContentValues;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.db.DataBaseHelper;
import app.db.DatabaseHelper;
import app.db.TakeoutOrderDao;
import cn.valririo.www.vo.SdkVipUser;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import pay.Till;
import stubs.backend.BackendStub;
import testing.Backend;

/** What the message centre and the session start's warnings tell of, as the device keeps it or the backend answers it. */
public final class Notices {

    private Notices() {
    }

    /** A paid service (2002) as the device keeps it, ending three days from now; returns it. */
    public static SdkVipUser serviceEndingSoon() {
        SdkVipUser service = new SdkVipUser();
        service.setVipTypeNumber(2002);
        service.setStartDatetime("2020-01-01 00:00:00");
        service.setEndDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3 * 86400000L)));
        DataBaseHelper.getInstance().saveVipUser(service);
        return service;
    }

    /** A backend stand-in of the test's own whose message notices tell of a low SMS balance (type 2, 12 left). */
    public static BackendStub smsBalanceLow() throws IOException {
        return Backend.answering("pos/v1/Message/MessageNotifyList",
                "[{\"type\":2,\"rest\":\"12\",\"notifyMessage\":\"SMS balance low\"}]");
    }

    /** The shelf-life reminder on (setting 0) and the rye loaf (70001) made an hour before its expiry, reminded an hour ahead: due now. */
    public static void ryeExpiryDue() {
        Till.settings().putInt("shelfLifeRemindSetting", 0).commit();
        ContentValues remind = new ContentValues();
        remind.put("productUid", 70001L);
        remind.put("expiryDate", 3600000L);
        remind.put("updateTime", System.currentTimeMillis() - 60000L);
        remind.put("expiredRemindTime", 3600000L);
        remind.put("remind", 1);
        DatabaseHelper.getDatabase().insert("produceExpiredRemind", null, remind);
    }

    /** A web order waiting (state 0), numbered W and its id; whether it was stored. */
    public static boolean webOrderWaiting(long id) {
        ProductOrderAndItems order = new ProductOrderAndItems();
        order.setId(id);
        order.setOrderNo("W" + id);
        order.setState(0);
        order.setOrderItems(new ArrayList<>());
        return TakeoutOrderDao.getInstance().insertOrder(order);
    }
}
