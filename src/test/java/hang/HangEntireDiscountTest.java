/*
 * Opens the whole-order discount popup from the hung lines dialog, types 90 on its keypad and
 * checks the stored hung receipt: a discount of 90 and an amount of the earlier amount times 0.9.
 * The sale and before values are HangDiscountTest's static fields, read only after hungLines() has
 * run.
 */
package hang;

import static hang.HangDiscountTest.before;
import static hang.HangDiscountTest.sale;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.db.HangReceiptDao2;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.valririo_pos_android_new.activity.hang.PopHangEntireDiscount;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;

/** A hung order discounted whole in the hang's whole-order discount popup is stored with its discount and amount. */
@RunWith(RobolectricTestRunner.class)
public class HangEntireDiscountTest {

    @Test
    public void aHungOrderIsDiscountedWholeToNinetyPercentAndStored() {
        HangDiscountTest.hungLines().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keys 9 and 0, then OK, on the popup's keyboard_ll enter a discount of 90.
        HangDiscountTest.type(Members.fragment(sale, PopHangEntireDiscount.class), R.id.keyboard_ll, "9", "0", "OK");

        HangReceipt order = HangReceiptDao2.getInstance().queryByWhere(null, null).get(0);
        assertEquals(0, order.getDiscount().compareTo(new BigDecimal("90")));
        // compareTo ignores scale, so 16.2 and 16.20 match; a before of 18 would need a stored
        // amount of 16.2.
        assertEquals(before.multiply(new BigDecimal("0.9")) + " / " + order.getAmount(), 0, order.getAmount().compareTo(before.multiply(new BigDecimal("0.9"))));
    }
}
