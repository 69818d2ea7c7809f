/*
 * Checks that a password typed on the member's password screen reaches the backend. The profile's
 * button only records an activity-for-result intent under Robolectric, so the test builds the
 * password screen from that intent. It then hands the screen's result back to the sale activity by
 * hand. Only that handed-back result makes the profile send the update and show its toast.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerDetailFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerPasswordSettingActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;

/**
 * The member's password: the profile's password button opens the password screen; the new password it
 * returns is sent to the backend for the member and the profile tells that it changed.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void till() {
        Members.setUp();
    }

    @Test
    public void theProfileChangesTheMembersPassword() {
        MainActivity sale = Till.payScreenOfOneSale();
        CustomerDetailFragment profile = Members.profile(sale);

        Members.tap(profile.getView().findViewById(R.id.password_edit_btn));
        // Under Robolectric the tap starts nothing and only records the intent. The intent is kept
        // so the result can later be matched to this request.
        ShadowActivity.IntentForResult opened = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals(CustomerPasswordSettingActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Built from the same intent, the screen gets whatever extras the profile put in, as if it
        // had been launched.
        CustomerPasswordSettingActivity screen = Robolectric.buildActivity(CustomerPasswordSettingActivity.class, opened.intent)
                .setup().get();
        ((EditText) screen.findViewById(R.id.password_et)).setText("6789");
        Members.tap(screen.findViewById(R.id.ok_btn));
        // Finishing shows the OK tap set a result and closed the screen, so the result code and
        // intent read below are the screen's own.
        assertTrue(screen.isFinishing());

        // receiveResult matches the pending request by this intent and runs the sale's result
        // handling with the screen's code and data. Without it no request is sent.
        shadowOf(sale).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String body = Till.sentRequest("customer/updateCustomerPassword");
        // The body must carry both the typed "6789" and the member's uid.
        assertTrue(body, body.contains("6789") && body.contains(String.valueOf(Members.MEMBER_UID)));
        // The text is taken from the resources, so the check follows the string as the app shows
        // it.
        String changed = RuntimeEnvironment.getApplication().getString(R.string.customer_password_changed_success);
        // The toast comes after the backend's reply, which arrives asynchronously, hence the wait.
        Backend.waitFor(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
    }
}
