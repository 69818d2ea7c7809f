package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerPasswordDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.loss_repost.CustomerRenewCardFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.loss_repost.CustomerRenewCardWarningDialog;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * A lost card replaced: the profile's card-to-card button (for a cashier with that permission) opens the
 * replacement; the new card's member is looked up, the move confirmed with the old member's password; the backend moves
 * the balance and the coupons, and the receipt printer prints both members.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRenewalTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("renew.bin");

    @Before
    public void till() throws IOException {
        Members.setUp();
    }

    @Test
    public void theOldCardsBalanceMovesToTheNewMember() {
        MainActivity sale = Till.payScreenOfOneSale();
        // The signed-in cashier may move a card to another (permission 1546936744130384099), once the download set its own.
        Screens.catalogueDownloaded();
        RamStatic.cashierData.getLoginCashier().setSdkCashierAuths(new ArrayList<>(Collections.singletonList(1546936744130384099L)));
        CustomerDetailFragment profile = Members.profile(sale);
        View button = profile.getView().findViewById(R.id.card_to_card_recharge_btn);
        assertEquals(View.VISIBLE, button.getVisibility());

        Members.tap(button);
        Backend.waitFor(() -> Members.fragment(sale, CustomerRenewCardFragment.class) != null
                && Members.fragment(sale, CustomerRenewCardFragment.class).getView() != null);
        View renew = Members.fragment(sale, CustomerRenewCardFragment.class).getView();
        assertEquals("Alice", Members.text(renew, R.id.from_customer_name_tv));
        Members.tap(renew.findViewById(R.id.add_to_customer_ll));
        // The lookup leaves out the old card's member: the stand-in's second member is taken.
        Members.search(Members.fragment(sale, CustomerLoginDialogFragment.class), "13800000002");
        Backend.waitFor(() -> "Bob".equals(Members.text(renew, R.id.to_customer_name_tv)));

        confirm(sale, renew);

        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("customer/coupons/transfer/")));
        String body = Backend.get().requests().stream().filter(r -> r.path.endsWith("customer/card2card/recharge/"))
                .findFirst().get().body;
        assertTrue(body, body.contains("880001") && body.contains("880002") && body.contains("120"));
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Bob"));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8).contains("Alice"));
        // The slip gives the points moved, the old card's (Alice's 300), not the new member's own (Bob's 0);
        // the coupons line follows the points line.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains(sale.getString(R.string.renew_card_recharge_coupon_str)));
        String slip = printer.receivedText(StandardCharsets.UTF_8);
        assertTrue(slip, slip.contains(sale.getString(R.string.renew_card_recharge_point_str) + "300"));
    }

    /** The replacement's OK, its warning confirmed and the old member's password (123456) given. */
    static void confirm(MainActivity sale, View renew) {
        Members.tap(renew.findViewById(R.id.ok_btn));
        Members.tap(((AlertDialog) Members.fragment(sale, CustomerRenewCardWarningDialog.class).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE));
        AlertDialog password = (AlertDialog) Members.fragment(sale, CustomerPasswordDialogFragment.class).getDialog();
        List<EditText> fields = new ArrayList<>();
        Members.collect(password.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText("123456");
        Members.tap(password.getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
