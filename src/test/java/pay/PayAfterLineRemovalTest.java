/*
 * Scans two weighed products after the sign-in and removes the first row of the sale list, which a
 * grant must allow. It then pays the rest in cash and checks that the only stored ticket's total
 * equals the amount of the line left in the session's selling data. Set-up saves the second
 * product and the manager whose grant is used.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.ProductDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import member.Members;
import sale.SaleGridTest;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** A sale with a line removed (after a manager's grant) is paid and stored at the amount of the lines left. */
@RunWith(RobolectricTestRunner.class)
public class PayAfterLineRemovalTest {

    @Before
    public void till() {
        Till.setUp();
        SdkProduct cake = Till.product(70002L, "Cheese cake", "23456", "22.00");
        cake.setSellPrice2(new BigDecimal("22.00"));
        ProductDao.getInstance().saveProduct(cake);
        // The shop's manager, who may delete sale lines, as the device keeps its cashiers.
        Members.manager(1533391464052506157L);
    }

    @Test
    public void theRestOfTheSaleIsStoredAfterALineWasRemoved() throws InterruptedException {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // Two lines: 1.5 kg of rye (18.00) and 1 kg of cheese cake (22.00).
        BarcodeScanner.scan("2112345015007");
        // Each scan is confirmed through the session's product list before the next action, so the
        // lines arrive one at a time.
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        // These 600 ms pauses are real time, not looper time, so the real clock moves between the
        // scan, the delete tap and the pay screen.
        Thread.sleep(600);
        BarcodeScanner.scan("2123456010008");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 2);
        // The list is filled on the main looper, so each poll idles the looper first; two lines in
        // the session do not yet mean two rows in the list.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = sale.findViewById(R.id.sale_ls);
            return list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView lines = sale.findViewById(R.id.sale_ls);
        Thread.sleep(600);
        // The delete icon of row 0 starts the removal, and the grant that follows is answered with
        // 9001 and 1234.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.del_iv).performClick();
        SaleGridTest.authorize(sale, "9001", "1234");
        // One line left proves the removal took effect; its amount, read now, is the total the
        // ticket must have.
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        BigDecimal left = RamStatic.PosSession.sellingData.products.get(0).getAmount();

        Thread.sleep(600);
        Till.openPayScreen(sale);
        Till.payInCash(sale);

        // compareTo ignores scale, so a line amount of 22 matches a ticket total of 22.00.
        assertEquals(0, left.compareTo(Till.onlyTicket().getSdkTicket().getTotalAmount()));
    }
}
