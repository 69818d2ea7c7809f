package ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.db.AppointmentDao;
import app.db.AreaDao;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.pet.PetAppointmentDetailActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkRestaurantArea;
import pay.Till;
import testing.Backend;
import testing.Screens;

/** Issue 19 item 5: the pet houses of the bar's appointment menu open a house's stay to edit; its check-in reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class PetCheckInTest {

    @Test
    public void theHousesStayIsCheckedIn() {
        Till.setUp();
        // The shop's pet house K1, and the stay booked in it, as the device keeps them.
        AreaDao.getInstance().save(GsonUtil.getGson().fromJson("{\"uid\":880000,\"name\":\"Kennels\",\"sdkRestaurantTables\":"
                + "[{\"uid\":880001,\"name\":\"K1\",\"restaurantAreaUid\":880000,\"restaurantAreaName\":\"Kennels\"}]}", SdkRestaurantArea.class));
        AppointmentDao.getInstance().save(GsonUtil.getGson().fromJson("{\"uid\":990001,\"appointmentType\":1,\"markNumber\":880001,"
                + "\"areaNumber\":880000,\"status\":0,\"customerName\":\"Bob\",\"serviceObjectName\":\"Rex\",\"customerTel\":\"1390000000\","
                + "\"beginDateTime\":\"2026-01-01 10:00:00\",\"endDateTime\":\"2026-01-02 10:00:00\"}", Appointment.class));

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        TicketHistory.barItem(sale, sale.getString(R.string.menu_appointment)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView houses = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        houses.performItemClick(houses.getAdapter().getView(0, null, houses), 0, 0);
        PetAppointmentDetailActivity house = Screens.next(sale, PetAppointmentDetailActivity.class);

        house.findViewById(R.id.check_in_btn).performClick();
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("appointment/checkIn")));
        String checkIn = Backend.get().requests().stream().filter(r -> r.path.endsWith("appointment/checkIn")).findFirst().get().body;
        assertTrue(checkIn, checkIn.contains("\"appointmentUid\":990001"));
        // The stay is received (table state 10), kept so on the device.
        Backend.waitFor(house::isFinishing);
        assertEquals(Integer.valueOf(10), AppointmentDao.getInstance().findByUid(990001L).get(0).getTableState());
    }
}
