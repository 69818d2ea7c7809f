package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerEditActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/**
 * Issue 8 job 2: the profile's menu opens the member's edit screen; the cashier renames the member and saves; the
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

        Members.tap(profile.getView().findViewById(R.id.action_1_tv));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Members.tap(menu.getContentView().findViewById(R.id.edit_ll));
        // The signed-in cashier may not edit members: the manager grants it (permission 1369619075620716937).
        Members.grant(Members.fragment(sale, AuthDialogFragment.class));
        // The edit screen is opened for a result (request 12354) that the profile takes back.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Backend.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(sale).getNextStartedActivityForResult();
            if (next != null && CustomerEditActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        CustomerEditActivity edit = Robolectric.buildActivity(CustomerEditActivity.class, opened[0].intent)
                .setup().get();

        EditText name = edit.findViewById(R.id.name_et);
        Backend.waitFor(() -> "Alice".equals(name.getText().toString()));
        assertEquals(Members.MEMBER_PHONE, ((EditText) edit.findViewById(R.id.tel_et)).getText().toString());
        name.setText("Alice Brown");
        Members.tap(edit.findViewById(R.id.ok_btn));

        Backend.waitFor(edit::isFinishing);
        String body = Backend.get().requests().stream().filter(r -> r.path.endsWith("pos/v1/customer/updateCustomer"))
                .findFirst().get().body;
        assertTrue(body, body.contains("Alice") && body.contains("Brown") && body.contains(String.valueOf(Members.MEMBER_UID)));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        Intent result = shadowOf(edit).getResultIntent();
        shadowOf(sale).receiveResult(opened[0].intent, Activity.RESULT_OK, result);
        Backend.waitFor(() -> "Alice Brown".equals(Members.text(profile.getView(), R.id.name_tv)));
    }
}
