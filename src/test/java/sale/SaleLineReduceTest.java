package sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import pay.Till;
import testing.Backend;
import testing.Screens;

/**
 * Issue 7 job 2: the sale list's delete button on a line of two cheese cakes (22.00 each) takes one off, after a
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
        View root = main.getWindow().getDecorView();
        View cake = SaleGridTest.find(root, R.id.product_rv, "Cheese cake");
        SaleGridTest.itemOf(cake).performClick();
        Thread.sleep(600);
        SaleGridTest.itemOf(cake).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView saleList = root.findViewById(R.id.sale_ls);
        Thread.sleep(600);
        SaleGridTest.cellOf(saleList, SaleGridTest.find(root, R.id.sale_ls, "Cheese cake")).findViewById(R.id.del_iv).performClick();
        SaleGridTest.authorize(main, "9001", "1234");
        assertEquals(0, BigDecimal.ONE.compareTo(RamStatic.PosSession.sellingData.products.get(0).getQty()));

        Thread.sleep(600);
        main.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()) != null
                && main.findViewById(R.id.pay_method_gv) != null);
        GridView methods = main.findViewById(R.id.pay_method_gv);
        ((TextView) methods.getAdapter().getView(0, null, methods)).performClick();
        main.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new BigDecimal("22.00"), TicketDao.getInstance().queryTickets(null, null).get(0).getSdkTicket().getTotalAmount().setScale(2));
    }
}
