package ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.history.RefundProductActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;
import testing.Screens;

/** On a new user's till (nothing stored but the till switch), one loaf of a cash sale of two is refunded from the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PartRefundTest {

    @Test
    public void oneLoafOfTheDownloadedCatalogueIsRefunded() throws InterruptedException {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // Two downloaded Sourdough loaves (15.00 each) tapped on the grid, paid in cash.
        SaleGridTest.tapProduct(sale, "Sourdough loaf");
        SaleGridTest.tapProduct(sale, "Sourdough loaf");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1
                && RamStatic.PosSession.sellingData.products.get(0).getQty().intValue() == 2);
        Till.openPayScreen(sale);
        TicketHistory.payInCash(sale, "30");

        int before = Backend.get().requests().size();
        RefundProductActivity refund = TicketHistory.refundOne(TicketHistory.history(sale));

        // The refund screen closes, the device keeps the refund ticket, and it (one loaf, 15.00) reaches the backend.
        Backend.waitFor(refund::isFinishing);
        assertEquals(1, TicketDao.getInstance().queryTickets("refund=?", new String[]{"1"}).size());
        String sent = Till.sentRequest("ticket/addTickets", before);
        assertTrue(sent, sent.contains("\"refund\":1") && sent.contains("\"quantity\":1,")
                && sent.contains("\"totalAmount\":15,") && sent.contains("\"isWholeTicketRefund\":0"));
    }
}
