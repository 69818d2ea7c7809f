/*
 * Signs in to a till, scans two scale labels of product 70001, waits until both are sale lines,
 * then opens checkout and confirms payment; it then checks that one ticket is stored and that the
 * product's stock fell by both weights.
 */
package sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.ProductDao;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** A sale of two scale labels of one product (two lines), paid: both weights leave the stock. */
@RunWith(RobolectricTestRunner.class)
public class SaleStockTest {

    @Test
    public void bothLinesOfOneProductAreTakenOffItsStock() {
        Till.setUp();
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // 1.5 kg and 2 kg of rye (10 in stock).
        BarcodeScanner.scan("2112345015007");
        BarcodeScanner.scan("2112345020007");
        // Checkout starts only once both scans are sale lines; otherwise the ticket could hold one
        // weight.
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 2);
        sale.findViewById(R.id.checkout_action_tv).performClick();
        // The confirm button is clicked only after the pay screen has laid it out, since
        // findViewById would return null before then.
        Backend.waitFor(() -> sale.currentFragment instanceof PayFragment && sale.findViewById(R.id.pay_confirm_btn) != null);
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        // Runs the main thread's posted work, so the ticket and stock are saved before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Both lines go into one ticket, not one ticket each.
        assertEquals(1, TicketDao.getInstance().queryTickets(null, null).size());
        BigDecimal stock = ProductDao.getInstance().findByUid(70001L).getStock();
        // Expected stock is 10 − 1.5 − 2 = 6.5; compareTo ignores scale, so 6.500 also passes.
        assertEquals(stock.toPlainString(), 0, new BigDecimal("6.5").compareTo(stock));
    }
}
