package stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import api.ApiConfig;
import app.db.ProductCkTable;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import dao.SyncDao;
import sale.SaleGridTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The checks before a delivery is taken in: with the list's scan setting on, each scanned barcode
 * counts one piece of its row, a sorting delivery's number the pieces it lists, a code of no row is warned about, and a delivery in (type 12, no variance confirmation)
 * is taken in only when the scanned count matches it; the backend's state of the flow, asked first, stops a delivery
 * that was taken in elsewhere from being confirmed again.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowSyncCheckTest {

    @Before
    public void tillWithADelivery() {
        new FlowSyncTest().tillWithADelivery();
    }

    @Test
    public void scannedCountsMustMatchTheDeliveryBeforeItIsTakenIn() throws Exception {
        BackendStub backend = Backend.get();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SettingsStore.setScanEnabled(true);
        FlowSyncListActivity flows = FlowSyncTest.openDeliveries(main);

        scan(flows, "99999");
        assertEquals("99999\n" + flows.getString(R.string.product_not_exist), warning(flows));
        // A sorting delivery's number (JXM...) counts the pieces the backend lists for it: 8 of the rye loaf.
        scan(flows, "JXM0001");
        Backend.waitFor(() -> counted() == 8);
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("stockFlow/queryBydeliveryNO") && r.body.contains("JXM0001")));
        scan(flows, "12345");
        assertEquals(9, counted());

        // One piece short of the 10 delivered: the intake is refused until the count matches.
        flows.findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(flows.getString(R.string.flow_cant_edit_check_commit_error), warning(flows));
        assertNull(FlowSyncTest.confirmation(backend, 1));

        scan(flows, "12345");
        flows.findViewById(R.id.ok_btn).performClick();
        SaleGridTest.authorize(flows, "9001", "1234");
        Backend.waitFor(() -> FlowSyncTest.confirmation(backend, 1) != null);
        String body = FlowSyncTest.confirmation(backend, 1);
        assertTrue(body, body.contains("\"productUid\":70001") && body.contains("\"actualQuantity\":10"));
    }

    @Test
    public void aDeliveryTakenInElsewhereIsMarkedSoAndNotConfirmedAgain() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SettingsStore.setScanEnabled(false);
        FlowSyncListActivity flows = FlowSyncTest.openDeliveries(main);

        // A backend that knows the flow as taken in (confirmed 1).
        Path data = Files.createTempDirectory("flow-status");
        Files.createDirectories(data.resolve("pos/v1/stockFlow"));
        Files.write(data.resolve("pos/v1/stockFlow/queryStockFlowStatus.json"), ("{\"status\":\"success\",\"success\":true,"
                + "\"errorCode\":null,\"messages\":[],\"result\":{\"syncUid\":" + FlowSyncTest.SYNC_UID + ",\"confirmed\":1}}")
                .getBytes(StandardCharsets.UTF_8));
        BackendStub elsewhere = BackendStub.start(0, data);
        ApiConfig.setBaseUrl(elsewhere.getUrl());
        flows.findViewById(R.id.ok_btn).performClick();
        SaleGridTest.authorize(flows, "9001", "1234");

        Backend.waitFor(() -> SyncDao.getInstance().findByUid(FlowSyncTest.SYNC_UID).getConfirmed() == 1);
        assertEquals(flows.getString(R.string.stock_sync_ok), warning(flows));
        assertTrue(elsewhere.requests().stream().anyMatch(r -> r.path.endsWith("stockFlow/queryStockFlowStatus")));
        assertTrue(elsewhere.requests().stream().noneMatch(r -> r.path.endsWith("sync/update/confirmed/")));
        assertFalse(flows.findViewById(R.id.ok_btn).isEnabled());
        elsewhere.stop();
    }

    /** A code read by the scanner gun: typed into the keyword field, ended by Enter. */
    private static void scan(FlowSyncListActivity flows, String code) {
        EditText keyword = flows.findViewById(R.id.keyword_et);
        keyword.setText(code);
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The count of the delivery's row as stored. */
    private static int counted() {
        return ProductCkTable.getInstance().queryProducts("syncUid=?", new String[]{String.valueOf(FlowSyncTest.SYNC_UID)})
                .get(0).getActualQuantity().intValue();
    }

    /** The message of the warning showing last. */
    private static String warning(FlowSyncListActivity flows) {
        WarningDialogFragment found = null;
        for (Fragment f : flows.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningDialogFragment) {
                found = (WarningDialogFragment) f;
            }
        }
        String message = shadowOf((AlertDialog) found.getDialog()).getMessage().toString();
        found.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
