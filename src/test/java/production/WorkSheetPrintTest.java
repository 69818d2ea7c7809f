package production;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;
import stubs.printer.PrinterStub;

/** Job 3, printing: a processing sheet's slip is fetched from the cloud and printed on the receipt printer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class WorkSheetPrintTest {

    private PrinterStub printer;

    @After
    public void stopPrinter() throws IOException {
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void sheetSlipIsPrintedOnTheReceiptPrinterAfterConfirming() throws IOException {
        // The receipt printer that the general settings name: the printer stand-in on this machine.
        new File("target/printer").mkdirs();
        printer = PrinterStub.start(0, new File("target/printer/work-sheet.bin").getPath());
        SettingsStore.setReceiveReceiptIp("127.0.0.1");
        PrinterConfig.ipPort = printer.getPort();

        WorkSheetActivity sheets = WorkSheetTest.openWaitingSheets();
        Flow.screen(sheets, R.id.processing_work_tv).performClick();
        Flow.row(sheets, R.id.work_sheet_rv, 0).findViewById(R.id.print_operate_ll).performClick();
        Flow.confirm();
        assertTrue(Flow.request("erpProcessFlow/printOrder").contains("\"erpProductionProcessOrderUid\":1201"));
        Flow.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("JG-0002 Mixing slip"));
    }
}
