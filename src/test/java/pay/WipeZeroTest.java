package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

/** Issue 9 job 1: wipe-zero on the pay screen (one test a class: the app's statics live on in a JVM). */
@RunWith(RobolectricTestRunner.class)
public class WipeZeroTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** 14.81 due: wipe-zero drops the cents, 14 is paid in cash, stored and uploaded. */
    @Test
    public void wipeZeroDropsTheCents() {
        MainActivity sale = Till.payScreenOfOneSale("2112345012347");
        EditText taken = sale.findViewById(R.id.real_take_et);
        assertEquals("14.81", taken.getText().toString());
        sale.findViewById(R.id.pay_wipe_zero_btn).performClick();
        assertEquals("14", taken.getText().toString());
        payInCash(sale);

        Ticket ticket = onlyTicket();
        assertEquals(0, new BigDecimal("14").compareTo(ticket.getSdkTicket().getTotalAmount()));
        String upload = upload();
        assertTrue(upload, upload.contains("\"totalAmount\":14.0,") && upload.contains("\"amount\":14.0,"));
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
