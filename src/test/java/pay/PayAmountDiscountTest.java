/*
 * Types an after-discount amount on the pay screen of a cashier whose lowest discount is 90. It
 * checks the amount shown as taken, confirms, and then checks that both the latest stored ticket's
 * total and the uploaded totalAmount are 16.20.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** The amount after the whole-order discount typed on the pay screen (CheckoutDiscounts.afterAmountInput). */
@RunWith(RobolectricTestRunner.class)
public class PayAmountDiscountTest {

    /** 16.20 typed for 18.00 (90 per cent, the cashier's lowest) is due, stored and uploaded as the sale's total. */
    @Test
    public void anAmountTypedAfterTheDiscountIsDue() {
        MainActivity sale = PayDiscountTest.payScreenOfACashierWhoseLowestDiscountIs90();
        PayDiscountTest.type(sale.findViewById(R.id.pay_after_amount_tv), "16.20");
        EditText taken = sale.findViewById(R.id.real_take_et);
        // Stripping trailing zeros makes the check ignore scale: "16.20" and "16.200" both become
        // "16.2".
        assertEquals("16.2", taken.getText().toString().replaceAll("0*$", ""));
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        // The ticket is read with no wait right after the click; only the upload below is polled
        // for.
        assertEquals(0, new BigDecimal("16.20").compareTo(TicketDao.getInstance().findLatestTicket().getSdkTicket().getTotalAmount()));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"totalAmount\":16.2,"));
    }
}
