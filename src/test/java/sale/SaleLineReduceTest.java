package sale;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.db.CustomPayMethodDao;
import app.db.ProductDao;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.vo.SdkProduct;
import pay.Till;
import testing.Screens;

/**
 * The sale list's delete button on a line of two cheese cakes (22.00 each) takes one off, after a
 * manager's grant; the sale is then paid and stored at the one cake left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SaleLineReduceTest {

    @Before
    public void tillWithCatalogue() {
        new SaleGridTest().tillWithCatalogue();
        // A till sells at the second sell price.
        SdkProduct cake = ProductDao.getInstance().findByUid(70002L);
        cake.setSellPrice2(new BigDecimal("22.00"));
        ProductDao.getInstance().saveProduct(cake);
        CustomPayMethodDao.getInstance().save(Till.method(1L, 1, "Cash"));
    }

    @Test
    public void aLineReducedByOneIsChargedForWhatIsLeft() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SaleGridTest.tapProduct(main, "Cheese cake");
        SaleGridTest.tapProduct(main, "Cheese cake");
        SaleGridTest.deleteLine(main, "Cheese cake");
        assertEquals(0, BigDecimal.ONE.compareTo(RamStatic.PosSession.sellingData.products.get(0).getQty()));

        Thread.sleep(600);
        Till.openPayScreen(main);
        Till.payInCash(main);

        assertEquals(new BigDecimal("22.00"), TicketDao.getInstance().queryTickets(null, null).get(0).getSdkTicket().getTotalAmount().setScale(2));
    }
}
