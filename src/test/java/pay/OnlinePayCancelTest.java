/*
 * Starts a QR payment with the method at grid position 1, waits until the QR text shows, then
 * presses back. It checks that a cancel request naming the order reaches the backend, that no
 * status query is sent during the next four seconds of main-looper time, and that no ticket is
 * stored.
 */
package pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** Leaving the pay screen while the customer's QR payment is under way cancels it with the pay service. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePayCancelTest {

    @Test
    public void leavingThePayScreenCancelsTheOnlinePaymentUnderWay() {
        Till.setUp();
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        // Position 1 is the method that OnlinePayTest checks is labelled "WeChat".
        methods.getAdapter().getView(1, null, methods).performClick();
        sale.findViewById(R.id.pay_qr_btn).performClick();
        TextView qr = sale.findViewById(R.id.pay_qr_tv);
        // Waiting for the QR text ensures the payment is under way before back is pressed.
        Backend.waitFor(() -> qr.getText().length() > 0);

        sale.onBackPressed();
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("UnifiedPayment/cancel")));
        String cancel = Till.request("UnifiedPayment/cancel");
        assertTrue(cancel, cancel.contains("\"businessType\":\"STUB-QR-1\""));
        // The status is asked no more, and no sale is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The four idle seconds pass the pay screen's three-second poll delay, so a query request
        // would show here if polling had gone on after the cancel.
        assertTrue(Backend.get().requests().stream().noneMatch(r -> r.path.endsWith("payment/query")));
        assertTrue(TicketDao.getInstance().queryTickets(null, null).isEmpty());
    }
}
