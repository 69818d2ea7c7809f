package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PopCheckoutGratuityInput;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** The pay screen's tip, a rate of the products' amount, paid in cash with the sale. */
@RunWith(RobolectricTestRunner.class)
public class TipTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** 18.00 of rye and a tip of 10 %: 19.80 due, wiped to 19 and paid in cash; the ticket and its upload carry the tip of 1.80. */
    @Test
    public void aTipRateIsPaidWithTheSaleAndCarriedByTheTicket() {
        MainActivity sale = Till.payScreenOfOneSale();
        sale.findViewById(R.id.pay_gratuity_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup popup = (ViewGroup) Till.fragment(sale, PopCheckoutGratuityInput.class).getView();
        ((EditText) popup.getChildAt(1)).setText("10");
        // The "%" button takes the number as a rate of the products' amount.
        popup.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The amount to take is what is due with the tip.
        assertEquals("19.8", ((EditText) sale.findViewById(R.id.real_take_et)).getText().toString().replaceAll("0*$", ""));
        // Wipe-zero after the tip drops the cents of what is due, tip included.
        sale.findViewById(R.id.pay_wipe_zero_btn).performClick();
        assertEquals("19", ((EditText) sale.findViewById(R.id.real_take_et)).getText().toString());
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        assertEquals(0, new BigDecimal("19").compareTo(tickets.get(0).getSdkTicket().getTotalAmount()));
        assertEquals(0, new BigDecimal("1.80").compareTo(tickets.get(0).getSdkTicket().getGratuity()));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"gratuity\":1.8") && upload.contains("\"totalAmount\":19.0"));
    }
}
