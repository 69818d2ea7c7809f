package member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.ChargeRuleDao;
import app.db.DatabaseHelper;
import cn.valririo.www.valririo_pos_android_new.activity.customer.BuyShoppingCardFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import sale.SaleGridTest;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * A shopping card sold to the member: the profile's button, granted by the manager, lists the shop's
 * shopping card rules; the cashier picks the 100 card and confirms with the first pay method (cash); the backend books
 * the sale under the rule, the member's cards are fetched and the receipt printer prints the slip.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCardSaleTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("shopping-card.bin");

    @Before
    public void till() throws IOException {
        Members.setUp();
        // The manager may sell to members (permission 1376285462371437378) and take cash (the method's uid, 1).
        Members.manager(1376285462371437378L, 1L);
        // The shop's shopping card rule as the device keeps it (charge type 1): 100 for a card, open to every member.
        ChargeRuleDao.getInstance();
        DatabaseHelper.getDatabase().execSQL("INSERT INTO chargerule (uid, chargeType, enable, customerCategoryUid, requireAmount,"
                + " giftAmount, giftType, giftShoppingCardRuleName) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{9101L, 1, 1, 0, "100", "0", 1, "Card 100"});
    }

    @Test
    public void aShoppingCardOfOneHundredIsSoldForCash() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        Members.tap(profile.getView().findViewById(R.id.buy_shopping_card_btn));
        AlertDialog grant = SaleGridTest.authorize(sale, "9001", "1234");
        Backend.waitFor(() -> Members.fragment(sale, BuyShoppingCardFragment.class) != null
                && Members.fragment(sale, BuyShoppingCardFragment.class).getView() != null);
        BuyShoppingCardFragment buy = Members.fragment(sale, BuyShoppingCardFragment.class);
        ListView rules = buy.getView().findViewById(R.id.pass_product_list);
        Backend.waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getCount() == 1);
        rules.performItemClick(rules.getAdapter().getView(0, null, rules), 0, 0);
        // The rule's pay methods are listed again and the first one picked once they are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        Members.tap(buy.getView().findViewById(R.id.ok_btn));

        Members.grantPayment(sale, grant);
        String body = Till.sentRequest("auth/pad/customer/recharge/");
        assertTrue(body, body.contains("9101") && body.contains("\"rechargeMoney\":\"100\"")
                && body.contains(String.valueOf(Members.MEMBER_UID)));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("shoppingCard/queryCustomerShoppingCards")));
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("100.00"));
        assertTrue(printer.receivedText(StandardCharsets.UTF_8).contains("Alice"));
    }
}
