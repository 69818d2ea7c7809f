package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** Wipe-zero on the pay screen (one test a class: the app's statics live on in a JVM). */
@RunWith(RobolectricTestRunner.class)
public class WipeZeroTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** 14.81 due: wipe-zero drops the cents, 14 is paid in cash, stored and uploaded. */
    @Test
    public void wipeZeroDropsTheCents() {
        MainActivity sale = Till.payScreenOfOneSale("2112345012347");
        EditText taken = sale.findViewById(R.id.real_take_et);
        assertEquals("14.81", taken.getText().toString());
        sale.findViewById(R.id.pay_wipe_zero_btn).performClick();
        assertEquals("14", taken.getText().toString());
        Till.payInCash(sale);

        Ticket ticket = Till.onlyTicket();
        assertEquals(0, new BigDecimal("14").compareTo(ticket.getSdkTicket().getTotalAmount()));
        String upload = Till.sentRequest("ticket/addTickets");
        assertTrue(upload, upload.contains("\"totalAmount\":14.0,") && upload.contains("\"amount\":14.0,"));
    }
}
