/*
 * Checks that a free order does not carry into the next sale. The first sale is switched to free
 * and paid in cash. The test waits until it is stored, the pay screen is gone and the cart is
 * empty. The same rye label is then scanned and paid in cash, and the two tickets must include one
 * at 18.
 */
package pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stubs.scanner.BarcodeScanner;
import testing.Backend;

/** A free order ends with its sale: after a sale given away, the next sale (1.5 kg of rye again, paid in cash) is stored at its full 18.00. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrderNextSaleTest {

    @Before
    public void till() {
        Till.setUp();
    }

    @Test
    public void theNextSaleIsChargedInFull() {
        MainActivity sale = Till.payScreenOfOneSale();
        sale.findViewById(R.id.pay_discount_switch_btn).performClick();
        // Idling the main looper runs the switch's posted work before the cash payment.
        shadowOf(Looper.getMainLooper()).idle();
        Till.payInCash(sale);
        // All three conditions are awaited so that the second scan lands in an emptied sale.
        Backend.waitFor(() -> TicketDao.getInstance().queryTickets(null, null).size() == 1
                && sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()) == null
                && RamStatic.PosSession.sellingData.products.isEmpty());

        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        Till.openPayScreen(sale);
        Till.payInCash(sale);

        Backend.waitFor(() -> TicketDao.getInstance().queryTickets(null, null).size() == 2);
        // anyMatch does not rely on the query's order of the two tickets; the free one totals 0.
        assertTrue(TicketDao.getInstance().queryTickets(null, null).stream()
                .anyMatch(t -> new BigDecimal("18").compareTo(t.getSdkTicket().getTotalAmount()) == 0));
    }
}
