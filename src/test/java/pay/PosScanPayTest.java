/*
 * Pays a sale by scanning the customer's code. The test chooses WeChat and confirms, then builds
 * the scanner screen from the intent the sale screen started for a result. It types a code and the
 * done action, hands the scanner's result back to the sale screen, and checks the posscanclient
 * request and the stored ticket. Robolectric only records a started activity, so the test carries
 * out the for-result round trip itself.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.List;

import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.WaitOnlinePayScannerActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Backend;

/** Online pay where the till scans the customer's pay code (OnlinePayApi posscanclient). */
@RunWith(RobolectricTestRunner.class)
public class PosScanPayTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** WeChat and OK: the scanner screen reads the customer's code, it is sent with the amount, "paid" stores the sale. */
    @Test
    public void theCustomersCodeIsScannedSentAndThePaidSaleStored() {
        MainActivity sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        TextView wechat = (TextView) methods.getAdapter().getView(1, null, methods);
        assertEquals("WeChat", wechat.getText().toString());
        wechat.performClick();
        // Here OK opens the scanner screen; OnlinePayTest taps the QR button instead.
        sale.findViewById(R.id.pay_confirm_btn).performClick();

        // The scanner screen opens; the scanner types the customer's code and Enter.
        ShadowActivity.IntentForResult asked = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals(WaitOnlinePayScannerActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Building the activity with the recorded intent gives the scanner the same extras the
        // sale screen sent.
        WaitOnlinePayScannerActivity scanner = Robolectric.buildActivity(WaitOnlinePayScannerActivity.class, asked.intent).setup().get();
        EditText code = findEditText(scanner);
        code.setText("134567890123456789");
        // The done action is the Enter the scanner would send; handling it finishes the screen,
        // which the next line checks.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(scanner.isFinishing());
        // receiveResult passes the scanner's result code and intent to the sale screen, as a real
        // activity result would.
        shadowOf(sale).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // The code goes to the pay service with the amount and the method; its answer (payStatus 3) stores the sale.
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        // The request is read only once the ticket exists, because the sale is stored from the
        // service's answer.
        String pay = Till.request("UnifiedPayment/posscanclient");
        assertTrue(pay, pay.contains("\"code\":\"134567890123456789\"") && pay.contains("\"paymethod\":\"WeChat\"")
                && pay.contains("\"totalAmount\":18"));
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        // compareTo ignores scale, so a stored 18.00 passes against 18.
        assertEquals(0, new BigDecimal("18").compareTo(tickets.get(0).getSdkTicket().getTotalAmount()));
    }

    /**
     * Searches only the direct children of the content view's first child, which must be a
     * LinearLayout or the cast throws; nested fields are not found. With no EditText there, the
     * AssertionError fails the test.
     */
    private static EditText findEditText(Activity activity) {
        android.view.ViewGroup root = activity.findViewById(android.R.id.content);
        LinearLayout layout = (LinearLayout) root.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) {
                return (EditText) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no code field");
    }
}
