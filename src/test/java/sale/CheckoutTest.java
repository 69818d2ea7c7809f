/*
 * Rings up one scanned item, then pays it through the pay fragment. Afterwards it checks that one
 * ticket is saved, the product's stock is updated, the ticket is uploaded and the saved ticket's
 * sent state becomes 0. The main looper is idled after each tap, because the screen handles scans
 * and clicks through posted work.
 */
package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.db.ProductDao;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stubs.backend.BackendStub;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** The sale checked out from the cart's pay button: the ticket is saved and the stock updated. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void payingTheSaleSavesTheTicketAndUpdatesTheStock() {
        BackendStub backend = Backend.get();
        // Till.setUp prepares the till before sign-in.
        Till.setUp();

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2112345015007");
        shadowOf(Looper.getMainLooper()).idle();
        // Only requests made after this count are searched for the ticket upload, so earlier
        // requests cannot match.
        int before = backend.requests().size();

        sale.findViewById(R.id.checkout_action_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current fragment is passed as the failure message, so a failure shows which screen
        // came up instead of the pay screen.
        assertTrue(String.valueOf(sale.currentFragment), sale.currentFragment instanceof PayFragment);
        sale.currentFragment.getView().findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Saved locally, the stock taken off, and uploaded: the backend accepts it (sent state 0; a refusal leaves 6).
        assertEquals(1, TicketDao.getInstance().queryTickets(null, null).size());
        // Product 70001's stock must read 8.5 once the 1.5 sold has been taken off.
        assertEquals(0, new BigDecimal("8.5").compareTo(ProductDao.getInstance().findByUid(70001L).getStock()));
        String body = Till.sentRequest("pos/v1/ticket/addTickets", before);
        assertTrue(body, body.contains("\"productUid\":70001") && body.contains("\"quantity\":1.5")
                && body.contains("\"payMethod\":\"Cash\"") && body.contains("\"totalAmount\":18.0"));
        // The upload finishes in the background, so the sent state is polled rather than read
        // once.
        Backend.waitFor(() -> TicketDao.getInstance().queryTickets(null, null).get(0).getSentState() == 0);
    }
}
