package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.pax.poslink.PosLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.db.CustomPayMethodDao;
import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseExtPayActivity;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import testing.Backend;

/**
 * The pay method's kind comes with its data from the backend (the stand-in's catalogue: "PAX card"
 * paxPosLink), is kept on the device, and the pay screen takes the payment on the kind's device (FaceKindTest: face pay).
 */
@RunWith(RobolectricTestRunner.class)
public class PayKindTest {

    /** The pay screen of 1.5 kg of rye (18.00), once the session's download has stored the method; the method tapped. */
    static MainActivity choose(String name) {
        Till.setUp();
        MainActivity sale = Till.payScreen(() -> Backend.waitFor(() -> CustomPayMethodDao.getInstance().queryMethods(null, null)
                .stream().anyMatch(m -> name.equals(m.getName()))), "2112345015007");
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if (name.equals(((SdkCustomerPayMethod) methods.getAdapter().getItem(i)).getName())) {
                methods.getAdapter().getView(i, null, methods).performClick();
            }
        }
        return sale;
    }

    /** choose, then OK. */
    static MainActivity payWith(String name) {
        MainActivity sale = choose(name);
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        return sale;
    }

    /** A PAX-kind method: the terminal screen takes 18.00 (1800 cents) on the PAX terminal; its approval stores the sale. */
    @Test
    public void aPaxKindMethodPaysOnThePaxTerminal() {
        MainActivity sale = payWith("PAX card");
        ShadowActivity.IntentForResult asked = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals(BaseExtPayActivity.class.getName(), asked.intent.getComponent().getClassName());
        BaseExtPayActivity terminal = Robolectric.buildActivity(BaseExtPayActivity.class, asked.intent).setup().get();
        Backend.waitFor(terminal::isFinishing);
        shadowOf(sale).receiveResult(asked.intent, shadowOf(terminal).getResultCode(), shadowOf(terminal).getResultIntent());

        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        assertTrue(PosLink.processed.toString(), PosLink.processed.get(PosLink.processed.size() - 1).endsWith(" 1800"));
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"payMethodCode\":-3001") && upload.contains("\"amount\":18.0,"));
    }
}
