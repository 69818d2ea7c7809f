package pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.comm.CommInputDialog;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import testing.Backend;

/**
 * A group-buy coupon pays on the pay screen. The backend's pay method "Group coupon" is of the coupon
 * kind; tapped, it asks for the coupon's code, whose type and coupon are looked up and whose use is calculated for the
 * method; the payment by it is then the amount due less the coupon's discount, and carries the coupon's use.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPayTest {

    static void typeCoupon(MainActivity sale, String code) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) Till.fragment(sale, CommInputDialog.class).getDialog();
        Till.firstField(ask.getWindow().getDecorView()).setText(code);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theCouponsAmountIsTakenOffTheSale() {
        MainActivity sale = PayKindTest.choose("Group coupon");
        typeCoupon(sale, "GB-7001");
        Backend.waitFor(() -> "Tuangou coupon calculated success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Till.request("thirdCoupon/queryCouponType"), Till.request("thirdCoupon/queryCouponType").contains("GB-7001"));
        String calculate = Till.request("thirdCoupon/calculateConsume");
        assertTrue(calculate, calculate.contains("GB-7001") && calculate.contains("-3004"));
        sale.findViewById(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.pay_confirm_btn).performClick();

        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        // 18.00 due, the coupon's 5.00 off: the coupon payment takes 13.00, names the coupon's consume order, and the
        // ticket's discount details name the coupon used.
        assertTrue(upload, upload.contains("\"payMethodCode\":-3004") && upload.contains("\"amount\":13.0,")
                && upload.contains("\"localOrderNo\":\"GB-ORDER-1\""));
        assertTrue(upload, upload.contains("\"activityName\":\"Cake voucher\",\"discountTimes\":1,\"discountTotalAmount\":5,"));
    }
}
