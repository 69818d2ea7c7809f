package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import app.db.CustomPayMethodDao;
import app.db.DatabaseHelper;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.UnionPayResult;
import db.UnionPayResultDao;
import payconfig.PayConfigDao;
import stubs.allinhk.AllInHkTerminalStub;
import testing.Backend;

/** A sale paid on the AllInPay HK card terminal (pay method code -3221) of a Hong Kong shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rHK")
public class AllInHkPayTest {

    private AllInHkTerminalStub terminal;

    @Before
    public void till() throws IOException {
        Till.setUp();
        CustomPayMethodDao.getInstance().save(Till.method(5L, -3221, "Card HK"));
        // The terminal's cloud configuration as the device keeps it (a card terminal paying HKD) and its address.
        PayConfigDao.INSTANCE.createTable();
        DatabaseHelper.getDatabase().execSQL("INSERT INTO thirdpartydrivepayconfig (code, clienttype, payConfig) VALUES (?, ?, ?)",
                new Object[]{-3221, "LD_AxPOS_A8S#CARD", "{\"CURRENCY\":\"HKD\"}"});
        Till.settings().putString("payDeviceIp", "127.0.0.1").commit();
        terminal = AllInHkTerminalStub.start();
    }

    @After
    public void stop() {
        terminal.stop();
    }

    /**
     * OK sends the amount to the terminal: a refused card shows the terminal's reason and stores nothing; OK again,
     * the paid answer stores the sale, and the terminal's result is kept under the ticket's uid for its refund.
     */
    @Test
    public void theTerminalTakesTheAmountAndItsAnswerStoresTheSale() {
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        TextView card = (TextView) methods.getAdapter().getView(3, null, methods);
        assertEquals("Card HK", card.getText().toString());
        card.performClick();
        terminal.setReply("{\"REJCODE\":\"51\",\"REJCODE_CN\":\"Insufficient funds\"}");
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> "Insufficient funds".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TicketDao.getInstance().queryTickets(null, null).isEmpty());

        terminal.setReply("{\"REJCODE\":\"00\",\"TRACE_NO\":\"000002\",\"REF_NO\":\"R000002\",\"BUSINESS_ID\":\"100100001\"}");
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        long uid = tickets.get(0).getSdkTicket().getUid();
        // A card sale (business id 100100001) of 18.00 HKD, in cents, with the ticket's uid as its order number.
        String pay = terminal.requests().get(1);
        assertTrue(pay, pay.contains("\"BUSINESS_ID\":100100001") && pay.contains("\"AMOUNT\":\"000000001800\"")
                && pay.contains("\"CURRENCY\":\"HKD\"") && pay.contains("\"TRANS_ORDER_NO\":\"" + uid + "\""));
        List<UnionPayResult> results = UnionPayResultDao.INSTANCE.query("ticketUid=?", new String[]{String.valueOf(uid)});
        assertTrue(results.get(0).getPayRes(), results.get(0).getPayRes().contains("\"REJCODE\":\"00\""));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"payMethodCode\":-3221") && upload.contains("\"amount\":18.0,"));
    }
}
