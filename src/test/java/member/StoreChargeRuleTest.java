package member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.ProductDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/**
 * On a new user's till (only the till switch set) the store's charge rule comes with the catalogue; the
 * stand-in's member is recharged 300 under it, granted by the store's manager and paid in cash, posted with its gift.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreChargeRuleTest {

    @Test
    public void aRechargeUnderTheDownloadedRuleIsPostedWithItsGift() {
        DeviceUtil.setEnabled("posMode", true);
        // Once the catalogue has landed, a downloaded loaf is scanned and the member found from the pay screen.
        MainActivity sale = Till.payScreen(() -> Backend.waitFor(() -> ProductDao.getInstance().findByUid(96001L) != null), "6960001");
        CustomerDetailFragment profile = Members.profile(sale);
        AlertDialog grant = Members.grantedRecharge(sale, profile.getView().findViewById(R.id.recharge_btn), "8001", "2468");
        CustomerRechargeFragment recharge = Members.fragment(sale, CustomerRechargeFragment.class);

        Members.typeRecharge(recharge, R.id.num_3, R.id.num_0, R.id.num_0);
        ListView rules = recharge.getView().findViewById(R.id.pass_product_list);
        rules.performItemClick(rules.getAdapter().getView(0, null, rules), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Members.tap(recharge.getView().findViewById(R.id.ok_btn));

        // The cashier may not take cash: the manager grants the payment too.
        Members.grantPayment(sale, grant, "8001", "2468");
        String body = Till.sentRequest("auth/pad/customer/recharge/");
        assertTrue(body, body.contains("\"chargeRuleUid\":96701") && body.contains("\"rechargeMoney\":\"300\"")
                && body.contains("\"giftMoney\":\"40\""));
    }
}
