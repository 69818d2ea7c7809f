package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * Returning the card: the backend suggests refunding 100 of the member's 120 (10 of it gift money); the
 * cashier confirms the return and the warning that the suggestion differs; the balance is booked off (-100 refunded,
 * -20 gift), the profile shows 0, the receipt printer prints the return slip and the shift counts -100 and -20 paid back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnCardTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("return-card.bin");

    @Before
    public void till() throws IOException {
        Members.setUp();
    }

    @Test
    public void theCardIsReturnedAndTheBalanceRefunded() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        Members.tap(profile.getView().findViewById(R.id.return_card_btn));
        Backend.waitFor(() -> Members.fragment(sale, WarningDialogFragment.class) != null);
        WarningDialogFragment returnCard = Members.fragment(sale, WarningDialogFragment.class);
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("customer/calculateSuggestionRefundBalance")));
        Members.tap(((AlertDialog) returnCard.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Backend.waitFor(() -> Members.fragment(sale, WarningDialogFragment.class) != null
                && Members.fragment(sale, WarningDialogFragment.class) != returnCard);
        Members.tap(((AlertDialog) Members.fragment(sale, WarningDialogFragment.class).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE));

        String body = Till.sentRequest("auth/pad/customer/recharge/");
        assertTrue(body, body.contains(String.valueOf(Members.MEMBER_UID)) && body.contains("-100") && body.contains("-20"));
        Backend.waitFor(() -> "0".equals(Members.text(profile.getView(), R.id.balance_tv).replace(".00", "")));
        // The return slip (the member refund slip of the printer specs): the member, the balance 120 and the 100 refunded.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).matches("(?s).*Alice\n.*\\D120\n.*\\D100\n.*"));
        // The shift books the return as money paid out (the handover adds it to the cash due): -100, and -20 of gift.
        assertEquals("-100.00/-20.00", RamStatic.cashierData.getCustomerReturnAmount().setScale(2) + "/"
                + RamStatic.cashierData.getCustomerReturnGiftAmount().setScale(2));
    }
}
