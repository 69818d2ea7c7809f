package kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogAddPicking;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogPicking;
import stubs.backend.BackendStub;
import testing.Backend;

/**
 * Production plan (FunPlanFragment): the day's plan with its rows, and a picking request made from the plan's material
 * summary.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    @Test
    public void theDaysPlanShowsAndItsMaterialsBecomeAPickingRequest() {
        MainProcessActivity screen = openPlan();
        assertEquals("生产计划", Kds.text(screen, R.id.title_tv));
        BackendStub.Recorded lead = Kds.request("erpProductIngredientSummary/lead");
        // beginTime is built from DateUtils.getCurrentDate(), so the check holds on any day the
        // test runs.
        assertTrue(lead.body, lead.body.contains("\"beginTime\":\"" + DateUtils.getCurrentDate() + " 00:00:00\""));
        BackendStub.Recorded detail = Kds.request("getErpProductionPlanDetail");
        // The plan id 601 is sent as a string in the detail request, but it appears as a number in
        // the ids array of leadAllDetail below.
        assertTrue(detail.body, detail.body.contains("\"id\":\"601\""));
        ListView rows = screen.findViewById(R.id.item_lv);
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(screen.getString(R.string.fun_plan_bill_no, "JH-0001"), Kds.text(screen, R.id.bill_no_tv));
        assertEquals(screen.getString(R.string.fun_plan_order_msg, "JH-0001", "2026-12-16", "待提交", "buns"),
                Kds.text(screen, R.id.plan_order_msg_tv));

        Kds.tap(screen.findViewById(R.id.go_picking_tv));
        assertTrue(Kds.request("leadAllDetail").body.contains("\"ids\":[601]"));
        DialogPicking picking = Kds.dialog(DialogPicking.class);
        Kds.idleFor(10);
        ListView items = picking.findViewById(R.id.item_lv);
        Backend.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        ListView categories = picking.findViewById(R.id.ctg_lv);   // "all" and the material's category
        // The category list has an "all" entry followed by each category of the materials, here
        // the single "Raw".
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Raw", categories.getAdapter().getItem(1));
        Kds.tap(picking.findViewById(R.id.create_picking_order_btn));
        DialogAddPicking warehouse = Kds.dialog(DialogAddPicking.class);
        // When the add dialog is opened from the plan it hides the template row, since the items
        // come from the plan.
        assertEquals(View.GONE, warehouse.findViewById(R.id.template_ll).getVisibility());
        Kds.request("getWarehouseUserOption");
        // The tap is retried inside the wait for the same reason as PickingTest.openWarehouses: no
        // popup shows until the warehouses have arrived.
        Backend.waitFor(() -> {
            Kds.tap(warehouse.findViewById(R.id.warehouse_ll));
            return Kds.popup() != null && Kds.popup().isShowing() && Kds.popup().getContentView().findViewById(R.id.key_word_rv) != null;
        });
        Kds.pickInPopup(1);
        Kds.tap(warehouse.findViewById(R.id.commit_btn));

        BackendStub.Recorded save = Kds.request("stockFlowRequest/save");
        // Warehouse row 1 is sent as outUserId 32, together with the plan material's product 7001
        // and quantity 12.
        assertTrue(save.body, save.body.contains("\"outUserId\":32") && save.body.contains("\"productUid\":7001")
                && save.body.contains("\"unitQuantity\":12"));
        // Waits for DialogPicking to close and for the success toast.
        Backend.waitFor(() -> !picking.isShowing() && "成功生成领料申请单".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A day with no plans, picked after a day's plan was shown, leaves no plan to pick for. */
    @Test
    public void aDayWithNoPlansLeavesNoPlanToPickFor() throws Exception {
        MainProcessActivity screen = openPlan();
        // The default plan must be shown before the summary answer is swapped, so the first load
        // used the default answers.
        Backend.waitFor(() -> screen.getString(R.string.fun_plan_bill_no, "JH-0001").equals(Kds.text(screen, R.id.bill_no_tv)));
        BackendStub backend = Backend.answering("cloud-erp/erpProductIngredientSummary/lead", "{\"list\":[]}");
        Kds.tap(screen.findViewById(R.id.date_ll));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the picker's positive button confirms its preset date and reloads the plan. The
        // toast ending marks the empty answer as handled.
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("未查询到生产单"));

        Kds.tap(screen.findViewById(R.id.go_picking_tv));
        // With no plan loaded, go-picking only shows a toast.
        assertEquals("请先选择生产计划单", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().stream().noneMatch(r -> r.path.endsWith("leadAllDetail")));
    }

    /** Signs in and opens the production plan. */
    private static MainProcessActivity openPlan() {
        MenuActivity menu = Kds.menu();
        // No home entry sends menuType 1: MainProcessActivity's own default (a missing extra) is the production plan,
        // so the screen is opened as that default implies, after sign-in.
        MainProcessActivity screen = Robolectric.buildActivity(MainProcessActivity.class,
                new Intent(menu, MainProcessActivity.class).putExtra("menuType", 1)).setup().get();
        // Runs the main-looper tasks that come due within 10 ms of start, before the tests read
        // the screen.
        Kds.idleFor(10);
        return screen;
    }
}
