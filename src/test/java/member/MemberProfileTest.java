/*
 * Checks the member lookup reached from the pay screen. Tapping the Member balance pay method with
 * no member on the sale shows a toast and opens the lookup, and a phone search opens the profile
 * with the backend's balance and points. The profile's choose button then sets the sale's member.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/**
 * On the pay screen the member balance needs a member: the cashier is told to choose one, looks the
 * member up by phone, and the member's profile shows the balance and points from the backend; its choose button
 * makes the member the sale's member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest {

    @Before
    public void till() {
        Members.setUp();
    }

    @Test
    public void theMemberLookedUpByPhoneShowsTheProfileAndIsChosenForTheSale() {
        MainActivity sale = Till.payScreenOfOneSale();
        // The sale starts with no member, which is what makes the balance method ask for one.
        assertNull(RamStatic.PosSession.sellingData.customer);

        CustomerLoginDialogFragment lookup = Members.memberBalance(sale);
        // ShadowToast reads the latest toast Robolectric captured, and the expected text comes
        // from the app's resources rather than a copy of the wording.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_customer_first),
                ShadowToast.getTextOfLatestToast());
        assertNotNull(lookup);
        // lookUp types the phone into the dialog's first EditText, presses its positive button and
        // polls until the profile fragment has a view.
        CustomerDetailFragment profile = Members.lookUp(sale, lookup, Members.MEMBER_PHONE);

        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("queryCustomerPageByEqualsCondition")
                && r.body.contains(Members.MEMBER_PHONE)));
        View root = profile.getView();
        assertEquals("Alice", Members.text(root, R.id.name_tv));
        assertEquals(Members.MEMBER_PHONE, Members.text(root, R.id.phone_tv));
        // Removing ".00" lets the check pass whether the balance shows as 120 or 120.00, and the
        // points line below works the same way with 300.
        assertEquals("120", Members.text(root, R.id.balance_tv).replace(".00", ""));
        assertEquals("300", Members.text(root, R.id.point_tv).replace(".00", ""));

        // A direct performClick skips the 600 ms pause of Members.tap, so the main looper is idled
        // next to run what the click posted before the session is read.
        root.findViewById(R.id.choose_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Members.MEMBER_UID, RamStatic.PosSession.sellingData.customer.getUid());
    }
}
