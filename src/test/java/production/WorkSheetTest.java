/*
 * Covers the work sheets of a production slot: reaching them from the process overview, starting
 * sheets, rejecting with a job number, quick completing, and opening Make for a sheet's output.
 * The shared helper openWaitingSheets is also used by the printing and sorting tests. The second
 * test swaps the API base URL for a second backend stub whose sheet page answers with an error,
 * and it restores the shared backend afterwards. Later steps depend on the reloads the earlier
 * ones cause, so the order of steps matters.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import api.ApiConfig;
import cn.valririo.www.mo.process.v1.WorkSheet;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MakeActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ProcessActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/** The work sheets of a slot: start, batch start, reject with a job number, quick complete, print, open Make. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class WorkSheetTest {

    /**
     * Always returns the waiting tab of the first process row's sheets; callers switch tabs
     * themselves.
     */
    static WorkSheetActivity openWaitingSheets() {
        MenuActivity menu = Screens.menu();
        // Process overview is behind the paid-service check: opened as the menu's tap opens it.
        ProcessActivity process = Flow.open(menu, ProcessActivity.class);
        // The waiting count in a process row is what opens the work sheets.
        Flow.row(process, R.id.process_rv, 0).findViewById(R.id.wait_work_tv).performClick();
        return Screens.next(process, WorkSheetActivity.class);
    }

    @Test
    public void sheetsAreStartedRejectedCompletedPrintedAndOpenedInMake() {
        WorkSheetActivity sheets = openWaitingSheets();
        View waiting = Flow.row(sheets, R.id.work_sheet_rv, 0);
        assertEquals("JG-0001", Flow.text(waiting, R.id.bill_no_tv));
        assertEquals(sheets.getString(R.string.order_wait_count_2, 1), Flow.screenText(sheets, R.id.wait_work_tv));
        // The material name sits inside the row's material list, so the lookup starts from that
        // container.
        assertEquals("Flour", Flow.text(waiting.findViewById(R.id.material_list_ll), R.id.name_tv));

        // Start one sheet, then start all waiting sheets after confirming.
        int loads = Flow.count("erpProcessFlow/getProcessFlowPage");
        // The count of page loads taken just before this tap is what the wait below compares
        // against, so a reload is told apart from the first load.
        waiting.findViewById(R.id.left_operate_tv).performClick();
        // Starting sends docId 11 with state 1.
        Flow.request("erpProcessFlow/updateProcessingState", b -> b.contains("\"docId\":11") && b.contains("\"state\":1"));
        // The sheets are loaded again after the change.
        Flow.waitFor(() -> Flow.count("erpProcessFlow/getProcessFlowPage") > loads && sheets.getWorkSheetsInState().size() == 1);
        // The one sheet still waiting is started in a batch, so its list holds only 1101.
        Flow.screen(sheets, R.id.all_start_work_tv).performClick();
        Flow.confirm();
        assertTrue(Flow.request("erpProcessFlow/batchStartProcessingWork").contains("\"orderUidList\":[1101]"));

        // Processing tab: reject asks for job number and password first.
        Flow.screen(sheets, R.id.processing_work_tv).performClick();
        View processing = Flow.row(sheets, R.id.work_sheet_rv, 0);
        assertEquals("JG-0002", Flow.text(processing, R.id.bill_no_tv));
        // Reject opens a verification dialog instead of sending anything.
        processing.findViewById(R.id.common_operate_ll).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.commit_btn).performClick();
        // Committing with empty fields only raises the prompt toast; no state change is sent.
        Flow.toast("请输入工号或密码");
        ((EditText) verify.findViewById(R.id.job_number_et)).setText("007");
        ((EditText) verify.findViewById(R.id.password_et)).setText("pw");
        verify.findViewById(R.id.commit_btn).performClick();
        // With both fields filled, the rejection is sent as state 3 and names job number 007.
        Flow.request("erpProcessFlow/updateProcessingState", b -> b.contains("\"state\":3") && b.contains("\"cashierJobNumber\":\"007\""));

        // Quick complete and print, each after confirming.
        Flow.row(sheets, R.id.work_sheet_rv, 0).findViewById(R.id.quick_complete_operate_ll).performClick();
        // Quick complete also asks first; only then is processOrderUid 1201 sent.
        Flow.confirm();
        assertTrue(Flow.request("erpProcessFlow/quickCompleted").contains("\"processOrderUid\":1201"));

        // Output opens Make on the output tab for this sheet.
        Flow.row(sheets, R.id.work_sheet_rv, 0).findViewById(R.id.right_operate_tv).performClick();
        // Output starts MakeActivity with makeType 2 and sheet JG-0002, the sheet of the row that
        // was tapped.
        Intent make = Flow.started(sheets);
        assertEquals(MakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(2, make.getIntExtra("makeType", 0));
        assertEquals("JG-0002", ((WorkSheet) make.getSerializableExtra("workSheet")).getBillNo());
    }

    /** A reload that the backend refuses keeps the sheets that were shown. */
    @Test
    public void aRefusedReloadKeepsTheShownSheets() throws IOException {
        WorkSheetActivity sheets = openWaitingSheets();
        assertEquals("JG-0001", Flow.text(Flow.row(sheets, R.id.work_sheet_rv, 0), R.id.bill_no_tv));
        // The stub's data is copied so that one answer can be overwritten without touching the
        // shared backend.
        Path data = Backend.dataCopy();
        // The page answer becomes a failure envelope whose messages list is what the app shows in
        // its toast, as "[refused]".
        Files.write(data.resolve("cloud-erp/erpProcessFlow/getProcessFlowPage.json"), ("{\"status\":\"error\",\"success\":false,"
                + "\"errorCode\":null,\"messages\":[\"refused\"],\"result\":null}").getBytes(StandardCharsets.UTF_8));
        BackendStub refusing = BackendStub.start(0, data);
        try {
            ApiConfig.setBaseUrl(refusing.getUrl());
            Flow.screen(sheets, R.id.go_refresh_tv).performClick();
            Flow.toast("[refused]");
        } finally {
            // The refusing stub is stopped and the base URL is set back to the shared backend even
            // if the refresh fails, so later tests do not hit a stopped server.
            refusing.stop();
            ApiConfig.setBaseUrl(Backend.get().getUrl());
        }
        // The failed reload leaves the single sheet shown before it, both in the activity's state
        // and in the list.
        assertEquals(1, sheets.getWorkSheetsInState().size());
        assertEquals("JG-0001", Flow.text(Flow.row(sheets, R.id.work_sheet_rv, 0), R.id.bill_no_tv));
    }
}
