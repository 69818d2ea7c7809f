package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The rule: an amount after the discount that comes under the cashier's lowest discount is refused. */
@RunWith(RobolectricTestRunner.class)
public class PayAmountDiscountRefusedTest {

    /** 15.00 for 18.00 comes to 83.33 per cent, under the cashier's 90: a warning, a grant asked for, and 18.00 still due. */
    @Test
    public void anAmountUnderTheCashiersLowestDiscountIsRefused() {
        MainActivity sale = PayDiscountTest.payScreenOfACashierWhoseLowestDiscountIs90();
        PayDiscountTest.type(sale.findViewById(R.id.pay_after_amount_tv), "15.00");
        assertEquals(sale.getString(R.string.lowest_discount_warning, "90", "83.33"), ShadowToast.getTextOfLatestToast());
        assertNotNull(Till.fragment(sale, AuthDialogFragment.class));
        EditText taken = sale.findViewById(R.id.real_take_et);
        assertEquals("18", taken.getText().toString().replaceAll("\\.0*$", ""));
    }
}
