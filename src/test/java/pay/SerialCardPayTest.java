package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import serial.SerialPortFactory;
import testing.Backend;

/** A sale paid on the card terminal of the serial port (pay method code -2009). */
@RunWith(RobolectricTestRunner.class)
public class SerialCardPayTest {

    @Before
    public void till() {
        Till.setUp();
        SerialPortFactory.received.clear();
    }

    /**
     * OK sends the amount to the terminal: a declined card shows the terminal's reason and stores nothing;
     * OK again sends the same amount, and the "paid" answer stores the sale with the card payment.
     */
    @Test
    public void theTerminalTakesTheAmountAndItsAnswerStoresTheSale() {
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        TextView card = (TextView) methods.getAdapter().getView(2, null, methods);
        assertEquals("Card", card.getText().toString());
        card.performClick();
        // Result code 05: the transaction failed.
        SerialPortFactory.nextResultCode = "05";
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> "交易失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TicketDao.getInstance().queryTickets(null, null).isEmpty());

        SerialPortFactory.nextResultCode = "00";
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        // Both pay frames (A2) asked the terminal for 18.00, i.e. 1800 cents (0x708).
        List<String> pays = SerialPortFactory.received.stream().filter(f -> f.startsWith("5A") && f.substring(8, 10).equals("A2"))
                .map(f -> f.substring(14, 22)).collect(java.util.stream.Collectors.toList());
        assertEquals(List.of("00000708", "00000708"), pays);
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        assertEquals(0, new BigDecimal("18").compareTo(tickets.get(0).getSdkTicket().getTotalAmount()));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"payMethodCode\":-2009") && upload.contains("\"amount\":18.0,"));
    }
}
