/*
 * Covers automatic sell-off. In the first test, the timer started with the services sends due rows
 * from the local table and pushes their time to tomorrow. In the second, ending fast mode writes
 * lines flagged for auto sell-off into that same table. Both tests enable the feature before
 * building the home. The timer is stopped after each test so its ticks do not reach the next one.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import app.config.RamStatic;
import app.db.DatabaseHelper2;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAutoSellOff;
import startup.ServiceStartup;
import testing.Backend;
import testing.Screens;

import static org.robolectric.Shadows.shadowOf;

/** Sell-off estimates: the timer started with the services sends due rows; fast mode's end stores the flags. */
@RunWith(RobolectricTestRunner.class)
public class SellOffTest {

    @After
    public void stopTimer() {
        // Stopped after each test, so a timer started by one test does not send requests during
        // the next.
        ServiceStartup.getSellOffTimer().stop();
    }

    @Test
    public void timerStartedWithTheServicesSendsDueSellOffsAndMovesThemToTomorrow() {
        // Enabled before the home is built, since the home's startup is what starts the timer.
        DeviceUtil.setEnabled("autoSellOff", true);
        Screens.menu();
        // The row's 2000 time is already past, so the first tick finds it due.
        DatabaseHelper2.getDao().replaceAll(Collections.singletonList(
                new SdkProductAutoSellOff(9301L, new BigDecimal("6"), "2000-01-01 00:00:00")));
        // The home's session start sets up the printers; their init event (type 0) starts the services and the timer.

        // The timer's first tick comes after ten seconds.
        long end = System.currentTimeMillis() + 30000;
        // Each pass runs the main looper and sleeps 50 ms. The loop ends once the estimate for
        // 9301 has been sent and its row is no longer due, and it fails after 30 s.
        while (!(sent() && due().isEmpty())) {
            assertTrue("no estimate sent", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        String body = Flow.request("pos/v1/product/estimateProductStock");
        assertTrue(body, body.contains("9301") && body.contains("\"takingStock\":6"));
        // A sent row's update time moves to midnight of tomorrow, which takes it out of due().
        assertEquals(DateUtil.getDateByOffset(1) + " 00:00:00",
                DatabaseHelper2.getDao().queryList("productUid=?", new String[]{"9301"}).get(0).getUpdateDateTime());
    }

    @Test
    public void leavingFastModeStoresTheProductsSetToSellOffAutomatically() {
        DeviceUtil.setEnabled("autoSellOff", true);
        Screens.menu();
        // The fast (estimate) mode's lines, as the sale screen holds them; its own screen is not part of this program.
        SdkProduct sdkProduct = new SdkProduct();
        sdkProduct.setUid(9302L);
        sdkProduct.setName("Croissant");
        Product line = new Product(sdkProduct, new BigDecimal("4"));
        line.setFlag(Product.FLAG_AUTO_SELL_OFF);
        // Fast mode holding a line flagged for auto sell-off is the state that reset() stores
        // from.
        RamStatic.PosSession.fastMode = true;
        RamStatic.PosSession.funProducts.add(line);

        // Resetting the session ends fast mode, and that is what writes the flagged line.
        RamStatic.PosSession.reset();
        Flow.waitFor(() -> !DatabaseHelper2.getDao().queryList("productUid=?", new String[]{"9302"}).isEmpty());
        SdkProductAutoSellOff stored = DatabaseHelper2.getDao().queryList("productUid=?", new String[]{"9302"}).get(0);
        // compareTo compares value only, so a stored 4.00 still matches 4.
        assertEquals(0, new BigDecimal("4").compareTo(stored.getQuantity()));
        assertEquals(DateUtil.getDateByOffset(1) + " 00:00:00", stored.getUpdateDateTime());
    }

    private static boolean sent() {
        // Sent means any recorded estimate request whose body mentions 9301.
        return Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("product/estimateProductStock") && r.body.contains("9301"));
    }

    private static List<SdkProductAutoSellOff> due() {
        // Due means 9301's rows whose update time is still before now.
        return DatabaseHelper2.getDao().queryList("updateDateTime<? AND productUid=?", new String[]{DateUtil.getDateTimeStr(), "9301"});
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
