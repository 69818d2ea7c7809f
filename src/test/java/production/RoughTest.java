package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.valririo.www.mo.process.RoughProcessOrderDTO;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.PlanMethodActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.RoughActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.RoughAddActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;
import testing.Backend;
import testing.Screens;

/** Rough processing: the day's rough orders, the plan methods, and a new rough order typed on the keypad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class RoughTest {

    @Test
    public void roughOrdersListAndANewOrderByMainMaterialIsCreatedWithTheKeypad() {
        MenuActivity menu = Screens.menu();
        // The rough entry sits behind the paid-service check (answered "not open"): opened as its tap opens it.
        RoughActivity rough = Flow.open(menu, RoughActivity.class);
        View order = Flow.row(rough, R.id.rough_rv, 0);
        assertEquals("CJ-0001", Flow.text(order, R.id.bill_no_tv));
        order.findViewById(R.id.desc_tv).performClick();
        Intent sheets = Flow.started(rough);
        assertEquals(WorkSheetActivity.class.getName(), sheets.getComponent().getClassName());
        assertEquals(3001L, ((RoughProcessOrderDTO) sheets.getSerializableExtra("roughProcessOrder")).getUid());

        Flow.screen(rough, R.id.go_plan_method_tv).performClick();
        PlanMethodActivity methods = Screens.next(rough, PlanMethodActivity.class);
        View bom = Flow.row(methods, R.id.plan_method_rv, 0);
        assertEquals("Bread BOM", Flow.text(bom, R.id.name_tv));
        bom.findViewById(R.id.by_main_material_tv).performClick();
        RoughAddActivity add = Screens.next(methods, RoughAddActivity.class);

        // Type 30 on the keypad for the main material's plan quantity, then create.
        Flow.row(add, R.id.plan_product_rv, 0).findViewById(R.id.plan_qty_tv).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(R.id.num_3).performClick();
        keypad.findViewById(R.id.num_0).performClick();
        keypad.findViewById(R.id.commit_btn).performClick();
        // The keypad tells the screen on its dismiss message: let the looper deliver it, as it would before a next tap.
        Flow.idle();
        Flow.waitFor(() -> "30".equals(Flow.text(Flow.row(add, R.id.plan_product_rv, 0), R.id.plan_qty_tv)));
        int reloads = Flow.count("erpProcessFlow/getRoughProcessOrderList");
        Flow.screen(add, R.id.create_btn).performClick();
        Flow.confirm();
        String body = Flow.request("erpProcessFlow/createProcessRoughOrder");
        assertTrue(body, body.contains("\"bomInfoUid\":9001") && body.contains("\"planQuantity\":30"));
        Flow.waitFor(add::isFinishing);
        // The rough list hears of the new order and reloads.
        Flow.waitFor(() -> Flow.count("erpProcessFlow/getRoughProcessOrderList") > reloads);
    }

    /** On a phone's narrow screen the plan methods show in one column. */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void planMethodsShowOnANarrowScreen() {
        RoughActivity rough = Flow.open(Screens.menu(), RoughActivity.class);
        Flow.screen(rough, R.id.go_plan_method_tv).performClick();
        PlanMethodActivity methods = Screens.next(rough, PlanMethodActivity.class);
        assertEquals("Bread BOM", Flow.text(Flow.row(methods, R.id.plan_method_rv, 0), R.id.name_tv));
    }
}
