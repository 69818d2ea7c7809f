/*
 * Types an 80 per cent discount for a cashier whose lowest is 90 and answers the grant for the
 * manager set up by Members.manager(). It then checks that the pay fragment can still be found by
 * its class-name tag and that 14.4 is left to take.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import sale.SaleGridTest;

/** A discount under the cashier's lowest, granted by the manager, leaves the pay screen open with the discounted amount due. */
@RunWith(RobolectricTestRunner.class)
public class PayDiscountGrantTest {

    @Test
    public void aGrantedDiscountKeepsThePayScreen() {
        MainActivity sale = PayDiscountTest.payScreenOfACashierWhoseLowestDiscountIs90();
        Members.manager();
        PayDiscountTest.type(sale.findViewById(R.id.pay_discount_et), "80");
        SaleGridTest.authorize(sale, "9001", "1234");
        // The grant's outcome is posted to the main looper, so idling it first brings the fragment
        // and the field up to date before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()));
        EditText taken = sale.findViewById(R.id.real_take_et);
        // 80 per cent of 18.00 is 14.40, and stripping the trailing zero leaves "14.4".
        assertEquals("14.4", taken.getText().toString().replaceAll("0*$", ""));
    }
}
