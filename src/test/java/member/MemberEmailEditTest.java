package member;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerEditActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/** The member's edit screen (as in MemberEditTest): an email typed there goes to the backend with the update. */
@RunWith(RobolectricTestRunner.class)
public class MemberEmailEditTest {

    @Test
    public void theEditedEmailIsSentWithTheUpdate() {
        Members.setUp();
        // The shop's manager, who may edit members.
        Members.manager(1369619075620716937L);
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerEditActivity edit = Members.editScreen(sale, Members.profile(sale));

        ((EditText) edit.findViewById(R.id.email_et)).setText("alice@example.com");
        Members.tap(edit.findViewById(R.id.ok_btn));

        Backend.waitFor(edit::isFinishing);
        String body = Till.request("pos/v1/customer/updateCustomer");
        assertTrue(body, body.contains("alice@example.com"));
    }
}
