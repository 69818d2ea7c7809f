package production;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.kds.OrderData;
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MakeActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;
import testing.Screens;

/**
 * Make: a feeding reversed from the log (the verify dialog posts the material the backend answers, event 555)
 * replaces that material in the sheet's list, so its remaining quantity follows the reversal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class MakeReversalTest {

    @Test
    public void reversedMaterialReplacesItsRowAndItsRemainingQuantityFollows() {
        WorkSheetActivity sheets = WorkSheetTest.openWaitingSheets();
        Flow.screen(sheets, R.id.processing_work_tv).performClick();
        Flow.row(sheets, R.id.work_sheet_rv, 0).findViewById(R.id.left_operate_tv).performClick();
        MakeActivity make = Screens.next(sheets, MakeActivity.class);
        TextView remain = make.findViewById(R.id.remain_qty_tv);
        Flow.waitFor(() -> "2kg".equals(remain.getText().toString()));

        // The answer of setMaterialIssueReversal for the sheet's material (order item 7201), as JobNumberVerifyDialog posts it.
        OrderData reversed = new OrderData(555);
        reversed.setMaterial(GsonUtil.getGson().fromJson("{\"productUid\":7002,\"productName\":\"Sugar\",\"productUnitName\":\"kg\","
                + "\"orderItemUid\":7201,\"planQuantity\":2,\"useQuantity\":1.5,\"discardInventoryQuantity\":0}", ProcessOrderMaterialDTO.class));
        BusProvider.getInstance().post(reversed);
        Flow.waitFor(() -> "0.5kg".equals(remain.getText().toString()));
    }
}
