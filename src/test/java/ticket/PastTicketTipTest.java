/*
 * Checks that a gratuity entered as a percentage on a past cash sale reaches the backend and is
 * saved with the ticket. The test makes a sale, opens it in the ticket history, opens the gratuity
 * popup, types a value and picks the percent button. It then checks the request body and polls the
 * stored ticket for the new gratuity and total. The two helpers load the stored ticket by uid and
 * find the popup's input field.
 */
package ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PopCheckoutGratuityInput;
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/** A tip added to a past ticket from the ticket history goes to the backend and stays with the ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PastTicketTipTest {

    @Test
    public void aTipIsAddedToThePastSale() {
        Till.setUp();
        HistoryOrderActivityNew history = TicketHistory.history(TicketHistory.cashSale());
        // The uid is read before any change so that the request and the stored row can be matched
        // to this sale.
        long uid = history.selectedTickets.get(0).getSdkTicket().getUid();

        TicketHistory.button(history, history.getString(R.string.pay_gratuity)).performClick();
        // Runs the pending main-thread work so the popup fragment is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        PopCheckoutGratuityInput tip = Till.fragment(history, PopCheckoutGratuityInput.class);
        // 10 % of the sale's 18.00.
        field(tip.getView()).setText("10");
        TicketHistory.button(history, "%").performClick();

        String sent = Till.sentRequest("ticket/addTicketGratuity");
        // The body is the assert message, so a failure shows what was actually sent.
        assertTrue(sent, sent.contains("\"ticketUid\":" + uid) && sent.contains("\"gratuity\":1.8"));
        // Taken: the stored ticket carries the tip in its total.
        Backend.waitFor(() -> stored(uid).getSdkTicket().getGratuity().compareTo(new BigDecimal("1.8")) == 0);
        // 18.00 plus the 1.8 tip gives 19.8. compareTo ignores scale, so 19.80 stored also passes.
        assertEquals(0, stored(uid).getSdkTicket().getTotalAmount().compareTo(new BigDecimal("19.8")));
    }

    private static Ticket stored(long uid) {
        // Loads the stored ticket by uid and takes the first match. get(0) throws if no row
        // matches.
        return TicketDao.getInstance().queryRecentTickets("uid=?", new String[]{String.valueOf(uid)}).get(0);
    }

    /**
     * Searches the view tree depth-first and returns the first EditText it finds, or null if there
     * is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
