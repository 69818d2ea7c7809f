/*
 * Two Robolectric tests drive the deliveries list from the sale screen and check the slips
 * captured by the receipt printer rule. Both reuse FlowSyncTest's helpers: tillWithADelivery
 * stores one open delivery, and openDeliveries returns the list once it shows exactly one row. The
 * second test also stores a delivery already taken in, with a counted quantity, before sign-in.
 * Printing runs asynchronously, so each test waits for a marker in the printed text before it
 * reads the whole slip.
 */
package stock;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import app.db.ProductCkTable;
import cn.valririo.www.mo.SdkProductCK;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkSync;
import dao.SyncDao;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/**
 * The deliveries' slips on the receipt printer: a delivery printed from the deliveries list; the list's history button
 * lists the deliveries taken in (not the open one) and reprints one as done, with the quantity counted when it was taken in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowSyncHistoryTest {

    /**
     * Collects the bytes the app sends to the receipt printer, which the tests read back as UTF-8
     * text.
     */
    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("flow-sync.bin");

    @Test
    public void printingADeliveryPrintsItsProductsOnTheReceiptPrinter() {
        // FlowSyncTest's @Before does not run for this class, so its setup is called by hand: it
        // enables pos mode, registers the manager and stores the Rye loaf delivery of 10.
        new FlowSyncTest().tillWithADelivery();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        FlowSyncListActivity flows = FlowSyncTest.openDeliveries(main);

        flows.findViewById(R.id.print_btn).performClick();

        // The delivery's remark marks the slip as printed, so the full text is read only after
        // this.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Morning delivery"));
        String slip = printer.receivedText(StandardCharsets.UTF_8);
        // Barcode 12345, quantity 10 and unit pcs all come from storeDelivery; the slip is passed
        // as the failure message.
        assertTrue(slip, slip.contains("Rye loaf(12345") && slip.contains("10pcs"));
    }

    @Test
    public void theHistoryReprintsATakenInDeliveryWithItsCountedQuantity() {
        new FlowSyncTest().tillWithADelivery();
        // confirmed 1 and hasSent 1 mark this second delivery as taken in, so openDeliveries still
        // sees only the open Rye loaf row.
        FlowSyncTest.storeDelivery(880004L, 990004L, "Baguette", "4");
        SdkSync done = SyncDao.getInstance().findByUid(880004L);
        done.setConfirmed(1);
        done.setHasSent(1);
        SyncDao.getInstance().save(done);
        SdkProductCK counted = ProductCkTable.getInstance().queryProducts("syncUid=?", new String[]{"880004"}).get(0);
        // The counted 3 differs from the delivered 4, so the slip shows which of the two
        // quantities is printed.
        counted.setActualQuantity(new BigDecimal("3"));
        ProductCkTable.getInstance().updateProduct(counted);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        FlowSyncListActivity flows = FlowSyncTest.openDeliveries(main);

        flows.findViewById(R.id.action_1_tv).performClick();
        FlowSyncListActivity history = Screens.next(flows, FlowSyncListActivity.class);
        ListView list = history.findViewById(R.id.order_ls);
        // The history's single row is the Baguette delivery; the open delivery is left out.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        history.findViewById(R.id.print_btn).performClick();

        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains(history.getString(R.string.flow_data_done)));
        String slip = printer.receivedText(StandardCharsets.UTF_8);
        // The slip shows 3pcs, the counted quantity, and does not show the delivered 4 or the open
        // Rye loaf.
        assertTrue(slip, slip.contains("Baguette(12345) 3pcs") && !slip.contains("Rye loaf"));
    }
}
