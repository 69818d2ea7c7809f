package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.ReceiveAllocationPlanListActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution.RequestDistributionActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution.RequestDistributionListActivity;
import testing.Backend;
import testing.Screens;

/** Job 9: the "Other" menu: distributing a store's request, receiving transfers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class OtherMenuTest {

    /** Opens the "Other" menu of a back-kitchen home (four entries). */
    private static Dialog otherMenu(MenuActivity menu) {
        Flow.waitFor(() -> menu.getMenuItems().size() == 4);
        Flow.screen(menu, R.id.menu_folder_ll).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void requestIsDistributedWithItsPlannedQuantities() {
        MenuActivity menu = Screens.menu();
        Dialog other = otherMenu(menu);
        // The flow-in application stays behind the VIP 1800 check, answered "not open".
        Flow.row(other, R.id.menu_rv, 0).performClick();
        Flow.toast(menu.getString(R.string.open_new_flow_request_service_first));

        Flow.row(other, R.id.menu_rv, 1).performClick();
        RequestDistributionListActivity list = Screens.next(menu, RequestDistributionListActivity.class);
        Flow.screen(list, R.id.distribute_btn).performClick();
        Flow.toast("请选择单据");
        View request = Flow.row(list, R.id.request_distribution_rv, 0);
        assertEquals("DH-0001", Flow.text(request, R.id.order_number_tv));
        request.performClick();
        Flow.screen(list, R.id.distribute_btn).performClick();
        RequestDistributionActivity distribute = Screens.next(list, RequestDistributionActivity.class);

        // "Fill up" plans the requested quantities; submit after confirming.
        Flow.screen(distribute, R.id.fill_up_tv).performClick();
        Flow.waitFor(() -> "20".equals(Flow.text(Flow.row(distribute, R.id.product_rv, 0), R.id.plan_qty_tv)));
        Flow.screen(distribute, R.id.ok_btn).performClick();
        Flow.confirm();
        String body = Flow.request("store/production/storeDistribution");
        assertTrue(body, body.contains("\"productRequestId\":851") && body.contains("\"transferQuantity\":20")
                && body.contains("\"requestUserId\":2001"));
        Flow.waitFor(distribute::isFinishing);
    }

    @Test
    public void transfersAreConfirmedOrRejected() {
        MenuActivity menu = Screens.menu();
        Flow.row(otherMenu(menu), R.id.menu_rv, 3).performClick();
        ReceiveAllocationPlanListActivity transfers = Screens.next(menu, ReceiveAllocationPlanListActivity.class);
                Flow.waitFor(() -> transfers.getString(R.string.receive_allocation_status_wait_receive, 2)
                .equals(Flow.screenText(transfers, R.id.status_wait_receive_tv)));
        assertEquals("DB-0001", Flow.text(Flow.row(transfers, R.id.list_order_rv, 0), R.id.order_no_tv));

        Flow.row(transfers, R.id.list_order_rv, 0).findViewById(R.id.commit_tv).performClick();
        Flow.confirm();
        assertTrue(Flow.request("receiveAllocationPlan/confirmReceive").contains("\"stockFlowId\":951"));
        Flow.waitFor(() -> "已入库".equals(Flow.text(Flow.row(transfers, R.id.list_order_rv, 0), R.id.status_desc_tv)));
        assertTrue(!Flow.row(transfers, R.id.list_order_rv, 0).findViewById(R.id.reject_tv).isEnabled());

        Flow.row(transfers, R.id.list_order_rv, 1).findViewById(R.id.reject_tv).performClick();
        Flow.confirm();
        assertTrue(Flow.request("receiveAllocationPlan/rejectStockFlow").contains("\"stockFlowId\":952"));
        Flow.waitFor(() -> "已拒收".equals(Flow.text(Flow.row(transfers, R.id.list_order_rv, 1), R.id.status_desc_tv)));
    }
}
