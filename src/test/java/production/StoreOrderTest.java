/*
 * Drives the store-order screen from the menu through one buyer area's orders: it accepts the
 * first order and rejects the next, then picks a receiving scheme, selects its bills, schedules
 * the plan and waits for the plan's slip to print. Each screen comes from the one before it
 * through Screens.next, so the steps must run in this order. Each step checks either the screen or
 * the JSON body sent to the backend path it names. The printer rule is built per test, and only
 * what it receives after the schedule is confirmed is checked.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.SchemeCreateWorkSheetActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.SchemeCreateWorkSheetGoActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.StoreOrderActivity;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/** Store orders accepted and rejected for a buyer area; a receiving scheme scheduled and printed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class StoreOrderTest {

    /**
     * The receipt printer that the scheduled plan's slip must reach; receivedText is read from it
     * at the end.
     */
    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("production-plan.bin");

    @Test
    public void ordersAreAcceptedOrRejectedAndASchemeIsScheduledThenPrinted() throws IOException {
        MenuActivity menu = Screens.menu();
        Flow.screen(menu, R.id.store_order_ll).performClick();
        StoreOrderActivity orders = Screens.next(menu, StoreOrderActivity.class);
                // The first buyer area is taken and the slot's orders asked for it.
        Flow.waitFor(() -> "Front counter".equals(Flow.screenText(orders, R.id.cashier_area_name_tv)));
        // The request for the slot's orders carries the uid of the area shown first, so the list
        // below belongs to "Front counter".
        assertTrue(Flow.request("store/production/loadProductRequestList").contains("\"buyerAreaUid\":41"));
        assertEquals("YH-0001", Flow.text(Flow.row(orders, R.id.store_order_rv, 0), R.id.bill_no_tv));

        // The left button accepts: the body for order 801 carries productionStatus 2, and the
        // received count goes to 1.
        Flow.row(orders, R.id.store_order_rv, 0).findViewById(R.id.left_operate_tv).performClick();
        assertTrue(Flow.request("store/production/updateProductionStatus", b -> b.contains("801")).contains("\"productionStatus\":2"));
        Flow.waitFor(() -> orders.getString(R.string.received_count_2, 1).equals(Flow.screenText(orders, R.id.received_work_tv)));
        // YH-0002 now heads the list, so the accepted order has left the waiting rows.
        assertEquals("YH-0002", Flow.text(Flow.row(orders, R.id.store_order_rv, 0), R.id.bill_no_tv));
        // The right button rejects: order 802 is sent with productionStatus 3, so waiting goes
        // from 2 to 0 (one received, one rejected).
        Flow.row(orders, R.id.store_order_rv, 0).findViewById(R.id.right_operate_tv).performClick();
        assertTrue(Flow.request("store/production/updateProductionStatus", b -> b.contains("802")).contains("\"productionStatus\":3"));
        Flow.waitFor(() -> orders.getString(R.string.reject_count_2, 1).equals(Flow.screenText(orders, R.id.reject_work_tv)));
        assertEquals(orders.getString(R.string.wait_receive_count_2, 0), Flow.screenText(orders, R.id.wait_receive_work_tv));

        // Receiving scheme: the first scheme is chosen; confirming opens its bills, all selected.
        Flow.screen(orders, R.id.go_receive_scheme_tv).performClick();
        Dialog scheme = ShadowDialog.getLatestDialog();
        // The first scheme is chosen on its own; confirming before its row is activated would save
        // nothing.
        Flow.waitFor(() -> Flow.row(scheme, R.id.scheme_rv, 0).isActivated());
        scheme.findViewById(R.id.commit_btn).performClick();
        // Confirming saves the chosen scheme (id 71) before the bills screen opens.
        assertTrue(Flow.request("store/production/saveProductRequest").contains("\"id\":71"));
        SchemeCreateWorkSheetGoActivity bills = Screens.next(orders, SchemeCreateWorkSheetGoActivity.class);
        // The check-all control being activated shows that every bill starts selected.
        Flow.waitFor(() -> bills.findViewById(R.id.check_all_ll).isActivated());
        Flow.screen(bills, R.id.receive_btn).performClick();
        // Receiving sends the selected bills' source ids, here only 9101, which become the
        // schedule's lines.
        assertTrue(Flow.request("store/production/loadProductRequestDetail").contains("\"erpProductionPlanSourceIdList\":[9101]"));
        SchemeCreateWorkSheetActivity schedule = Screens.next(bills, SchemeCreateWorkSheetActivity.class);
        assertEquals("Bun", Flow.text(Flow.row(schedule, R.id.work_sheet_product_rv, 0), R.id.product_name_tv));

        Flow.screen(schedule, R.id.create_btn).performClick();
        // The create button only asks; the schedule request goes out after this confirmation.
        Flow.confirm();
        String body = Flow.request("store/production/scheduleOrder");
        // The body is passed as the failure message so that a mismatch shows what was sent;
        // product 8801 is planned at 20.
        assertTrue(body, body.contains("\"productUid\":8801") && body.contains("\"planQuantity\":20"));
        assertTrue(Flow.request("store/production/generatorPrint").contains("[9101]"));
        // The plan's slip, as the cloud lays it out, comes out of the receipt printer.
        Flow.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Production plan 9101\nBun x 20"));
        // Once printing is done the schedule screen closes itself and reports RESULT_OK to the
        // screen that opened it.
        Flow.waitFor(schedule::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(schedule).getResultCode());
    }
}
