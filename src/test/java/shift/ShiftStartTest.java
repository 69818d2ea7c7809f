package shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.config.RamStatic;
import app.db.HandoverDao;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.HandoverActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.mo.SdkHandover;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.Screens;

/** The shift that the sign-in opens (its opening row and its number) and the shift cut-off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ShiftStartTest {

    /** Each sign-in opens a shift with its opening row; the second shift on the device is handed over as number 2. */
    @Test
    public void theSignInOpensAShiftNumberedAfterTheShiftsHandedOver() {
        Till.setUp();
        MainActivity first = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        List<SdkHandover> opened = HandoverDao.getInstance().queryHandovers("action=?", new String[]{"0"});
        assertEquals(1, opened.size());
        assertEquals(RamStatic.cashierData.getLoginDatetime(), opened.get(0).getStartDatetime());
        assertEquals(1001L, opened.get(0).getCashierUid());
        int before = Backend.get().requests().size();
        handOver(first);
        assertTrue(handoverRequest(before, 0).contains("\"number\":\"1\""));

        MainActivity second = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        assertEquals(2, HandoverDao.getInstance().queryHandovers("action=?", new String[]{"0"}).size());
        handOver(second);
        String body = handoverRequest(before, 1);
        assertTrue(body, body.contains("\"number\":\"2\"") && body.contains("\"startDatetime\":\"" + RamStatic.cashierData.getLoginDatetime()));
    }

    /** The device kept the cashier's shift opened before today's cut-off: the sign-in goes on with it and hands it over. */
    @Test
    public void aShiftOpenedBeforeTheCutOffIsHandedOverAtTheSignIn() {
        Till.setUp();
        RamStatic.cashierData = new CashierData(new SdkCashier(1001L));
        HandoverDao.getInstance().insertHandover(0, "2000-01-01 08:00:00", RamStatic.cashierData.getLoginCashier());
        Till.settings().putBoolean("shiftCutoffEnabled", true).putInt("shiftCutoffHour", 0).putInt("shiftCutoffMinute", 0).commit();

        MainActivity sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        HandoverActivityNew handover = Screens.next(sale, HandoverActivityNew.class);
        String time = ((TextView) handover.findViewById(R.id.time_tv)).getText().toString();
        assertTrue(time, time.contains("2000-01-01 08:00:00"));
    }

    /** From the sale screen: the bar's handover, then its handover button. */
    private static void handOver(MainActivity sale) {
        FlowSyncTest.barItem(sale, sale.getString(R.string.menu_handover)).performClick();
        HandoverActivityNew handover = Screens.next(sale, HandoverActivityNew.class);
        int handedOver = HandoverDao.getInstance().queryHandovers("action=?", new String[]{"1"}).size();
        ClickUtil.resetLastClick();
        handover.findViewById(R.id.handover_btn).performClick();
        // Under the store's handover template (downloaded at the sign-in) the result is posted half a second later.
        Backend.waitFor(() -> HandoverDao.getInstance().queryHandovers("action=?", new String[]{"1"}).size() == handedOver + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.waitFor(handover::isFinishing);
        // Logged out: the sign-in opens again.
        Screens.next(handover, WelcomeActivity.class);
        // The closed screens stop hearing the bus, as they would once destroyed.
        BusProvider.getInstance().unregister(handover);
        BusProvider.getInstance().unregister(sale);
    }

    /** The body of the index-th handover request after the first skipped requests. */
    private static String handoverRequest(int skipped, int index) {
        return Backend.get().requests().stream().skip(skipped).filter(r -> r.path.endsWith("auth/pad/cashier/handover/"))
                .skip(index).findFirst().orElseThrow(AssertionError::new).body;
    }
}
