package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import app.db.TicketDao;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.pet.PetAppointmentDetailActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import hang.PetAppointmentTest;
import testing.Backend;

/**
 * Issue 22 job 2 (what is left), the prepay: a pet stay booked with a prepay opens the pay screen in prepay mode
 * (hasPrepay, prepayMethod); the prepay taken goes back to the stay, which is created with its payment. No sale is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentPrepayTest {

    @Test
    public void aStaysPrepayIsTakenAndSentWithTheStay() throws Exception {
        PetAppointmentTest houses = new PetAppointmentTest();
        houses.tillWithPetHouses();
        try {
            // The house K1 booked for Bob's dog Rex, as the appointment test books it.
            Method book = PetAppointmentTest.class.getDeclaredMethod("bookHouse");
            book.setAccessible(true);
            PetAppointmentDetailActivity house = (PetAppointmentDetailActivity) book.invoke(null);
            ((EditText) house.findViewById(R.id.input_prepayamount_et)).setText("50");
            house.findViewById(R.id.ok_btn).performClick();
            Backend.waitFor(() -> Till.fragment(house, PayFragment.class) != null && house.findViewById(R.id.pay_confirm_btn) != null);
            assertEquals("50", ((EditText) house.findViewById(R.id.real_take_et)).getText().toString().replaceAll("\\.0*$", ""));
            house.findViewById(R.id.pay_confirm_btn).performClick();

            Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("appointment/create")));
            String create = Till.request("appointment/create");
            assertTrue(create, create.contains("\"payments\":[{\"amount\":50") && create.contains("\"payMethod\":1,"));
            assertTrue(TicketDao.getInstance().queryTickets(null, null).isEmpty());
        } finally {
            houses.stopPrinter();
        }
    }
}
