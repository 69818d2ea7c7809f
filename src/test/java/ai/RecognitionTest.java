/*
 * Runs the AI screen against the stub backend in three ways. Opened from the home, recognised
 * croissants go to the work-sheet lookup, and the chosen sheet opens Make with the goods attached.
 * Opened from the transfer plans list, the same recognition lists recent transfer orders instead,
 * and a chosen order whose plan lacks the croissant opens the plan's detail. With no mode set up,
 * the home's AI button refuses to open the screen. transferAi and transferOrders share the
 * navigation of the transfer tests.
 */
package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ai.image.AiImageUtils;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.process.v1.WorkSheet;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogWorkSheetSelect;
import cn.valririo.www.valririo_pos_android_new.main.v2.MakeActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.DialogTransferOrderSelect;
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.ReceiveAllocationPlanDetailActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.ReceiveAllocationPlanListActivity;
import testing.Backend;
import testing.Screens;

/**
 * The camera's frame is recognised as baked goods, and the goods are matched to a work sheet that opens Make, or
 * (opened from the transfer plans, mode 3) to their recent transfer orders.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    /**
     * Resets per-process AI state before each test and clears the camera picture after it.
     */
    @Rule
    public final AiBench bench = new AiBench();

    @Test
    public void aFrameOfTwoCroissantsIsMatchedToAWorkSheetThatOpensMake() throws Exception {
        AiActivity ai = AiBench.openAi(AiImageUtils.modeBakeV4, "croissants.png");
        AiBench.detect(ai);

        RecyclerView list = ai.findViewById(R.id.productRv);
        // The two croissants collapse into one row whose texts include the name and the count 2.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AiBench.texts(list).containsAll(java.util.Arrays.asList("Croissant", "2")));
        assertEquals(View.VISIBLE, ai.findViewById(R.id.okBtn).getVisibility());

        ai.findViewById(R.id.okBtn).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogWorkSheetSelect
                && ShadowDialog.getLatestDialog().isShowing());
        // The lookup sends the croissant's uid in productUids, with isAIModel set to 1.
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("erpProcessFlow/getProcessFlowPage")
                && r.body.contains("\"productUids\":[" + AiBench.CROISSANT_UID + "]") && r.body.contains("\"isAIModel\":1")));

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sheets = dialog.findViewById(R.id.work_sheet_rv);
        // The short idle lets the sheet list lay out; without it position 0 may have no view
        // holder.
        AiBench.idle(50);
        sheets.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.commit_btn).performClick();

        // Make is started from the AI screen, so its Intent is read from the AI screen's shadow.
        Intent make = shadowOf(ai).getNextStartedActivity();
        assertEquals(MakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("JG-0001", ((WorkSheet) make.getSerializableExtra("workSheet")).getBillNo());
        @SuppressWarnings("unchecked")
        ArrayList<Product> goods = (ArrayList<Product>) make.getSerializableExtra("aiProducts");
        assertEquals(1, goods.size());
        assertEquals("6901001", goods.get(0).getSdkProduct().getBarcode());
        // This uses compareTo rather than equals, because BigDecimal equals also compares scale
        // and 2.00 would not equal 2.
        assertEquals(0, goods.get(0).getQty().compareTo(new java.math.BigDecimal(2)));
    }

    /** A device whose AI model was never chosen keeps the stored "close" mode: the AI button asks for a model. */
    @Test
    public void withNoModelChosenTheAiButtonAsksForOne() {
        // There is no device call here, so the recognition mode is never set and the stored close
        // mode applies.
        MenuActivity menu = Screens.menu();

        menu.findViewById(R.id.menu_ai_ll).performClick();

        assertEquals(menu.getString(R.string.ai_model_select_first), ShadowToast.getTextOfLatestToast());
        // Nothing is started: the toast is the only outcome.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void inTransferModeTheRecognisedCroissantsListTheirRecentTransferOrders() throws Exception {
        MenuActivity menu = AiBench.home(AiImageUtils.modeBakeV4, "croissants.png");
        AiActivity ai = transferAi(menu);
        // Opened from the plans, the confirm button carries the allocation label, which shows the
        // screen took mode 3.
        assertEquals(ai.getString(R.string.dish_allocation), ((android.widget.TextView) ai.findViewById(R.id.okBtn)).getText().toString());

        transferOrders(ai);
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("receiveAllocationPlan/getRecentStockFlows")
                && r.body.contains("\"productUid\":" + AiBench.CROISSANT_UID)));
        AiBench.idle(200);
        RecyclerView orders = ShadowDialog.getLatestDialog().findViewById(R.id.order_rv);
        // Two orders are listed, with DB-0101 in the first row.
        assertEquals(2, orders.getAdapter().getItemCount());
        assertTrue(AiBench.texts(orders.findViewHolderForAdapterPosition(0).itemView).contains("DB-0101"));
    }

    /** An order whose plan holds no recognised product opens the plan's detail with nothing selected. */
    @Test
    public void aTransferPlanWithoutTheRecognisedCroissantOpensItsDetail() throws Exception {
        MenuActivity menu = AiBench.home(AiImageUtils.modeBakeV4, "croissants.png");
        // The allocation check answers with a plan whose only item is product 999, not the
        // croissant. It is set before the screen opens so that call already sees it.
        Backend.answering("cloud-erp/receiveAllocationPlan/checkAllocationByStockFlow", "{\"uid\":7301,"
                + "\"originalOrder\":{\"id\":5101,\"billNO\":\"DB-0101\",\"generalStatus\":2},\"items\":[{\"id\":7311,"
                + "\"productUid\":999,\"productName\":\"Rye loaf\",\"productUnitName\":\"pcs\",\"originalRevQuantity\":10,\"allocationQuantity\":0}]}");
        AiActivity ai = transferAi(menu);
        Dialog select = transferOrders(ai);
        AiBench.idle(200);
        ((RecyclerView) select.findViewById(R.id.order_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        select.findViewById(R.id.commit_btn).performClick();

        ReceiveAllocationPlanDetailActivity detail = Screens.next(ai, ReceiveAllocationPlanDetailActivity.class);
        // A short idle lets the detail bind before its view is checked.
        AiBench.idle(50);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.non_weighing_product_tv).getVisibility());
    }

    /** Opens AI from the transfer plans of the "Other" menu (mode 3) and recognises the camera's frame. */
    private static AiActivity transferAi(MenuActivity menu) {
        menu.findViewById(R.id.menu_folder_ll).performClick();
        Dialog menus = ShadowDialog.getLatestDialog();
        // Lets the folder dialog's menu list lay out so each position has a view holder.
        AiBench.idle(50);
        RecyclerView entries = menus.findViewById(R.id.menu_rv);
        String transfer = menu.getString(R.string.other_menu_flow_in_allocation);
        // Every entry whose texts include the transfer label is clicked; the loop does not stop at
        // the first match.
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            View entry = entries.findViewHolderForAdapterPosition(i).itemView;
            if (AiBench.texts(entry).contains(transfer)) {
                entry.performClick();
            }
        }
        ReceiveAllocationPlanListActivity plans = Screens.next(menu, ReceiveAllocationPlanListActivity.class);
        // The plans list's AI button opens the AI screen in its transfer mode.
        plans.findViewById(R.id.ai_tv).performClick();
        AiActivity ai = Screens.next(plans, AiActivity.class);
        AiBench.detect(ai);
        return ai;
    }

    /** Confirms the recognised goods and waits for their recent transfer orders. */
    private static Dialog transferOrders(AiActivity ai) {
        ai.findViewById(R.id.okBtn).performClick();
        // Waits until the order choice dialog is showing, not merely created.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogTransferOrderSelect
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
