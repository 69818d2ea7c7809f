package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** Issue 9 job 1: the whole order given away on the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrderTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** The discount switch gives the whole order away: the free-order row shows and nothing is due. */
    @Test
    public void freeOrderLeavesNothingToPay() {
        MainActivity sale = Till.payScreenOfOneSale();
        sale.findViewById(R.id.pay_discount_switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sale.findViewById(R.id.free_order_ll).getVisibility());
        assertEquals("0", ((EditText) sale.findViewById(R.id.real_take_et)).getText().toString());
        payInCash(sale);

        assertEquals(0, BigDecimal.ZERO.compareTo(onlyTicket().getSdkTicket().getTotalAmount()));
        // Uploaded with its 18.00 line, a total of 0 and a cash payment of 0.
        String upload = upload();
        assertTrue(upload, upload.contains("\"totalAmount\":0.0,") && upload.contains("\"amount\":0.0,"));
        assertTrue(upload, upload.contains("\"productUid\":70001") && upload.contains("\"totalAmount\":18,"));
    }

    private static void payInCash(MainActivity sale) {
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        ((TextView) methods.getAdapter().getView(0, null, methods)).performClick();
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Ticket onlyTicket() {
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        return tickets.get(0);
    }

    private static String upload() {
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        return Till.request("ticket/addTickets");
    }
}
