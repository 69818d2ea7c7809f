package member;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.DataBaseHelper;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkVipUser;
import pay.Till;
import testing.Screens;

/**
 * The paid service's dates stay in force: the device keeps the pro service (VIP type 709) whose end
 * date has passed, so the till's sale screen shows no pro badge.
 */
@RunWith(RobolectricTestRunner.class)
public class VipServiceTest {

    @Test
    public void aServicePastItsEndDateShowsNoProBadge() {
        Till.setUp();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SdkVipUser pro = new SdkVipUser();
        pro.setVipTypeNumber(709);
        pro.setStartDatetime("2020-01-01 00:00:00");
        pro.setEndDatetime(format.format(new Date(System.currentTimeMillis() - 86400000L)));
        DataBaseHelper.getInstance().saveVipUser(pro);

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        assertEquals(View.GONE, sale.findViewById(R.id.pro_ll).getVisibility());
    }
}
