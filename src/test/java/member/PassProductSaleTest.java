package member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.RamStatic;
import app.db.PassProductDao;
import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.valririo.www.valririo_pos_android_new.activity.customer.BuyPassProductFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * A pass product sold to the member: the profile's button, granted by the manager, lists the shop's pass
 * products; the cashier picks the ten-wash card and confirms with the first pay method (cash); the backend receives
 * the purchase for the member and the product, and the receipt printer prints the pass product slip with its times and price.
 */
@RunWith(RobolectricTestRunner.class)
public class PassProductSaleTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("pass-product.bin");

    @Before
    public void till() throws IOException {
        Members.setUp();
        // The manager may sell to members (permission 1376285462371437378) and take cash (the method's uid, 1).
        Members.manager(1376285462371437378L, 1L);
        // The shop's pass product as the device keeps it, loaded into the session at once (the catalogue download at
        // the sign-in loads the kept pass products again, the stand-in's among them).
        PassProduct washes = new PassProduct();
        washes.setUid(9201L);
        washes.setProductUid(70001L);
        washes.setProductName("Ten washes");
        washes.setDescription("Ten washes");
        washes.setPrice(new BigDecimal("30"));
        washes.setTimes(10);
        washes.setEnable(1);
        PassProductDao.getInstance().createTable();
        PassProductDao.getInstance().save(washes);
        RamStatic.refreshPassProducts();
    }

    @Test
    public void aPassProductIsSoldForCash() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        Members.tap(profile.getView().findViewById(R.id.buy_pass_product_btn));
        AlertDialog grant = SaleGridTest.authorize(sale, "9001", "1234");
        Backend.waitFor(() -> Members.fragment(sale, BuyPassProductFragment.class) != null
                && Members.fragment(sale, BuyPassProductFragment.class).getView() != null);
        BuyPassProductFragment buy = Members.fragment(sale, BuyPassProductFragment.class);
        ListView products = buy.getView().findViewById(R.id.pass_product_list);
        shadowOf(Looper.getMainLooper()).idle();
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        assertTrue(Members.text(buy.getView(), R.id.info_tv).contains("Ten washes"));
        Members.tap(buy.getView().findViewById(R.id.ok_btn));

        Members.grantPayment(sale, grant);
        String body = Till.sentRequest("passproduct/buyPassProduct");
        assertTrue(body, body.contains("9201") && body.contains(String.valueOf(Members.MEMBER_UID)));
        // The slip's product line: the ten washes bought for 30.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).matches("(?s).*Ten washes +10 +30\n.*"));
    }
}
