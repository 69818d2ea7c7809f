/*
 * Follows a plan order from the home's plan entry to its detail and back, on a landscape tablet.
 * The plan list is read once the dashboard request has gone out. Opening a plan's detail starts it
 * for a result, and the intent is kept so the detail's result can be delivered back by hand. The
 * detail's "Picking" finishes it and hands the plan back. The list then sends a materials request
 * for that plan and shows DialogPicking.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.PlanOrderActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.PlanOrderDetailActivity;
import testing.Backend;
import testing.Screens;

/** Plan orders of a slot, their detail, and picking started from the detail through DialogPicking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PlanOrderTest {

    @Test
    public void auditedPlanShowsItsDetailAndPickingFromTheDetailOpensThePickingDialog() {
        MenuActivity menu = Screens.menu();
        // The plan entry is tapped only after the dashboard request has gone out, so the list has
        // data behind it.
        Flow.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("loadDashboard")));
        Flow.screen(menu, R.id.menu_plan_ll).performClick();
        PlanOrderActivity plans = Screens.next(menu, PlanOrderActivity.class);
        // Back-kitchen dashboard: the plans come from the picking summary ("lead").
        View plan = Flow.row(plans, R.id.plan_order_rv, 0);
        assertEquals("JH-0001", Flow.text(plan, R.id.bill_no_tv));
        // One audited plan and one waiting for audit.
        assertEquals(plans.getString(R.string.audited_count_2, 1), Flow.screenText(plans, R.id.audited_tv));
        assertEquals(plans.getString(R.string.wait_audit_count_2, 1), Flow.screenText(plans, R.id.wait_audit_tv));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.right_operate_tv).getVisibility());

        plan.findViewById(R.id.left_operate_tv).performClick();
        // The starting intent is kept to pair with the detail's result in the receiveResult call
        // below.
        Intent open = shadowOf(plans).peekNextStartedActivityForResult().intent;
        PlanOrderDetailActivity detail = Screens.next(plans, PlanOrderDetailActivity.class);
        // The detail requests the plan with id 601.
        assertTrue(Flow.request("productPlan/getErpProductionPlanDetail").contains("601"));
        assertEquals("Bun", Flow.text(Flow.row(detail, R.id.product_rv, 0), R.id.product_name_tv));
        assertEquals("JH-0001", Flow.screenText(detail, R.id.doc_no_tv));

        // "Picking" on an audited plan hands the plan back; the list then asks for its materials and opens picking.
        Flow.screen(detail, R.id.create_btn).performClick();
        assertTrue(detail.isFinishing());
        // Delivers the detail's result code and intent to the list, as the framework would when
        // the detail finishes.
        shadowOf(plans).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The predicate picks the materials request sent for plan 601.
        String body = Flow.request("erpProductIngredientSummary/leadAllDetail", b -> b.contains("601"));
        assertTrue(body, body.contains("\"ids\":[601]") && body.contains("\"workshop\":[1001]"));
        // DialogPicking is matched by simple name, and the dialog must also be showing.
        Flow.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("DialogPicking")
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
