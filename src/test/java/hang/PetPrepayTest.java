package hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.pet.PetAppointmentDetailActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import testing.Backend;
import testing.ReceiptPrinter;

/** Pet appointments from the bar menu: a stay booked with a prepay (on a till with pet houses). */
@RunWith(RobolectricTestRunner.class)
public class PetPrepayTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("pet-prepay.bin");

    @Before
    public void tillWithPetHouses() throws IOException {
        PetAppointmentTest.petHouses();
    }

    /**
     * The prepay: a stay booked with a prepay opens the pay screen in prepay mode (hasPrepay,
     * prepayMethod); the prepay taken goes back to the stay, which is created with its payment. No sale is stored.
     */
    @Test
    public void aStaysPrepayIsTakenAndSentWithTheStay() {
        PetAppointmentDetailActivity house = PetAppointmentTest.bookHouse();
        ((EditText) house.findViewById(R.id.input_prepayamount_et)).setText("50");
        int before = Backend.get().requests().size();
        house.findViewById(R.id.ok_btn).performClick();
        Backend.waitFor(() -> Till.fragment(house, PayFragment.class) != null && house.findViewById(R.id.pay_confirm_btn) != null);
        assertEquals("50", ((EditText) house.findViewById(R.id.real_take_et)).getText().toString().replaceAll("\\.0*$", ""));
        house.findViewById(R.id.pay_confirm_btn).performClick();

        String create = Till.sentRequest("appointment/create", before);
        assertTrue(create, create.contains("\"payments\":[{\"amount\":50") && create.contains("\"payMethod\":1,"));
        assertTrue(TicketDao.getInstance().queryTickets(null, null).isEmpty());
    }
}
