/*
 * Prints a processing sheet's slip on the receipt printer. The test opens the waiting sheets,
 * switches to the processing tab and taps print on the first row. After the confirmation, the app
 * asks the backend for sheet 1201's print order and sends the slip it gets back to the printer
 * rule.
 */
package production;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;
import testing.ReceiptPrinter;

/** Printing: a processing sheet's slip is fetched from the cloud and printed on the receipt printer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class WorkSheetPrintTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("work-sheet.bin");

    @Test
    public void sheetSlipIsPrintedOnTheReceiptPrinterAfterConfirming() throws IOException {
        WorkSheetActivity sheets = WorkSheetTest.openWaitingSheets();
        Flow.screen(sheets, R.id.processing_work_tv).performClick();
        // The print button only asks; the printOrder request goes out after the confirmation.
        Flow.row(sheets, R.id.work_sheet_rv, 0).findViewById(R.id.print_operate_ll).performClick();
        Flow.confirm();
        assertTrue(Flow.request("erpProcessFlow/printOrder").contains("\"erpProductionProcessOrderUid\":1201"));
        // The slip text comes from the backend's print answer, so it appears only after that
        // request has gone out.
        Flow.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("JG-0002 Mixing slip"));
    }
}
