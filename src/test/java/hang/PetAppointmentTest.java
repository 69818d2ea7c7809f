package hang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api.ApiConfig;
import app.db.AreaDao;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.pet.AppointProductSearchFragment;
import cn.valririo.www.valririo_pos_android_new.activity.pet.PetAppointmentDetailActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkRestaurantArea;
import pay.Till;
import settings.FileStore;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * The bar menu "Menu appointment" lists the pet houses (the restaurant's tables); a house opens its
 * appointment: a pet's stay is created (after the room's bookings are checked) and its protocol printed; a stay over
 * a booking of the same room is refused.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class PetAppointmentTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("pet-protocol.bin");

    @Before
    public void tillWithPetHouses() throws IOException {
        petHouses();
    }

    /** A till whose shop keeps one area of pet houses (K1) and its foster protocol, as the device keeps them. */
    public static void petHouses() throws IOException {
        Till.setUp();
        // The shop's pet houses as the device keeps them: one area with one house.
        AreaDao.getInstance().save(GsonUtil.getGson().fromJson("{\"uid\":880000,\"name\":\"Kennels\",\"sdkRestaurantTables\":"
                + "[{\"uid\":880001,\"name\":\"K1\",\"restaurantAreaUid\":880000,\"restaurantAreaName\":\"Kennels\"}]}", SdkRestaurantArea.class));
        // The store's foster protocol, as the device keeps it.
        Files.write(new File(FileStore.dataDir, "pet_protocol").toPath(), "Foster #{宠物名字} of #{会员姓名}\n".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aPetStayIsCreatedAndItsProtocolPrinted() {
        PetAppointmentDetailActivity house = bookHouse();
        house.findViewById(R.id.ok_btn).performClick();
        String create = Till.sentRequest("appointment/create");
        assertTrue(create, create.contains("\"markNumber\":880001") && create.contains("\"serviceObjectName\":\"Rex\""));
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Foster Rex of Bob"));
        assertTrue(house.isFinishing());
    }

    /** A booking of the same room over the chosen time refuses the stay: nothing is created. */
    @Test
    public void aStayOverABookingOfTheRoomIsRefused() throws IOException {
        PetAppointmentDetailActivity house = bookHouse();
        BackendStub backend = roomBookedNow();
        try {
            house.findViewById(R.id.ok_btn).performClick();
            Backend.waitFor(() -> house.getString(R.string.pet_room_time_conflict).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(backend.requests().stream().anyMatch(r -> r.path.endsWith("appointment/create")));
            assertFalse(house.isFinishing());
        } finally {
            backend.stop();
        }
    }

    /** After a refusal over a booking, the pet's name typed again is the one the stay is created with. */
    @Test
    public void aPetNameTypedAgainAfterARefusalIsTheOneSent() throws IOException {
        PetAppointmentDetailActivity house = bookHouse();
        BackendStub backend = roomBookedNow();
        try {
            house.findViewById(R.id.ok_btn).performClick();
            Backend.waitFor(() -> house.getString(R.string.pet_room_time_conflict).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.stop();
            ApiConfig.setBaseUrl(Backend.get().getUrl());
        }

        ((EditText) house.findViewById(R.id.pet_name_tv)).setText("Max");
        ClickUtil.resetLastClick();
        int before = Backend.get().requests().size();
        house.findViewById(R.id.ok_btn).performClick();
        String create = Till.sentRequest("appointment/create", before);
        assertTrue(create, create.contains("\"serviceObjectName\":\"Max\""));
    }

    /** A stand-in whose appointments hold a booking of the booked house's room from an hour ago to an hour on. */
    private static BackendStub roomBookedNow() throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        return Backend.answering("pos/v1/appointment/queryAppointmentByPage", "{\"pageSize\":500,\"totalSize\":1,"
                + "\"appointments\":[{\"uid\":990002,\"appointmentType\":1,\"markNumber\":880001,\"areaNumber\":880000,\"status\":0,"
                + "\"beginDateTime\":\"" + format.format(new Date(now - 3600000)) + "\",\"endDateTime\":\""
                + format.format(new Date(now + 3600000)) + "\"}]}");
    }

    /** From the sale screen's bar menu: the house K1 is opened, Bob's dog Rex booked for the Rye loaf service (OK is left to the test). */
    static PetAppointmentDetailActivity bookHouse() {
        PetAppointmentDetailActivity house = firstHouse();
        ((EditText) house.findViewById(R.id.input_customer_name_tv)).setText("Bob");
        ((EditText) house.findViewById(R.id.pet_name_tv)).setText("Rex");
        ((EditText) house.findViewById(R.id.input_customer_phone_tv)).setText("1390000000");
        house.findViewById(R.id.choose_pet_project_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AppointProductSearchFragment) house.currentFragment).pick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The user's next tap (OK) comes after the screen's double-tap guard.
        ClickUtil.resetLastClick();
        return house;
    }

    /** Signs in; the sale screen's bar menu "Appointment" lists the pet houses, and the first one opens to its stay. */
    public static PetAppointmentDetailActivity firstHouse() {
        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        HangOrderTest.barItem(sale, sale.getString(R.string.menu_appointment)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView houses = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        houses.performItemClick(houses.getAdapter().getView(0, null, houses), 0, 0);
        return Screens.next(sale, PetAppointmentDetailActivity.class);
    }
}
