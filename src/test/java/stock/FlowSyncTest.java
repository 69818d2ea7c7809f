package stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark;

import app.db.ProductCkTable;
import cn.valririo.www.mo.SdkProductCK;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkSync;
import cn.valririo.www.vo.SdkUser;
import dao.SyncDao;
import member.Members;
import sale.SaleGridTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * On a till, a delivery sent to the store (a flow sync waiting in the flowsync table, as the data
 * sync stores it; nothing in this build downloads it) is counted by the message item of the sale screen's bar, which
 * opens the deliveries list; the list checks the open flows with the backend, and confirming one asks the backend
 * for the flow's state, then sends the confirmation with the counted quantities.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowSyncTest {

    static final long SYNC_UID = 880001L;

    @Before
    public void tillWithADelivery() {
        DeviceUtil.setEnabled("posMode", true);
        // The shop's manager, who holds the flow-in and the delivery refusal permissions, as the device keeps its cashiers.
        Members.manager(1356752396878970742L, 1599639415973965160L);
        storeDelivery(SYNC_UID, 990001L, "Rye loaf", "10");
    }

    /** One delivery (flow-in, type 12) of one product, as the device keeps it until it is taken in. */
    public static void storeDelivery(long syncUid, long stockFlowId, String productName, String qty) {
        SdkUser central = new SdkUser(2L);
        central.setCompany("Central bakery");
        SdkUser shop = new SdkUser(1L);
        shop.setCompany("Shop");
        SdkSync sync = new SdkSync();
        sync.setUid(syncUid);
        sync.setStockFlowId(stockFlowId);
        sync.setSyncTypeNumber(12);
        sync.setConfirmed(0);
        sync.setDatetime("2026-12-16 08:00:00");
        sync.setFromSdkUser(central);
        sync.setToSdkUser(shop);
        sync.setRemarks("Morning delivery");
        SyncDao.getInstance().save(sync);
        SdkProduct product = new SdkProduct(70001L);
        product.setName(productName);
        product.setBarcode("12345");
        product.setSellPrice(new BigDecimal("12.00"));
        product.setBuyPrice(new BigDecimal("6.00"));
        SdkProductCK ck = new SdkProductCK(product, syncUid);
        ck.setUpdateStock(new BigDecimal(qty));
        ck.setGiftQuantity(BigDecimal.ZERO);
        ck.setActualQuantity(BigDecimal.ZERO);
        ck.setActualGiftQuantity(BigDecimal.ZERO);
        ck.setUpdateUnitName("pcs");
        ProductCkTable.getInstance().saveProduct(ck);
    }

    /** The body of the confirmation request sent with this state (1 taken in, 2 refused), or null. */
    static String confirmation(BackendStub backend, int confirmed) {
        return backend.requests().stream().filter(r -> r.path.endsWith("auth/pad/sync/update/confirmed/")
                && r.body.contains("\"confirmed\":" + confirmed)).map(r -> r.body).findFirst().orElse(null);
    }

    /** Opens the deliveries list from the sale screen's message item; returns it once it lists the one delivery. */
    static FlowSyncListActivity openDeliveries(MainActivity main) {
        barItem(main, main.getString(R.string.menu_msg_notify)).performClick();
        FlowSyncListActivity flows = Screens.next(main, FlowSyncListActivity.class);
        ListView list = flows.findViewById(R.id.order_ls);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return flows;
    }

    /** The bar item showing the given text, once the bar is laid out. */
    public static View barItem(MainActivity main, String text) {
        View[] found = new View[1];
        Backend.waitFor(() -> (found[0] = findText(main.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    public static View findText(View view, String text) {
        return findText(view, text::equals);
    }

    /** The first text view in the view or below it whose text passes the test, or null. */
    public static View findText(View view, java.util.function.Predicate<String> matches) {
        if (view instanceof TextView && matches.test(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findText(((ViewGroup) view).getChildAt(i), matches);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void theMessageItemOpensTheDeliveriesAndConfirmingOneSendsTheCountedQuantities() throws Exception {
        BackendStub backend = Backend.get();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        FlowSyncListActivity flows = openDeliveries(main);
        Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith("stockFlow/queryStockFlowsBySyncUids")
                && r.body.contains(String.valueOf(SYNC_UID))));
        View ok = flows.findViewById(R.id.ok_btn);
        assertTrue(ok.isEnabled());

        ok.performClick();
        // Taking a delivery in needs the flow-in permission, which the signed-in cashier lacks: the manager authorizes.
        SaleGridTest.authorize(flows, "9001", "1234");

        Backend.waitFor(() -> confirmation(backend, 1) != null);
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.endsWith("stockFlow/queryStockFlowStatus")
                && r.body.contains("990001")));
        String body = confirmation(backend, 1);
        assertTrue(body, body.contains("\"uid\":" + SYNC_UID));
        assertTrue(body, body.contains("\"productUid\":70001") && body.contains("\"actualQuantity\":10"));
        Backend.waitFor(() -> SyncDao.getInstance().findByUid(SYNC_UID).getConfirmed() == 1);
        assertEquals(false, ok.isEnabled());
    }

    @Test
    public void refusingADeliveryAsksForAReasonAndSendsTheRefusalWithoutCounts() throws Exception {
        BackendStub backend = Backend.get();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        FlowSyncListActivity flows = openDeliveries(main);

        // The signed-in cashier holds neither the refusal's permission nor the flow-in one: the manager grants both.
        flows.findViewById(R.id.refuse_btn).performClick();
        SaleGridTest.authorize(flows, "9001", "1234");
        SaleGridTest.authorize(flows, "9001", "1234");
        PopupRemark reason = null;
        for (Fragment f : flows.getSupportFragmentManager().getFragments()) {
            if (f instanceof PopupRemark) {
                reason = (PopupRemark) f;
            }
        }
        ((TextView) reason.getView().findViewById(R.id.remark_et)).setText("Crates damaged");
        reason.getView().findViewById(R.id.ok_btn).performClick();

        Backend.waitFor(() -> confirmation(backend, 2) != null);
        String body = confirmation(backend, 2);
        assertTrue(body, body.contains("\"uid\":" + SYNC_UID) && body.contains("Crates damaged"));
        assertTrue(body, !body.contains("sdkStockFlowVariances"));
        Backend.waitFor(() -> SyncDao.getInstance().findByUid(SYNC_UID).getConfirmed() == 2);
    }

    @Test
    public void aCashierHoldingTheRefusalPermissionsRefusesWithoutAGrant() {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Screens.catalogueDownloaded();
        app.config.RamStatic.cashierData.getLoginCashier().setSdkCashierAuths(
                new ArrayList<>(java.util.Arrays.asList(1356752396878970742L, 1599639415973965160L)));
        FlowSyncListActivity flows = openDeliveries(main);

        flows.findViewById(R.id.refuse_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flows.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AuthDialogFragment));
        assertTrue(flows.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PopupRemark));
    }
}
