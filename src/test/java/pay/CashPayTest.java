package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.db.DatabaseHelper;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkTicketItem;
import dao.TicketItemDao;
import helper.TicketSaver;
import testing.Backend;
import testing.ReceiptPrinter;

/** A sale paid in cash on the pay screen, with change. */
@RunWith(RobolectricTestRunner.class)
public class CashPayTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("pay-cash.bin");

    private MainActivity sale;

    @Before
    public void till() throws IOException {
        Till.setUp();
    }

    @After
    public void closeSale() {
        // The sale screen stops hearing the bus (the scanner) as it would on closing; the next case opens its own.
        if (sale != null) {
            BusProvider.getInstance().unregister(sale);
        }
    }

    /** 18.00 paid with 50 in cash: 32.00 change, the ticket stored, uploaded and its receipt printed. */
    @Test
    public void aSalePaidInCashGivesChangeAndIsStoredUploadedAndPrinted() {
        sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        TextView cash = (TextView) methods.getAdapter().getView(0, null, methods);
        assertEquals("Cash", cash.getText().toString());
        cash.performClick();
        EditText taken = sale.findViewById(R.id.real_take_et);
        assertEquals("18", taken.getText().toString().replaceAll("\\.0*$", ""));
        // The customer hands over 50: typed and confirmed on the keyboard, then OK.
        taken.setText("50");
        taken.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView change = sale.findViewById(R.id.pay_change_tv);
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        assertEquals("32.00", change.getText().toString().replaceAll("[^0-9.]", ""));
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        assertEquals(0, new BigDecimal("18").compareTo(tickets.get(0).getSdkTicket().getTotalAmount()));
        // 50 taken, 32 given back: the cash payment is the 18 paid.
        assertEquals(0, new BigDecimal("50").compareTo(tickets.get(0).getTakeMoney()));
        assertEquals(0, new BigDecimal("32").compareTo(tickets.get(0).getChangeMoney()));
        // The sale is uploaded with its line, its total and its cash payment of 18.
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"sn\":\"" + tickets.get(0).getSdkTicket().getSn() + "\""));
        assertTrue(upload, upload.contains("\"payMethodCode\":1,") && upload.contains("\"totalAmount\":18.0,"));
        assertTrue(upload, upload.contains("\"amount\":18.0,") && !upload.contains("\"amount\":50"));
        assertTrue(upload, upload.contains("\"productUid\":70001") && upload.contains("\"quantity\":1.5"));
        // The receipt is printed on the receipt printer (the stand-in), with the sale's line.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        String receipt = printer.receivedText(StandardCharsets.UTF_8);
        assertTrue(receipt, receipt.contains(tickets.get(0).getSdkTicket().getSn()) && receipt.matches("(?s).*Rye loaf +1\\.5 +18\\b.*"));
        // The receipt is fed past its last line before its one cut (the printer cuts after each job).
        String cut = "\u001dV\u0001";
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.ISO_8859_1).contains(cut));
        String job = java.util.Arrays.stream(printer.receivedText(StandardCharsets.ISO_8859_1).split(cut, -1))
                .filter(part -> part.contains("Rye loaf")).findFirst().get();
        assertTrue(job, job.endsWith("\n\n\n"));
    }

    /**
     * The ticket the checkout built for a cash sale, stored again once its row is gone while its line stays (a line with
     * the same uid is in the item table, whose uid is UNIQUE): its line cannot be stored, so no ticket row is left for it.
     */
    @Test
    public void aTicketWhoseLineCannotBeStoredLeavesNoTicketRow() {
        sale = Till.payScreenOfOneSale();
        PayFragment pay = Till.fragment(sale, PayFragment.class);
        Till.payInCash(sale);
        Ticket ticket = pay.ticketUtil.getTicket();
        String[] uid = {String.valueOf(ticket.getSdkTicket().getUid())};
        // Uploaded (state 0): the sale's background work on the ticket is done.
        Backend.waitFor(() -> TicketDao.getInstance().queryTickets("uid=?", uid).get(0).getSentState() == 0);
        List<SdkTicketItem> lines = TicketItemDao.getInstance().queryItems("ticketUid=?", uid);
        assertEquals(1, lines.size());
        DatabaseHelper.getDatabase().delete("ticket", "uid=?", uid);

        assertFalse(TicketSaver.saveTicket(ticket, lines, pay.ticketUtil.getTicketExt()));
        assertEquals(0L, DatabaseHelper.count("ticket", "uid=?", uid));
    }
}
