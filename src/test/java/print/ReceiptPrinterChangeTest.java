package print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.PrinterConfig;
import app.db.PrintTaskDao;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import stock.FlowSyncTest;
import stubs.printer.PrinterStub;
import testing.Backend;
import testing.Screens;

/**
 * The receipt printer is the address the settings name when the session starts: after the address is changed and the
 * cashier signs in again, a slip goes to the new address only, not to the printer of the earlier session.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterChangeTest {

    @Test
    public void aSlipAfterTheAddressChangedGoesOnlyToTheNewPrinter() throws Exception {
        new FlowSyncTest().tillWithADelivery();
        PrinterStub earlier = PrinterStub.start(0, null);
        PrinterConfig.ipPort = earlier.getPort();
        try {
            SettingsStore.setReceiveReceiptIp("127.0.0.1");
            Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
            // The settings now name another receipt printer (nothing listens there); the cashier signs in again.
            SettingsStore.setReceiveReceiptIp("127.0.0.2");
            MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
            FlowSyncTest.barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
            FlowSyncListActivity flows = Screens.next(main, FlowSyncListActivity.class);
            ListView list = flows.findViewById(R.id.order_ls);
            Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

            flows.findViewById(R.id.print_btn).performClick();

            // The print records tell where the slip went: the new address only (it failed there).
            Backend.waitFor(() -> !PrintTaskDao.getInstance().queryTasks("printer=?", new String[]{"127.0.0.2"}).isEmpty());
            assertTrue(PrintTaskDao.getInstance().queryTasks("printer=?", new String[]{"127.0.0.1"}).isEmpty());
            assertEquals(0, earlier.received().length);
        } finally {
            PrinterConfig.ipPort = 0;
            earlier.stop();
        }
    }
}
