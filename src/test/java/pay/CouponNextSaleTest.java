package pay;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import stubs.scanner.BarcodeScanner;
import testing.Backend;

/**
 * A sale's group-buy coupon ends with the sale: after a sale paid with the coupon GB-7001, the next sale paid by the
 * coupon method with no coupon typed pays its full 18.00 and names no coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponNextSaleTest {

    @Test
    public void theNextSaleCarriesNoEarlierCoupon() {
        MainActivity sale = PayKindTest.choose("Group coupon");
        CouponPayTest.typeCoupon(sale, "GB-7001");
        Backend.waitFor(() -> "Tuangou coupon calculated success".equals(ShadowToast.getTextOfLatestToast()));
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> TicketDao.getInstance().queryTickets(null, null).size() == 1
                && sale.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()) == null
                && RamStatic.PosSession.sellingData.products.isEmpty()
                && Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));

        // The second sale: 1.5 kg of rye again, the coupon method chosen, its code left empty, OK.
        int before = Backend.get().requests().size();
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        sale.findViewById(R.id.checkout_action_tv).performClick();
        Backend.waitFor(() -> sale.findViewById(R.id.pay_method_gv) != null);
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if ("Group coupon".equals(((SdkCustomerPayMethod) methods.getAdapter().getItem(i)).getName())) {
                methods.getAdapter().getView(i, null, methods).performClick();
            }
        }
        CouponPayTest.typeCoupon(sale, "");
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        String upload = Till.sentRequest("ticket/addTickets", before);
        assertTrue(upload, upload.contains("\"payMethodCode\":-3004") && upload.contains("\"amount\":18.0,"));
        assertTrue(upload, !upload.contains("GB-ORDER-1") && !upload.contains("Cake voucher"));
    }
}
