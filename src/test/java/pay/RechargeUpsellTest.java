package pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import app.db.ChargeRuleDao;
import app.db.CustomPayMethodDao;
import app.db.DatabaseHelper;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import testing.Backend;

/**
 * Issue 9 job 1: the recharge upsell. A sale whose member was chosen (the member balance asks for one) offers, when
 * its pay screen opens, the store's recharge rule that fits the amount: recharge and get a gift.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeUpsellTest {

    @Before
    public void till() {
        Till.setUp();
        // A pet shop, as the member tests (member/Members): the member's profile fails on its pets answer in other shops.
        AppConfig.industryType = 5;
        SdkCustomerPayMethod balance = new SdkCustomerPayMethod();
        balance.setUid(4L);
        balance.setCode(2);
        balance.setName("Member balance");
        balance.setEnable(1);
        CustomPayMethodDao.getInstance().save(balance);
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
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("Member balance".equals(((SdkCustomerPayMethod) methods.getAdapter().getItem(i)).getName())) {
                methods.getAdapter().getView(i, null, methods).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lookup = (AlertDialog) fragment(sale, CustomerLoginDialogFragment.class).getDialog();
        firstField(lookup.getWindow().getDecorView()).setText("13800000001");
        lookup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> fragment(sale, CustomerDetailFragment.class) != null
                && fragment(sale, CustomerDetailFragment.class).getView() != null);
        fragment(sale, CustomerDetailFragment.class).getView().findViewById(R.id.choose_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(880001L, RamStatic.PosSession.sellingData.customer.getUid());

        // Back to the sale, and its pay button again (a moment later: a second tap at once is dropped).
        while (fragment(sale, PayFragment.class) != null) {
            sale.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        sleep();
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> fragment(sale, PayFragment.class) != null && fragment(sale, PayFragment.class).getView() != null);
        View pay = fragment(sale, PayFragment.class).getView();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.recommended_recharge_ll).getVisibility());
        assertEquals(sale.getString(R.string.main_as_gift) + AppHelper.currencySymbol + "10",
                ((TextView) pay.findViewById(R.id.recharge_gift_tv)).getText().toString());
    }

    private static <F extends Fragment> F fragment(MainActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
