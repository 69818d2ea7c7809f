/*
 * Saves a pet house and a booked stay whose 10 prepay was paid with method 13, signs in and scans
 * one product. It then picks the first house from the appointment menu and finishes the stay into
 * the sale from the detail screen. Checkout shows 8 left, which is paid in cash. The ticket must
 * total 18, hold one cash payment of 8 with code 1, and be linked to stay 990003, and the upload
 * must carry the same figures.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;

import app.config.RamStatic;
import app.db.AppointmentDao;
import app.db.TicketDao;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.pet.PetAppointmentDetailActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkTicketPayment;
import hang.PetAppointmentTest;
import member.PrepaidCardSaleTest;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/**
 * The prepay split: a pet stay whose 10.00 prepay was taken by WeChat when it was booked is finished
 * into the sale (SellingManager.setAppointment: its prepay is the sale's prepayPayment); the pay screen takes the
 * remaining 8.00 of the 18.00 sale in cash, and the ticket's total counts both (CheckoutTicket adds the prepay).
 */
@RunWith(RobolectricTestRunner.class)
public class PrepaySplitTest {

    @Test
    public void aStaysPrepayPaysPartOfTheSaleAndCashTheRest() throws IOException {
        // The pet house K1 and the stay booked in it with its prepay of 10.00 paid by WeChat, as the device keeps them.
        PetAppointmentTest.petHouses();
        // The stay is saved through the DAO before the sign-in, so it already exists when the
        // appointment menu lists the houses.
        AppointmentDao.getInstance().save(GsonUtil.getGson().fromJson("{\"uid\":990003,\"appointmentType\":1,\"markNumber\":880001,"
                + "\"areaNumber\":880000,\"status\":0,\"customerName\":\"Bob\",\"serviceObjectName\":\"Rex\",\"prepayAount\":10,"
                + "\"payments\":[{\"paymentId\":\"770001\",\"amount\":10,\"payMethod\":13}],"
                + "\"beginDateTime\":\"2026-01-01 10:00:00\",\"endDateTime\":\"2026-01-02 10:00:00\"}", Appointment.class));

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2112345015007");
        // The scanned line must be in the sale before the stay is finished into it, so that the
        // sale's 18.00 is already there.
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        PrepaidCardSaleTest.barMenu(sale, R.string.menu_appointment);
        // The menu's dialog is shown through the main looper, so the looper is idled before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView houses = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // performItemClick with row 0's view and position 0 fires the list's item listener as a
        // tap on the first house would.
        houses.performItemClick(houses.getAdapter().getView(0, null, houses), 0, 0);
        PetAppointmentDetailActivity house = Screens.next(sale, PetAppointmentDetailActivity.class);
        house.findViewById(R.id.finish_btn).performClick();
        // Waiting until the detail screen finishes ensures the stay is in the sale before checkout
        // opens.
        Backend.waitFor(house::isFinishing);

        sale.findViewById(R.id.checkout_action_tv).performClick();
        // The test waits for both the fragment and its method grid, because the fragment can be
        // attached before its views exist.
        Backend.waitFor(() -> Till.fragment(sale, PayFragment.class) != null && sale.findViewById(R.id.pay_method_gv) != null);
        // 18.00 less the 10.00 prepay leaves 8 due, and stripping ".0*" at the end reads 8.00 as
        // "8".
        assertEquals("8", ((EditText) sale.findViewById(R.id.real_take_et)).getText().toString().replaceAll("\\.0*$", ""));
        Till.payInCash(sale);

        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        Ticket ticket = Till.onlyTicket();
        assertEquals(0, new BigDecimal("18").compareTo(ticket.getSdkTicket().getTotalAmount()));
        // The ticket holds one payment row, yet its total is 18: 8 in cash plus the 10 prepay,
        // which is not stored as a ticket payment here.
        assertEquals(1, ticket.getSdkTicketpayments().size());
        SdkTicketPayment cash = ticket.getSdkTicketpayments().get(0);
        assertEquals(Integer.valueOf(1), cash.getPayMethodCode());
        assertEquals(0, new BigDecimal("8").compareTo(cash.getAmount()));
        // The sale is the stay's.
        assertEquals(Collections.singletonList(990003L), TicketDao.getInstance().getAppointmentUids(ticket.getSdkTicket().getUid()));
        String upload = Till.sentRequest("ticket/addTickets");
        assertTrue(upload, upload.contains("\"totalAmount\":18.0,") && upload.contains("\"payMethodCode\":1,")
                && upload.contains("\"amount\":8.0,"));
    }
}
