/*
 * Follows a QR payment from the method tap to the upload. It checks that grid position 1 is
 * WeChat, asks for the QR code, and checks both the text shown and the generate request body. It
 * then moves the main looper past the poll delay. Finally it checks the poll's order number, the
 * stored ticket's total of 18, and the upload's sn, amount and pay method code 13.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** Online pay, the customer scanning the pay screen's QR code. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePayTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** The QR code is shown; the status poll answers "paid" (payStatus 3) and the sale is stored. */
    @Test
    public void theQrCodeIsShownAndTheSaleIsStoredWhenThePollSaysPaid() {
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        // The grid's item view is a TextView whose text is the method's name, so the cast and
        // getText read the label.
        TextView wechat = (TextView) methods.getAdapter().getView(1, null, methods);
        assertEquals("WeChat", wechat.getText().toString());
        wechat.performClick();

        sale.findViewById(R.id.pay_qr_btn).performClick();
        TextView qr = sale.findViewById(R.id.pay_qr_tv);
        // The QR text is filled in after the generate request, so the test waits until it is no
        // longer empty.
        Backend.waitFor(() -> qr.getText().length() > 0);
        assertEquals("weixin://stub/pay/STUB-QR-1", qr.getText().toString());
        String generate = Till.request("QrCodePayment/Generate");
        assertTrue(generate, generate.contains("\"paymethods\":[\"WeChat\"]"));
        // "\"totalAmount\":18" has no delimiter after it, so it passes whether the body writes 18,
        // 18.0 or 18.00.
        assertTrue(generate, generate.contains("\"totalAmount\":18"));
        // The status is asked after the pay screen's delay (3 s); the stand-in answers payStatus 3, paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Idling the looper only fires the poll. The reply and the save can still be pending, so
        // the test polls the database.
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        assertTrue(Till.request("payment/query").contains("\"localOrderNo\":\"STUB-QR-1\""));
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        // BigDecimal.equals counts scale, so 18 and 18.00 would differ; compareTo returns 0 for
        // both.
        assertEquals(0, new BigDecimal("18").compareTo(tickets.get(0).getSdkTicket().getTotalAmount()));
        // The stored sale is uploaded with its online payment.
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        // The upload is tied to this sale by the stored ticket's own sn.
        assertTrue(upload, upload.contains("\"sn\":\"" + tickets.get(0).getSdkTicket().getSn() + "\""));
        assertTrue(upload, upload.contains("\"amount\":18.0,") && upload.contains("\"payMethodCode\":13"));
    }
}
