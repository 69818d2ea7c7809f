package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import app.db.PrepaidCardRuleDao;
import cn.valririo.www.mo.SdkPrepaidCardRule;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import sale.SaleGridTest;
import stock.FlowSyncTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * Prepaid cards sold and activated from the bar menu "Buy prepaid card": the card typed in is found
 * (not yet activated, its rule kept on the device), the first pay method (cash) is granted by the manager and the
 * backend activates the card at the rule's price; the slip is printed. A card that is already active is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidCardSaleTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("prepaid-card.bin");

    @Before
    public void till() throws IOException {
        Members.setUp();
        // The manager may take cash (the method's uid, 1).
        Members.manager(1L);
        // The shop's prepaid card rule as the device keeps it: a 100 card sold for 90.
        SdkPrepaidCardRule rule = new SdkPrepaidCardRule();
        rule.setUid(9201L);
        rule.setCardAmount(new BigDecimal("100"));
        rule.setSellPrice(new BigDecimal("90"));
        rule.setEnable(1);
        PrepaidCardRuleDao.getInstance().save(rule);
    }

    /** Scrolls the sale screen's bar until this menu is in view and taps it. */
    public static void barMenu(MainActivity sale, int name) {
        RecyclerView bar = sale.findViewById(R.id.menu_rv);
        Backend.waitFor(() -> bar.getAdapter() != null);
        for (int i = 0; i < bar.getAdapter().getItemCount() && FlowSyncTest.findText(bar, sale.getString(name)) == null; i++) {
            bar.scrollToPosition(i);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        FlowSyncTest.barItem(sale, sale.getString(name)).performClick();
    }

    private static void search(PrepaidCardFragment buy, String number) {
        ((EditText) buy.getView().findViewById(R.id.keyword_et)).setText(number);
        Members.tap(buy.getView().findViewById(R.id.search_btn));
    }

    /** Opens the bar's "Buy prepaid card"; returns its screen once it shows. */
    static PrepaidCardFragment buyScreen(MainActivity sale) {
        barMenu(sale, R.string.buy_prepaid_card);
        Backend.waitFor(() -> Members.fragment(sale, PrepaidCardFragment.class) != null
                && Members.fragment(sale, PrepaidCardFragment.class).getView() != null);
        return Members.fragment(sale, PrepaidCardFragment.class);
    }

    /**
     * The backend finds the card P0101 not activated, under the rule 9201: it is sold for 90 in cash (the first pay method),
     * which the manager of this job number and password grants; the backend activates it and the slip is printed.
     */
    static void sellCardForCash(MainActivity sale, PrepaidCardFragment buy, ReceiptPrinter printer, String jobNumber,
                                String password) {
        // The backend's card P0101 is not active yet, under rule 9201.
        search(buy, "P0101");
        Backend.waitFor(() -> Members.text(buy.getView(), R.id.card_number_tv).equals("1"));
        assertTrue(Members.text(buy.getView(), R.id.amount_tv).endsWith("90"));

        Members.tap(buy.getView().findViewById(R.id.ok_tv));
        WarningDialogFragment confirm = Members.fragment(sale, WarningDialogFragment.class);
        Members.tap(((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The signed-in cashier may not take cash: the manager grants the payment.
        Backend.waitFor(() -> Members.fragment(sale, AuthDialogFragment.class) != null);
        SaleGridTest.authorize(sale, jobNumber, password);

        BackendStub backend = Backend.get();
        Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("prepaidCard/batchActivateCard")));
        String body = backend.requests().stream().filter(r -> r.path.endsWith("prepaidCard/batchActivateCard"))
                .findFirst().get().body;
        assertTrue(body, body.contains("770101") && body.contains("\"payMethodRealCode\":1") && body.contains("90"));
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("P0101"));
    }

    @Test
    public void aCardNotYetActiveIsSoldForCash() throws IOException {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        PrepaidCardFragment buy = buyScreen(sale);
        // The backend's card P0001 is active already: it is not sold again.
        search(buy, "P0001");
        String active = sale.getString(R.string.prepaid_card_is_active);
        Backend.waitFor(() -> active.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Members.text(buy.getView(), R.id.card_number_tv));

        sellCardForCash(sale, buy, printer, "9001", "1234");
    }
}
