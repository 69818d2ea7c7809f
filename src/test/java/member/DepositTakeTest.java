/*
 * Drives a member's deposit pick-up from a sale's pay screen. The member's profile is reached
 * through Members, and its deposit-out button opens the take dialog. The test checks the deposit
 * query the backend receives, the first listed row and its selection. It then checks that
 * confirming closes the dialog and sends a take request carrying the customer, product and
 * quantity.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.deposit.PopDepositProductTakeDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/**
 * Deposited goods: the profile's deposit-out button asks the backend for the member's deposits and lists
 * them (product and quantity left); the cashier picks the goods to take and confirms; they are taken out of the deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTakeTest {

    @Before
    public void till() {
        Members.setUp();
    }

    @Test
    public void theMembersDepositedGoodsAreListedAndPicked() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        Members.tap(profile.getView().findViewById(R.id.customer_detail_deposit_out));
        // Backend.waitFor polls until the dialog fragment is attached, because reading it straight
        // after the tap could find null.
        Backend.waitFor(() -> Members.fragment(sale, PopDepositProductTakeDialogFragment.class) != null);
        // The deposit query's body must name the member found by phone, 880001
        // (Members.MEMBER_UID).
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("productDeposit/queryCustomerDeposit")
                && r.body.contains(String.valueOf(Members.MEMBER_UID))));
        PopDepositProductTakeDialogFragment take = Members.fragment(sale, PopDepositProductTakeDialogFragment.class);
        View content = take.getDialog().getWindow().getDecorView();
        ListView goods = content.findViewById(R.id.product_lv);
        // With no view to recycle, the adapter builds a fresh row for position 0, so its texts
        // show what the adapter holds for the first deposit.
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("Deposited cake", Members.text(row, R.id.product_name_tv));
        assertEquals("2", Members.text(row, R.id.remain_tv));

        goods.performItemClick(row, 0, 0);
        // The row is built anew after the click, so the activated flag it shows must come from the
        // adapter's own state and not from the row view clicked.
        assertTrue(goods.getAdapter().getView(0, null, goods).findViewById(R.id.root_ll).isActivated());
        Members.tap(content.findViewById(R.id.ok_btn));
        // The fragment lookup returns null once confirming has removed the dialog.
        Backend.waitFor(() -> Members.fragment(sale, PopDepositProductTakeDialogFragment.class) == null);
        // The goods picked are taken out of the deposit: the cake, its 2 left, for the member.
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("productDeposit/takeDepositSupportFromChainStore")));
        String taken = Till.request("productDeposit/takeDepositSupportFromChainStore");
        // The take request must carry the customer uid 660001, the product 770001 and the whole
        // quantity left, 2.
        assertTrue(taken, taken.contains("\"customerUid\":660001") && taken.contains("\"productUid\":770001")
                && taken.contains("\"depositQuantity\":2"));
    }
}
