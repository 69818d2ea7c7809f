package ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.db.AppointmentDao;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.pet.PetAppointmentDetailActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import hang.PetAppointmentTest;
import pay.Till;
import testing.Backend;

/** The pet houses of the bar's appointment menu open a house's stay to edit; its check-in reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class PetCheckInTest {

    @Test
    public void theHousesStayIsCheckedIn() throws IOException {
        // The shop's pet house K1, and the stay booked in it, as the device keeps them.
        PetAppointmentTest.petHouses();
        AppointmentDao.getInstance().save(GsonUtil.getGson().fromJson("{\"uid\":990001,\"appointmentType\":1,\"markNumber\":880001,"
                + "\"areaNumber\":880000,\"status\":0,\"customerName\":\"Bob\",\"serviceObjectName\":\"Rex\",\"customerTel\":\"1390000000\","
                + "\"beginDateTime\":\"2026-01-01 10:00:00\",\"endDateTime\":\"2026-01-02 10:00:00\"}", Appointment.class));

        PetAppointmentDetailActivity house = PetAppointmentTest.firstHouse();

        house.findViewById(R.id.check_in_btn).performClick();
        String checkIn = Till.sentRequest("appointment/checkIn");
        assertTrue(checkIn, checkIn.contains("\"appointmentUid\":990001"));
        // The stay is received (table state 10), kept so on the device.
        Backend.waitFor(house::isFinishing);
        assertEquals(Integer.valueOf(10), AppointmentDao.getInstance().findByUid(990001L).get(0).getTableState());
    }
}
