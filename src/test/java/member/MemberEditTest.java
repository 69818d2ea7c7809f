package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerEditActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/**
 * The profile's menu opens the member's edit screen; the cashier renames the member and saves; the
 * backend receives the update with the new name, the edit screen closes and the profile shows the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberEditTest {

    @Before
    public void till() {
        Members.setUp();
        // The shop's manager, who may edit members.
        Members.manager(1369619075620716937L);
    }

    @Test
    public void theProfileMenuEditsTheMembersName() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        // The signed-in cashier may not edit members: the manager grants it (permission 1369619075620716937).
        CustomerEditActivity edit = Members.editScreen(sale, profile);

        EditText name = edit.findViewById(R.id.name_et);
        assertEquals(Members.MEMBER_PHONE, ((EditText) edit.findViewById(R.id.tel_et)).getText().toString());
        name.setText("Alice Brown");
        Members.tap(edit.findViewById(R.id.ok_btn));

        Backend.waitFor(edit::isFinishing);
        String body = Backend.get().requests().stream().filter(r -> r.path.endsWith("pos/v1/customer/updateCustomer"))
                .findFirst().get().body;
        assertTrue(body, body.contains("Alice") && body.contains("Brown") && body.contains(String.valueOf(Members.MEMBER_UID)));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        Intent result = shadowOf(edit).getResultIntent();
        shadowOf(sale).receiveResult(edit.getIntent(), Activity.RESULT_OK, result);
        Backend.waitFor(() -> "Alice Brown".equals(Members.text(profile.getView(), R.id.name_tv)));
    }
}
