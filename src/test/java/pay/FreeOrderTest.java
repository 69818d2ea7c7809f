package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The whole order given away on the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrderTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** The discount switch gives the whole order away: the free-order row shows and nothing is due. */
    @Test
    public void freeOrderLeavesNothingToPay() {
        MainActivity sale = Till.payScreenOfOneSale();
        sale.findViewById(R.id.pay_discount_switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sale.findViewById(R.id.free_order_ll).getVisibility());
        assertEquals("0", ((EditText) sale.findViewById(R.id.real_take_et)).getText().toString());
        Till.payInCash(sale);

        assertEquals(0, BigDecimal.ZERO.compareTo(Till.onlyTicket().getSdkTicket().getTotalAmount()));
        // Uploaded with its 18.00 line, a total of 0 and a cash payment of 0.
        String upload = Till.sentRequest("ticket/addTickets");
        assertTrue(upload, upload.contains("\"totalAmount\":0.0,") && upload.contains("\"amount\":0.0,"));
        assertTrue(upload, upload.contains("\"productUid\":70001") && upload.contains("\"totalAmount\":18,"));
    }
}
