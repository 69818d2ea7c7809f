package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.ChargeRuleDao;
import app.db.DatabaseHelper;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;

/**
 * The recharge's charge rules: for 150 typed, only the store's rules up to 150 that are open to the member's category
 * are offered (not the 200 one, not the one of another category); the rule picked sets the amount and its gift, and
 * the recharge is posted under the rule with the rule's gift.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeRuleTest {

    @Before
    public void till() {
        Members.rechargeTill();
        ChargeRuleDao.getInstance();
        String insert = "INSERT INTO chargerule (uid, chargeType, enable, customerCategoryUid, requireAmount, giftAmount, giftType)"
                + " VALUES (?, 0, 1, ?, ?, ?, 0)";
        DatabaseHelper.getDatabase().execSQL(insert, new Object[]{9201L, 0L, "100", "20"});
        DatabaseHelper.getDatabase().execSQL(insert, new Object[]{9202L, 0L, "200", "50"});
        DatabaseHelper.getDatabase().execSQL(insert, new Object[]{9203L, 777L, "50", "5"});
    }

    @Test
    public void theRuleUpToTheAmountTypedIsPostedWithItsGift() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);
        AlertDialog grant = Members.grantedRecharge(sale, profile.getView().findViewById(R.id.recharge_btn));
        CustomerRechargeFragment recharge = Members.fragment(sale, CustomerRechargeFragment.class);

        Members.typeRecharge(recharge, R.id.num_1, R.id.num_5, R.id.num_0);
        ListView rules = recharge.getView().findViewById(R.id.pass_product_list);
        assertEquals(1, rules.getAdapter().getCount());
        rules.performItemClick(rules.getAdapter().getView(0, null, rules), 0, 0);
        // The rule's pay methods are listed again and the first one picked once they are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", Members.text(recharge.getView(), R.id.recharge_tv));
        assertEquals("20", Members.text(recharge.getView(), R.id.gift_tv));
        Members.tap(recharge.getView().findViewById(R.id.ok_btn));

        Members.grantPayment(sale, grant);
        String body = Till.sentRequest("auth/pad/customer/recharge/");
        assertTrue(body, body.contains("\"chargeRuleUid\":9201") && body.contains("\"rechargeMoney\":\"100\"")
                && body.contains("\"giftMoney\":\"20\""));
    }
}
