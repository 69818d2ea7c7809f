/*
 * Checks that asking for an online payment's QR code sends that code to the customer display. The
 * display is attached before the sale and detached after each case. The test waits for the pay
 * screen's QR text before it reads the latest entry the display showed.
 */
package pay;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stubs.lcd.CustomerDisplay;
import testing.Backend;

/** The customer display (device stand-in) shows the pay screen's QR code to the customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDisplayTest {

    private CustomerDisplay display;

    @Before
    public void tillWithACustomerDisplay() {
        Till.setUp();
        display = CustomerDisplay.attach();
    }

    @After
    public void unplug() {
        CustomerDisplay.detach();
    }

    @Test
    public void theQrCodeOfAnOnlinePaymentIsSentToTheCustomerDisplay() {
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        // Position 1 of the method grid is taken as the online method. Its adapter view is clicked
        // as a tap would.
        methods.getAdapter().getView(1, null, methods).performClick();
        sale.findViewById(R.id.pay_qr_btn).performClick();

        TextView qr = sale.findViewById(R.id.pay_qr_tv);
        // The QR text filling in shows that the answer has arrived, so the display is read only
        // after it.
        Backend.waitFor(() -> qr.getText().length() > 0);
        assertEquals("lcd_bitmap weixin://stub/pay/STUB-QR-1 null", display.shown().get(display.shown().size() - 1));
    }
}
