/*
 * Checks what an emptied cash amount does. Two rye labels make 33 due, cash is chosen, and the
 * amount field is cleared and confirmed. The field must refill with 33, and the stored ticket and
 * its upload must carry 33.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** Cash with the amount field emptied: the amount due is taken, and the sale is not closed with less paid. */
@RunWith(RobolectricTestRunner.class)
public class EmptyAmountTest {

    @Test
    public void anEmptiedAmountTakesTheAmountDue() {
        Till.setUp();
        // Two scale labels of rye at 12.00: 0.750 kg and 2.000 kg, 33.00 due.
        MainActivity sale = Till.payScreen(() -> { }, "2112345007507", "2112345020007");
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        // Position 0 of the method grid is cash.
        methods.getAdapter().getView(0, null, methods).performClick();
        EditText taken = sale.findViewById(R.id.real_take_et);
        taken.setText("");
        // The IME done action stands in for the cashier confirming the empty field.
        taken.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The regex strips a trailing point and its zeros, so 33, 33.0 and 33.00 all compare as
        // 33.
        assertEquals("33", taken.getText().toString().replaceAll("\\.0*$", ""));
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        Ticket ticket = TicketDao.getInstance().findLatestTicket();
        // compareTo ignores scale, so 33.00 and 33 compare equal here where equals would not.
        assertEquals(0, new BigDecimal("33").compareTo(ticket.getSdkTicket().getTotalAmount()));
        assertEquals(0, new BigDecimal("33").compareTo(ticket.getTakeMoney()));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"payMethodCode\":1,") && upload.contains("\"amount\":33.0,"));
    }
}
