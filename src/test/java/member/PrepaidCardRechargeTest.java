/*
 * Moves P0001's 50 balance to the member from the profile. The test turns on prepaid cards in the
 * settings before the sale screen is built. It then opens the recharge screen from the profile,
 * searches the card, and tries 60, which is refused on the till. Next it sends 50, confirms the
 * dialog that follows the reply, and waits for the printed slip. The ReceiptPrinter rule collects
 * what the till prints for that last check.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.prepaidCard.PrepaidCardRechargeFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * A prepaid card's balance moved to the member: with prepaid cards in use (the setting
 * prepaidCardEnabled, loaded at the session start) the profile offers it; the card typed in is found (P0001, 50 left);
 * more than it holds is refused, its whole balance is sent to the member and the slip is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaidCardRechargeTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("prepaid-card-recharge.bin");

    @Before
    public void till() throws IOException {
        Members.setUp();
        // This is committed in the setup, ahead of Till.payScreenOfOneSale, so it is in force when
        // the session loads its settings.
        Till.settings().putBoolean("prepaidCardEnabled", true).commit();
    }

    @Test
    public void aCardBalanceIsMovedToTheMember() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);
        View button = profile.getView().findViewById(R.id.prepaidcard_recharge_btn);
        // The button shows only because of the setting committed above.
        assertEquals(View.VISIBLE, button.getVisibility());
        Members.tap(button);
        Backend.waitFor(() -> Members.fragment(sale, PrepaidCardRechargeFragment.class) != null
                && Members.fragment(sale, PrepaidCardRechargeFragment.class).getView() != null);
        View recharge = Members.fragment(sale, PrepaidCardRechargeFragment.class).getView();
        ((EditText) recharge.findViewById(R.id.keyword_et)).setText("P0001");
        Members.tap(recharge.findViewById(R.id.search_btn));
        // The card's section becomes visible only once the search answer arrives.
        Backend.waitFor(() -> recharge.findViewById(R.id.prepaid_ll).getVisibility() == View.VISIBLE);
        assertEquals("P0001", Members.text(recharge, R.id.card_number_tv));

        // More than the card holds is refused.
        ((TextView) recharge.findViewById(R.id.recharge_amount_tv)).setText("60");
        Members.tap(recharge.findViewById(R.id.ok_btn));
        // 60 is above the 50 left, so the till refuses with this toast.
        assertEquals(sale.getString(R.string.prepaid_card_balance_not_enough), ShadowToast.getTextOfLatestToast());
        // No transfer request went out, so the refusal happened on the till before any call to the
        // backend.
        assertFalse(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("transferCardBalanceToCustomer")));

        ((TextView) recharge.findViewById(R.id.recharge_amount_tv)).setText("50");
        // The second attempt ticks this checkbox and sends 50, exactly the card's balance.
        Members.tap(recharge.findViewById(R.id.checkbox));
        Members.tap(recharge.findViewById(R.id.ok_btn));
        String body = Till.sentRequest("transferCardBalanceToCustomer");
        // The request names the card by uid 770001, the backend's id for P0001, not by the number
        // typed.
        assertTrue(body, body.contains("\"customerUid\":" + Members.MEMBER_UID) && body.contains("\"cardUid\":770001")
                && body.contains("\"transferBalance\":50"));
        // The dialog appears after the transfer's reply; its positive button leads on to the slip.
        Backend.waitFor(() -> Members.fragment(sale, WarningDialogFragment.class) != null);
        Members.tap(((AlertDialog) Members.fragment(sale, WarningDialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The printed bytes are read as UTF-8 text; the member's name "Alice" on it shows the slip
        // for this transfer was printed.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Alice"));
    }
}
