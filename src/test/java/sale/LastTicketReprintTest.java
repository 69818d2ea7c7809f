package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.RamStatic;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * The sale area shows the last ticket (its amount) while the next sale is rung up; tapping it reprints
 * the ticket once a manager has granted the reprint.
 */
@RunWith(RobolectricTestRunner.class)
public class LastTicketReprintTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("last-ticket.bin");

    @Before
    public void tillWithPrinter() throws IOException {
        Till.setUp();
        // The sale screen shows the last ticket (the switch as the device keeps it).
        Till.settings().putBoolean("lastTicketEnabled", true).commit();
        // The shop's manager, who may reprint tickets.
        Members.manager(1369619075620792870L);
    }

    @Test
    public void theLastTicketShownWithTheNextSaleIsReprintedAfterAManagersGrant() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View lastTicket = main.findViewById(R.id.last_ticket_info_rl);
        BarcodeScanner.scan("2112345015007");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.checkout_action_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.currentFragment.getView().findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sn = TicketDao.getInstance().findLatestTicket().getSdkTicket().getSn();
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains(sn));
        int printed = printer.receivedText(StandardCharsets.UTF_8).length();

        // The next sale: its first line brings up the last ticket, 18.00 paid exactly.
        BarcodeScanner.scan("2112345015007");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RamStatic.PosSession.sellingData.products.size());
        assertEquals(View.VISIBLE, lastTicket.getVisibility());
        assertEquals(main.getString(R.string.last_ticket_amount_save, "$18"),
                ((TextView) main.findViewById(R.id.last_ticket_info_tv)).getText().toString());

        lastTicket.performClick();
        SaleGridTest.authorize(main, "9001", "1234");

        assertEquals(main.getString(R.string.reprint_success), ShadowToast.getTextOfLatestToast());
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).substring(printed).contains(sn));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8).substring(printed).contains("Rye loaf"));
    }
}
