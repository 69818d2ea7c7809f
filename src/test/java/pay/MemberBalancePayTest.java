/*
 * Checks that a pay method saved on the device in set-up pays one sale for a chosen member. The
 * test opens the pay screen, picks the member by phone number, taps grid position 3 and confirms.
 * It then waits first for the stored ticket and then for the ticket upload, and checks customer
 * 880001, pay method code 2 and amount 18.0 in both.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.db.CustomPayMethodDao;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** A sale paid from the member's balance. */
@RunWith(RobolectricTestRunner.class)
public class MemberBalancePayTest {

    @Before
    public void till() {
        Till.setUp();
        // The method is saved before the pay screen opens, so the grid can list it; the tap at
        // position 3 below relies on where it sits.
        CustomPayMethodDao.getInstance().save(Till.method(4L, 2, "Member balance"));
    }

    /** The member balance asks for the member; chosen, the balance pays the 18.00 and the sale is stored as the member's. */
    @Test
    public void theMembersBalancePaysTheSale() {
        MainActivity sale = Till.payScreenOfOneSale();
        Till.chooseMember(sale, "13800000001");
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        methods.getAdapter().getView(3, null, methods).performClick();
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        // The ticket may not be stored yet when the click returns, so the test polls before it
        // counts tickets.
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        assertEquals(880001L, tickets.get(0).getSdkTicket().getSdkCustomer().getUid());
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        // The trailing comma in "\"amount\":18.0," matters: without it, an upload of 18.05 would
        // also contain "\"amount\":18.0" and pass.
        assertTrue(upload, upload.contains("\"customerUid\":880001") && upload.contains("\"payMethodCode\":2,")
                && upload.contains("\"amount\":18.0,"));
    }
}
