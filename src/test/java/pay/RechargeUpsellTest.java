package pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppHelper;
import app.config.RamStatic;
import app.db.ChargeRuleDao;
import app.db.CustomPayMethodDao;
import app.db.DatabaseHelper;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/**
 * The recharge upsell. A sale whose member was chosen (the member balance asks for one) offers, when
 * its pay screen opens, the store's recharge rule that fits the amount: recharge and get a gift.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeUpsellTest {

    @Before
    public void till() {
        Till.setUp();
        CustomPayMethodDao.getInstance().save(Till.method(4L, 2, "Member balance"));
        // The store's recharge rule as the device keeps it: offered when 10 times the bill reaches 100, gift 10.
        ChargeRuleDao.getInstance();
        DatabaseHelper.getDatabase().execSQL("INSERT INTO chargerule (uid, ruleType, chargeType, enable, customerCategoryUid,"
                + " requireAmount, requireAmountRate, giftAmount, giftPoint) VALUES (?, 1, 0, 1, 0, 100, 1000, 10, 0)",
                new Object[]{90001L});
    }

    @Test
    public void theMembersNextPayScreenOffersARechargeWithItsGift() {
        MainActivity sale = Till.payScreenOfOneSale();
        assertEquals(View.GONE, sale.findViewById(R.id.recommended_recharge_ll).getVisibility());
        // The member balance asks for the member: looked up by phone, chosen on the profile.
        Till.chooseMember(sale, "13800000001");
        assertEquals(880001L, RamStatic.PosSession.sellingData.customer.getUid());

        // Back to the sale, and its pay button again (a moment later: a second tap at once is dropped).
        while (Till.fragment(sale, PayFragment.class) != null) {
            sale.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        sleep();
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> Till.fragment(sale, PayFragment.class) != null && Till.fragment(sale, PayFragment.class).getView() != null);
        View pay = Till.fragment(sale, PayFragment.class).getView();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.recommended_recharge_ll).getVisibility());
        assertEquals(sale.getString(R.string.main_as_gift) + AppHelper.currencySymbol + "10",
                ((TextView) pay.findViewById(R.id.recharge_gift_tv)).getText().toString());
    }

    private static void sleep() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
