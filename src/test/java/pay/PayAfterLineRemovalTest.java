package pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import app.db.CashierDao;
import app.db.DatabaseHelper;
import app.db.ProductDao;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import sale.SaleGridTest;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/** Issue 9 job 1: a sale with a line removed (after a manager's grant) is paid and stored at the amount of the lines left. */
@RunWith(RobolectricTestRunner.class)
public class PayAfterLineRemovalTest {

    @Before
    public void till() {
        Till.setUp();
        SdkProduct cake = new SdkProduct(70002L);
        cake.setName("Cheese cake");
        cake.setBarcode("23456");
        cake.setSellPrice(new BigDecimal("22.00"));
        cake.setSellPrice2(new BigDecimal("22.00"));
        cake.setStock(new BigDecimal("10"));
        cake.setEnable(1);
        ProductDao.getInstance().saveProduct(cake);
        // The shop's manager, who may delete sale lines, as the device keeps its cashiers.
        CashierDao.getInstance().createTable();
        DatabaseHelper.getDatabase().execSQL("INSERT OR REPLACE INTO cashier (uid, jobNumber, content) VALUES (?, ?, ?)",
                new Object[]{5001L, "9001", "{\"uid\":5001,\"jobNumber\":\"9001\",\"name\":\"Manager\",\"password\":\"1234\","
                        + "\"sdkCashierAuths\":[1533391464052506157]}"});
    }

    @Test
    public void theRestOfTheSaleIsStoredAfterALineWasRemoved() throws InterruptedException {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        // Two lines: 1.5 kg of rye (18.00) and 1 kg of cheese cake (22.00).
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        Thread.sleep(600);
        BarcodeScanner.scan("2123456010008");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 2);
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = sale.findViewById(R.id.sale_ls);
            return list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView lines = sale.findViewById(R.id.sale_ls);
        Thread.sleep(600);
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.del_iv).performClick();
        SaleGridTest.authorize(sale, "9001", "1234");
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        BigDecimal left = RamStatic.PosSession.sellingData.products.get(0).getAmount();

        Thread.sleep(600);
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()) != null
                && sale.findViewById(R.id.pay_method_gv) != null);
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        ((TextView) methods.getAdapter().getView(0, null, methods)).performClick();
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        assertEquals(0, left.compareTo(tickets.get(0).getSdkTicket().getTotalAmount()));
    }
}
