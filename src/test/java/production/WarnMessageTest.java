/*
 * Opens the warning messages from the menu, marks the first one read and follows it to the Make
 * screen. Marking sends the message's status update, and the row then shows the read label with
 * its button disabled. Handling loads the process flow page before MakeActivity is started with
 * the warned sheet and make type 1.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.valririo.www.mo.process.v1.WorkSheet;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MakeActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.WarnMessageActivity;
import testing.Backend;
import testing.Screens;

/** The warning messages: mark one read, jump to its sheet's Make screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class WarnMessageTest {

    @Test
    public void warningIsMarkedReadAndOpensItsSheetInMake() {
        MenuActivity menu = Screens.menu();
        // The warning icon is tapped only after it has turned activated.
        Flow.waitFor(() -> menu.findViewById(R.id.warn_iv).isActivated());
        Flow.screen(menu, R.id.warn_iv).performClick();
        WarnMessageActivity warnings = Screens.next(menu, WarnMessageActivity.class);
        View message = Flow.row(warnings, R.id.message_rv, 0);
        assertEquals("SC202401010001", Flow.text(message, R.id.bill_no_tv));
        // The first message is an overtime warning, so its overtime label is visible.
        assertEquals(View.VISIBLE, message.findViewById(R.id.type_overtime_tv).getVisibility());
        assertEquals(warnings.getString(R.string.make_read), Flow.text(message, R.id.make_read_tv));

        message.findViewById(R.id.make_read_tv).performClick();
        String body = Flow.request("erpProductionMessage/updateStatus");
        // Message 1 is sent with status 1, the read state.
        assertTrue(body, body.contains("\"id\":1") && body.contains("\"status\":1"));
        Flow.waitFor(() -> warnings.getString(R.string.read).equals(
                Flow.text(Flow.row(warnings, R.id.message_rv, 0), R.id.make_read_tv)));
        // Once the message is read, its button shows the read label and can no longer be tapped.
        assertFalse(Flow.row(warnings, R.id.message_rv, 0).findViewById(R.id.make_read_tv).isEnabled());

        Flow.row(warnings, R.id.message_rv, 0).findViewById(R.id.handle_tv).performClick();
        // Handling first loads the process flow page (isAIModel 2), and only then is Make started.
        Flow.request("erpProcessFlow/getProcessFlowPage", b -> b.contains("\"isAIModel\":2"));
        Intent make = Flow.started(warnings);
        assertEquals(MakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("JG-0001", ((WorkSheet) make.getSerializableExtra("workSheet")).getBillNo());
        // makeType 1 is what a warning opens Make with; the work sheets' output button opens it
        // with 2.
        assertEquals(1, make.getIntExtra("makeType", 0));
    }
}
