/*
 * Drives the make screen through the production screens with the backend stub, checking both what
 * it shows and the requests it sends. The first test feeds a material using the scale's weight and
 * a photo, then completes the sheet from the output tab. The second pages through a material's
 * portions and checks that picking another material shows that material's own portion count. Each
 * step waits on the main looper through Flow until the screen or the request log shows the
 * expected state.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

import app.config.RamStatic;
import cn.valririo.www.hardware.electronic_scale.ElectronicScale;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MakeActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ProcessActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;
import session.CashierAreaStore;
import session.UserSession;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/** Make: feed a material with the scale's weight and a photo, then finish the sheet on the output tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class MakeTest {

    @Test
    public void feedingSendsTheScaleWeightWithThePhotoAndCompletingFinishesTheSheet() throws IOException {
        // Opens the sheet list in its waiting state, as WorkSheetTest leaves it.
        WorkSheetActivity sheets = WorkSheetTest.openWaitingSheets();
        // The devices: a scale connected in the settings, feeding with the camera switched on, a photo taken.
        ElectronicScale scale = new ElectronicScale(1, "ttyS1");
        // The scale is made the shared one before the make screen opens, so the screen has it when
        // it starts.
        RamStatic.electronicScale = scale;
        CashierAreaStore.setFeedProductionOpenCamera(true);
        // The captured photo is set ahead of time, so feeding with the camera switched on has a
        // picture to upload.
        UserSession.capturedBitmap = photo();
        Flow.screen(sheets, R.id.processing_work_tv).performClick();
        // The first row's left button on the processing tab opens the make screen for that sheet.
        Flow.row(sheets, R.id.work_sheet_rv, 0).findViewById(R.id.left_operate_tv).performClick();
        MakeActivity make = Screens.next(sheets, MakeActivity.class);
        TextView name = make.findViewById(R.id.main_name_tv);
        TextView qty = make.findViewById(R.id.main_qty_tv);
        // Sugar is the sheet's first material; it must show before the weight is set.
        Flow.waitFor(() -> "Sugar".equals(name.getText().toString()));

        scale.setWeight(new BigDecimal("2.5"));
        try {
            // The quantity field follows the scale: a weight of 2.5 must show as "2.5".
            Flow.waitFor(() -> "2.5".equals(qty.getText().toString()));
        } catch (AssertionError e) {
            // Reports what the field shows, whether the scale is still the shared one and whether
            // the field is on screen, so the cause of a failure can be told apart.
            throw new AssertionError("qty shows '" + qty.getText() + "', scale " + (RamStatic.electronicScale == scale) + " visible " + qty.isShown(), e);
        }
        Flow.screen(make, R.id.feed_btn).performClick();
        Flow.confirm();
        // The upload token is asked for before the feed goes out.
        Flow.request("oss/getToken");
        // Only the feed for product 7002 (Sugar) counts, the latest one when there are several.
        String feed = Flow.request("erpProcessingOrder/batchUpdateWeightInfo", b -> b.contains("7002"));
        // The fed quantity is the scale's 2.5, the body names the photo file, and the feeding type
        // is 1.
        assertTrue(feed, feed.contains("\"elemEndQty\":2.5") && feed.contains("feed.png") && feed.contains("\"feedingType\":1"));
        Flow.waitFor(() -> "投料成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the feed, the fed quantity shows with the unit.
        assertEquals("2.5kg", ((TextView) make.findViewById(R.id.reality_qty_tv)).getText().toString());

        // Output tab: complete the sheet after confirming.
        Flow.screen(make, R.id.product_tab_tv).performClick();
        // The output tab shows the sheet's product in the same name field.
        Flow.waitFor(() -> "Sweet dough".equals(name.getText().toString()));
        Flow.screen(make, R.id.complete_btn).performClick();
        Flow.confirm();
        // Completion must name sheet 12, state 2 and source 2.
        Flow.request("erpProcessFlow/updateProcessingState", b -> b.contains("\"docId\":12") && b.contains("\"state\":2") && b.contains("\"createSource\":2"));
        Flow.waitFor(() -> "加工完成".equals(ShadowToast.getTextOfLatestToast()));
        // Completing asks again for the sheet's item list.
        Flow.request("erpProcessFlow/getProcessOrderItemList");
    }

    /** Paged to the third portion of a material, then another material of one portion is picked: its own portion shows. */
    @Test
    public void anotherMaterialShowsItsOwnPortion() throws IOException {
        MenuActivity menu = Screens.menu();
        // One portion, used three times for Sugar and once for Butter.
        String portion = "{\"productionPortion\":1,\"adviceQuantity\":1,\"materialFeedingQuantity\":0}";
        String material = "\"productUnitName\":\"kg\",\"planQuantity\":3,\"useQuantity\":0,\"discardInventoryQuantity\":0,"
                + "\"materialProcessingQuantity\":0,\"materialHandoverQuantity\":0,\"materialStockQuantity\":10,\"progress\":0,\"progressStr\":\"0%\",\"state\":0,\"allowedManualFeeding\":1";
        // The flow page is answered with sheet 12 and its two materials; the backend is stopped at
        // the end of the test.
        BackendStub backend = Backend.answering("cloud-erp/erpProcessFlow/getProcessFlowPage", "[{\"id\":12,\"uid\":1201,"
                + "\"billNo\":\"JG-0002\",\"schedulingDateStr\":\"2026-12-16 09:00\",\"erpProcessUid\":501,\"erpProcessName\":\"Mixing\","
                + "\"orderType\":1,\"transferState\":1,\"workState\":\"1\",\"showPrint\":true,\"quickCompleted\":true,\"bomInfoUid\":9001,"
                + "\"bomInfoUserId\":1001,\"materialList\":["
                + "{\"productUid\":7002,\"productName\":\"Sugar\",\"orderItemUid\":7201," + material
                + ",\"productionPortionList\":[" + portion + "," + portion + "," + portion + "]},"
                + "{\"productUid\":7003,\"productName\":\"Butter\",\"orderItemUid\":7301," + material
                + ",\"productionPortionList\":[" + portion + "]}],"
                + "\"productList\":[{\"productUid\":8002,\"productName\":\"Sweet dough\",\"productUnitName\":\"kg\",\"orderItemUid\":8201,"
                + "\"erpProductionProcessOrderUid\":1201,\"planQuantity\":4,\"completeAmount\":0,\"processingQuantity\":0,\"handoverQuantity\":0,"
                + "\"discardInventoryQuantity\":0,\"progress\":0,\"progressStr\":\"0%\",\"productStock\":0}]}]");
        // Opened with an Intent because the entry sits behind the paid-service check.
        ProcessActivity process = Flow.open(menu, ProcessActivity.class);
        Flow.row(process, R.id.process_rv, 0).findViewById(R.id.wait_work_tv).performClick();
        WorkSheetActivity sheets = Screens.next(process, WorkSheetActivity.class);
        Flow.screen(sheets, R.id.processing_work_tv).performClick();
        Flow.row(sheets, R.id.work_sheet_rv, 0).findViewById(R.id.left_operate_tv).performClick();
        MakeActivity make = Screens.next(sheets, MakeActivity.class);
        // Sugar comes first, with three portions.
        Flow.waitFor(() -> "3".equals(Flow.screenText(make, R.id.portion_count_tv)));
        Flow.screen(make, R.id.portion_page_right_ll).performClick();
        // Two clicks to the right from portion 1 reach portion 3.
        Flow.screen(make, R.id.portion_page_right_ll).performClick();
        assertEquals("3", Flow.screenText(make, R.id.current_portion_num_tv));

        // Row 1 of the material list is Butter, the second material.
        Flow.row(make, R.id.process_rv, 1).performClick();
        Flow.waitFor(() -> "Butter".equals(Flow.screenText(make, R.id.main_name_tv)));
        // Butter has a single portion, so both numbers must read 1 and not stay at Sugar's 3.
        assertEquals("1", Flow.screenText(make, R.id.current_portion_num_tv));
        assertEquals("1", Flow.screenText(make, R.id.portion_count_tv));
        backend.stop();
    }

    /**
     * Writes an 8 by 8 bitmap to a temporary PNG file and decodes it back, so the test photo is
     * one read from a file.
     */
    private static Bitmap photo() throws IOException {
        File file = File.createTempFile("feed", ".png");
        Bitmap drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
