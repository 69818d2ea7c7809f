/*
 * Drives the "Other" menu of a back-kitchen home on a landscape tablet: each test starts from
 * Screens.menu(), opens the menu dialog through otherMenu and taps an entry by row index (0
 * flow-in application, 1 request distribution, 2 allocation batches, 3 transfers to receive).
 * Checks are made on the request bodies the screens send, on toasts, and on the text of list rows.
 * Dialogs are found with ShadowDialog.getLatestDialog, which returns whichever dialog was shown
 * last. Each one therefore has to be fetched right after the tap that opens it and before another
 * dialog appears. The distributeFirst, openPlan and allocate helpers hold the steps several tests
 * share.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.allocationPlan.AllocationPlanActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.productEnterWarehouse.ProductEnterWarehouseDetailActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.productEnterWarehouse.ProductEnterWarehouseListActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.ReceiveAllocationPlanListActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution.RequestDistributionActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution.RequestDistributionListActivity;
import testing.Backend;
import testing.Screens;

/** The "Other" menu: distributing a store's request, the allocation plan, receiving transfers; warehouse receipts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class OtherMenuTest {

    /** Opens the "Other" menu of a back-kitchen home (four entries). */
    private static Dialog otherMenu(MenuActivity menu) {
        // The folder is only tapped once the home lists its four entries, so the dialog's rows
        // indexed below exist.
        Flow.waitFor(() -> menu.getMenuItems().size() == 4);
        Flow.screen(menu, R.id.menu_folder_ll).performClick();
        // The folder tap is the last thing to show a dialog, so the latest dialog is the Other
        // menu.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void requestIsDistributedWithItsPlannedQuantities() {
        MenuActivity menu = Screens.menu();
        Dialog other = otherMenu(menu);
        // The flow-in application stays behind the VIP 1800 check, answered "not open".
        Flow.row(other, R.id.menu_rv, 0).performClick();
        Flow.toast(menu.getString(R.string.open_new_flow_request_service_first));

        // Row 1 is the request distribution entry; unlike row 0, it opens a screen.
        Flow.row(other, R.id.menu_rv, 1).performClick();
        RequestDistributionListActivity list = Screens.next(menu, RequestDistributionListActivity.class);
        // Distributing with no request selected only shows a toast and opens no screen.
        Flow.screen(list, R.id.distribute_btn).performClick();
        Flow.toast("请选择单据");
        assertEquals("DH-0001", Flow.text(Flow.row(list, R.id.request_distribution_rv, 0), R.id.order_number_tv));
        RequestDistributionActivity distribute = distributeFirst(list);
        // The body carries the request's id, its requesting store and the quantity 20 that "Fill
        // up" planned in distributeFirst.
        String body = Flow.request("store/production/storeDistribution");
        assertTrue(body, body.contains("\"productRequestId\":851") && body.contains("\"transferQuantity\":20")
                && body.contains("\"requestUserId\":2001"));
        // Submitting closes the distribution screen.
        Flow.waitFor(distribute::isFinishing);
    }

    /** Selects the list's first request and distributes it: "Fill up" plans the requested quantities, submitted once confirmed. */
    private static RequestDistributionActivity distributeFirst(RequestDistributionListActivity list) {
        // Selecting the row first is needed: without it the distribute tap only toasts, as in the
        // test above.
        Flow.row(list, R.id.request_distribution_rv, 0).performClick();
        Flow.screen(list, R.id.distribute_btn).performClick();
        RequestDistributionActivity distribute = Screens.next(list, RequestDistributionActivity.class);
        Flow.screen(distribute, R.id.fill_up_tv).performClick();
        // Waiting for 20 on the first product row before OK makes the submit carry the filled
        // quantity rather than an empty plan.
        Flow.waitFor(() -> "20".equals(Flow.text(Flow.row(distribute, R.id.product_rv, 0), R.id.plan_qty_tv)));
        Flow.screen(distribute, R.id.ok_btn).performClick();
        // The request is sent only after this confirmation is accepted.
        Flow.confirm();
        return distribute;
    }

    @Test
    public void theLastRequestDistributedIsNotDistributedAgain() throws IOException {
        MenuActivity menu = Screens.menu();
        Flow.row(otherMenu(menu), R.id.menu_rv, 1).performClick();
        RequestDistributionListActivity list = Screens.next(menu, RequestDistributionListActivity.class);
        RequestDistributionActivity distribute = distributeFirst(list);
        // The screen must have finished before its result is delivered to the list below.
        Flow.waitFor(distribute::isFinishing);
        // The list reloads after the submit and finds no request left.
        Backend.answering("cloud-erp/store/production/loadRequestDistributionList", "[]");
        // Delivers the distribution screen's result to the list as the framework would on its
        // finish, which makes the list reload.
        shadowOf(list).receiveResult(distribute.getIntent(), shadowOf(distribute).getResultCode(), null);
        // The empty-list toast starts with today's date.
        Flow.toast(DateUtils.getCurrentDate() + "，未查询到订货单");
        Flow.screen(list, R.id.distribute_btn).performClick();
        Flow.toast("请选择单据");
        // With the list empty, the distribute tap again finds nothing selected and the adapter
        // holds no rows.
        assertEquals(0, ((RecyclerView) Flow.screen(list, R.id.request_distribution_rv)).getAdapter().getItemCount());
    }

    @Test
    public void transfersAreConfirmedOrRejected() {
        MenuActivity menu = Screens.menu();
        // Row 3 is the transfers to receive.
        Flow.row(otherMenu(menu), R.id.menu_rv, 3).performClick();
        ReceiveAllocationPlanListActivity transfers = Screens.next(menu, ReceiveAllocationPlanListActivity.class);
                Flow.waitFor(() -> transfers.getString(R.string.receive_allocation_status_wait_receive, 2)
                .equals(Flow.screenText(transfers, R.id.status_wait_receive_tv)));
        assertEquals("DB-0001", Flow.text(Flow.row(transfers, R.id.list_order_rv, 0), R.id.order_no_tv));

        // Confirming a transfer uses the row's own commit button followed by the confirmation
        // dialog.
        Flow.row(transfers, R.id.list_order_rv, 0).findViewById(R.id.commit_tv).performClick();
        Flow.confirm();
        assertTrue(Flow.request("receiveAllocationPlan/confirmReceive").contains("\"stockFlowId\":951"));
        Flow.waitFor(() -> "已入库".equals(Flow.text(Flow.row(transfers, R.id.list_order_rv, 0), R.id.status_desc_tv)));
        // Once received, the row's reject button is disabled.
        assertTrue(!Flow.row(transfers, R.id.list_order_rv, 0).findViewById(R.id.reject_tv).isEnabled());

        // Rejecting goes through the second row, so its request carries that transfer's
        // stockFlowId and not the first one's.
        Flow.row(transfers, R.id.list_order_rv, 1).findViewById(R.id.reject_tv).performClick();
        Flow.confirm();
        assertTrue(Flow.request("receiveAllocationPlan/rejectStockFlow").contains("\"stockFlowId\":952"));
        Flow.waitFor(() -> "已拒收".equals(Flow.text(Flow.row(transfers, R.id.list_order_rv, 1), R.id.status_desc_tv)));
    }

    @Test
    public void allocationPlanOfABatchIsAllocatedPerStoreAndSaved() {
        MenuActivity menu = Screens.menu();
        // Row 2 opens the batch dialog rather than a screen.
        Flow.row(otherMenu(menu), R.id.menu_rv, 2).performClick();
        Dialog batches = ShadowDialog.getLatestDialog();
        View batch = Flow.row(batches, R.id.group_rv, 0);
        assertEquals("Morning batch", Flow.text(batch, R.id.name_tv));
        // Committing with no batch picked only toasts; openPlan then picks one and commits again.
        batches.findViewById(R.id.commit_btn).performClick();
        Flow.toast("请选择分货批次");
        AllocationPlanActivity plan = openPlan(menu, batches);

        // The first product of the batch is selected at once and its stores are listed with what they asked for.
        View store = Flow.row(plan, R.id.allocation_store_rv, 0);
        assertEquals("North store", Flow.text(store, R.id.user_name_tv));
        assertEquals("12", Flow.text(store, R.id.request_quantity_tv));
        // Keys 1 then 2 type 12 for North store.
        allocate(store, R.id.num_1, R.id.num_2);
        // 12 + 8 allocated against a target of 20: nothing left over.
        Flow.waitFor(() -> "20pcs".equals(Flow.screenText(plan, R.id.allocation_qty_tv)));
        // Difference is allocated minus target: 20 - 20 = 0.
        assertEquals("0pcs", Flow.screenText(plan, R.id.diff_qty_tv));

        Flow.screen(plan, R.id.save_btn).performClick();
        Flow.confirm();
        // The save body holds the batch, the store and North store's typed 12.
        String body = Flow.request("erpAllocationPlan/saveErpAllocationPlan");
        assertTrue(body, body.contains("\"groupUid\":7001") && body.contains("\"userId\":2001")
                && body.contains("\"allocationQuantity\":12"));
        Flow.toast("保存成功");
    }

    @Test
    public void aDeletedStoreLeavesTheProductsAllocatedTotal() {
        MenuActivity menu = Screens.menu();
        Flow.row(otherMenu(menu), R.id.menu_rv, 2).performClick();
        AllocationPlanActivity plan = openPlan(menu, ShadowDialog.getLatestDialog());
        // The add is made only once the plan's stores have loaded, so the added store lands at row
        // 2 after North (0) and South (1).
        Flow.waitFor(() -> !plan.getStoreUsers().isEmpty());
        Flow.screen(plan, R.id.add_store_btn).performClick();
        Dialog stores = ShadowDialog.getLatestDialog();
        // The first store of the selector dialog is picked and committed.
        Flow.row(stores, R.id.selector_rv, 0).performClick();
        stores.findViewById(R.id.commit_btn).performClick();
        View east = Flow.row(plan, R.id.allocation_store_rv, 2);
        // Key 5 allocates 5 to the new store: 0 for North + 8 for South + 5 = 13.
        allocate(east, R.id.num_5);
        Flow.waitFor(() -> "13pcs".equals(Flow.screenText(plan, R.id.allocation_qty_tv)));

        // South store's 8 is what is left allocated once East store is taken off.
        Flow.row(plan, R.id.allocation_store_rv, 2).findViewById(R.id.del_iv).performClick();
        Flow.waitFor(() -> "8pcs".equals(Flow.screenText(plan, R.id.allocation_qty_tv)));
        // 8 allocated against the target of 20 gives 8 - 20 = -12.
        assertEquals("-12pcs", Flow.screenText(plan, R.id.diff_qty_tv));
    }

    /** Picks the first batch of the batch dialog and opens its allocation plan. */
    private static AllocationPlanActivity openPlan(MenuActivity menu, Dialog batches) {
        // Picks the batch row before committing, which is the case that opens a plan instead of
        // the toast.
        Flow.row(batches, R.id.group_rv, 0).performClick();
        batches.findViewById(R.id.commit_btn).performClick();
        return Screens.next(menu, AllocationPlanActivity.class);
    }

    /** Types a store's allocation quantity on the keypad that its quantity opens. */
    private static void allocate(View store, int... keys) {
        // The keypad is a dialog opened by the tap on the quantity, so it is the latest dialog
        // right after.
        store.findViewById(R.id.allocation_quantity_tv).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        // Keys are pressed in order and read left to right, e.g. num_1, num_2 give 12.
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
        keypad.findViewById(R.id.commit_btn).performClick();
        // Runs the main looper so the keypad's dismiss message reaches the screen before the
        // caller reads totals.
        Flow.idle();
    }

    @Test
    public void aNewDistributionBatchIsMadeFromOrderTemplates() {
        MenuActivity menu = Screens.menu();
        Flow.row(otherMenu(menu), R.id.menu_rv, 2).performClick();
        Dialog batches = ShadowDialog.getLatestDialog();
        Flow.row(batches, R.id.group_rv, 0);
        // Batch list loads counted before the add, so the reload after saving shows as a higher
        // count.
        int loads = Flow.count("getErpProductRequestTemplateGroupList");
        batches.findViewById(R.id.add_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        View bread = Flow.row(add, R.id.group_item_rv, 0);
        assertEquals("Bread order template", Flow.text(bread, R.id.name_tv));
        // With neither name nor template, committing asks for the name first.
        add.findViewById(R.id.commit_btn).performClick();
        Flow.toast("请输入分货批次名称");
        ((android.widget.EditText) add.findViewById(R.id.group_name_tv)).setText("Evening batch");
        // With a name but no template, committing asks for a template.
        add.findViewById(R.id.commit_btn).performClick();
        Flow.toast("请选择订货模版");
        bread.performClick();
        // Picking rows 0 and 1 gives templateUids [51,52] in the body, with today as arrival date.
        Flow.row(add, R.id.group_item_rv, 1).performClick();
        add.findViewById(R.id.commit_btn).performClick();
        String body = Flow.request("erpProductRequestTemplateGroup/editErpProductRequestTemplateGroup");
        assertTrue(body, body.contains("\"name\":\"Evening batch\"") && body.contains("\"templateUids\":[51,52]")
                && body.contains("\"arriveDate\":\"" + cn.valririo.www.mo.kdsV2Valririo.DateUtils.getCurrentDate() + "\""));
        // The batch list reloads with the new batch.
        Flow.waitFor(() -> !add.isShowing() && Flow.count("getErpProductRequestTemplateGroupList") > loads);
    }

    @Test
    public void warehouseReceiptIsListedOpenedAndAudited() {
        MenuActivity menu = Screens.menu();
        // The receipts list is an entry of the AI page (BakeryKitchenAIFragment), which sits behind the AI
        // activation check: opened as that entry opens it.
        ProductEnterWarehouseListActivity receipts = Flow.open(menu, ProductEnterWarehouseListActivity.class);
        View receipt = Flow.row(receipts, R.id.list_rv, 0);
        assertEquals("RK-0001", Flow.text(receipt, R.id.number_tv));
        // The list request asks for bill types 1 and 2.
        assertTrue(Flow.request("productEnterWarehouse/enterWarehouseList").contains("\"billTypeList\":[1,2]"));
        // The receipt's root layout is what opens its detail.
        receipt.findViewById(R.id.root_ll).performClick();
        ProductEnterWarehouseDetailActivity detail = Screens.next(receipts, ProductEnterWarehouseDetailActivity.class);
        // The detail loads asynchronously, so its number is waited for before reading the state
        // and rows.
        Flow.waitFor(() -> "RK-0001".equals(Flow.screenText(detail, R.id.order_no_tv)));
        assertEquals(detail.getString(R.string.product_enter_warehouse_state_wait), Flow.screenText(detail, R.id.state_tv));
        assertEquals("Baguette", Flow.text(Flow.row(detail, R.id.list_rv, 0), R.id.product_name_tv));

        Flow.screen(detail, R.id.audit_btn).performClick();
        // Auditing sends the opened receipt's id; the success toast follows.
        assertTrue(Flow.request("productEnterWarehouse/checkErpProductEnterWarehouse").contains("\"ids\":[6001]"));
        Flow.toast(detail.getString(R.string.product_enter_warehouse_check_success));
    }
}
