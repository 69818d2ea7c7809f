/*
 * Drives the bakery AI screen down the path where no work sheet matches. The AiBench rule resets
 * per-process state, home sets up the device and its products, and Backend.answering makes the
 * work-sheet lookup come back empty. recogniseAndConfirmBooking then detects, confirms and accepts
 * direct booking. Each test reads the recorded request bodies through body and checks what was
 * saved and audited, and for a misshapen piece, what was recorded as breakage.
 */
package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ai.image.AiImageUtils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogDiscard;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity;
import stubs.backend.BackendStub;
import testing.Backend;

/**
 * When no work sheet matches the recognised goods: the user books them straight into the warehouse (with their
 * BOM versions), and a misshapen piece is first recorded as breakage.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterWarehouseTest {

    private static final String SAVE = "cloud-erp/productEnterWarehouse/save";
    /** The backend finds no work sheet for the goods. */
    private static final String NO_WORK_SHEET = "cloud-erp/erpProcessFlow/getProcessFlowPage";

    @Rule
    public final AiBench bench = new AiBench();

    @Test
    public void withNoWorkSheetTheRecognisedCroissantsAreBookedIntoTheWarehouse() throws Exception {
        MenuActivity menu = AiBench.home(AiImageUtils.modeBakeV4, "croissants.png");
        // This is set after home but before the AI screen opens, since the work-sheet lookup is
        // sent when the recognised goods are confirmed.
        BackendStub backend = Backend.answering(NO_WORK_SHEET, "[]");
        AiActivity ai = recogniseAndConfirmBooking(menu);

        Backend.waitFor(() -> "入库并审核成功".equals(ShadowToast.getTextOfLatestToast()));
        String save = body(backend, SAVE);
        // croissants.png holds two croissants. The save request sends uids and quantities as
        // quoted strings, unlike the breakage request below.
        assertTrue(save, save.contains("\"productUid\":\"" + AiBench.CROISSANT_UID + "\"") && save.contains("\"quantity\":\"2\""));
        assertTrue(save, save.contains("\"productErpBomUid\":\"9101\"") && save.contains("\"versionName\":\"V1\""));
        // The audit call follows the save and names record id 3001.
        assertTrue(body(backend, "cloud-erp/productEnterWarehouse/checkErpProductEnterWarehouse").contains("\"ids\":[3001]"));
        // Booking does not close the AI screen.
        assertFalse(ai.isFinishing());
    }

    @Test
    public void aMisshapenPieceIsRecordedAsBreakageAndTheRestBooked() throws Exception {
        MenuActivity menu = AiBench.home(AiImageUtils.modeBakeV4, "croissants-misshapen.png");
        BackendStub backend = Backend.answering(NO_WORK_SHEET, "[]");
        recogniseAndConfirmBooking(menu);

        // The breakage dialog of the misshapen piece: one piece, its reason picked from the backend's list.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogDiscard);
        Dialog discard = ShadowDialog.getLatestDialog();
        // The breakage reasons come from the backend, so the list has no adapter until that answer
        // arrives. The short idle then lets it lay out so position 0 has a view holder.
        Backend.waitFor(() -> ((RecyclerView) discard.findViewById(R.id.reason_rv)).getAdapter() != null);
        AiBench.idle(50);
        ((RecyclerView) discard.findViewById(R.id.reason_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        discard.findViewById(R.id.ok_tv).performClick();

        Backend.waitFor(() -> "入库并审核成功".equals(ShadowToast.getTextOfLatestToast()));
        // Here uids are bare JSON numbers while the quantity is a string. The misshapen piece is
        // one croissant on BOM 9101, counted in the piece unit.
        String breakage = body(backend, "cloud-erp/discard/saveDiscardInventory");
        assertTrue(breakage, breakage.contains("\"productUid\":" + AiBench.CROISSANT_UID) && breakage.contains("\"quantity\":\"1\"")
                && breakage.contains("\"reasonUid\":5101") && breakage.contains("\"productErpBomUid\":9101")
                && breakage.contains("\"productUnitUid\":" + AiBench.PIECE_UNIT_UID));
        // Only the two good croissants go into the warehouse.
        String save = body(backend, SAVE);
        // Rejecting any "quantity":"1" shows the broken piece was not booked as well.
        assertTrue(save, save.contains("\"quantity\":\"2\"") && !save.contains("\"quantity\":\"1\""));
    }

    /** Opens AI from the home, recognises the camera's frame, confirms it and answers "book it directly" to the question. */
    private static AiActivity recogniseAndConfirmBooking(MenuActivity menu) {
        AiActivity ai = AiBench.openAi(menu);
        AiBench.detect(ai);
        ai.findViewById(R.id.okBtn).performClick();
        // Because the stub returns no work sheet, confirming first asks whether to book directly.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前没有加工单，是否直接入库？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return ai;
    }

    private static String body(BackendStub backend, String path) {
        // Waits until some recorded request's path ends with the given one, then returns the first
        // such body; later repeats of that call are not checked.
        Backend.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.endsWith(path)));
        return backend.requests().stream().filter(r -> r.path.endsWith(path)).findFirst().get().body;
    }
}
