/*
 * Checks the print history for a receipt that failed to print, then prints it again. A cash sale
 * is made with the receipt printer at a port nothing listens on, and once a failed print task is
 * recorded the history page is opened from the settings. The first row is checked, its detail
 * dialog opened and its lines read; then a printer stub is started, the port pointed at it, and
 * print again is pressed until the stub receives the receipt's lines.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.message.PrintHistoryDetailDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.printer.PrinterStub;
import testing.Backend;

/**
 * The print history from the settings entry lists a receipt that did not print (nothing listened at the
 * printer's address); its detail shows what the receipt printed, and printing it again (the printer now answering)
 * prints those lines.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintHistoryTest {

    /**
     * Started only when the receipt is printed again, so it stays null if the test stops before
     * that.
     */
    private PrinterStub printer;

    /**
     * PrinterConfig.ipPort is static, so it is reset and the stub stopped after the test, leaving
     * other tests in the same JVM no port pointing here.
     */
    @After
    public void resetPort() throws IOException {
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void aFailedReceiptIsListedWithItsLinesAndPrintedAgain() throws IOException {
        Till.setUp();
        int closedPort;
        // Binding port 0 takes a free port and closing it leaves nothing listening there, so the
        // receipt's connection fails.
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        MainActivity sale = KitchenSlipTest.cashSale(closedPort);
        // Waits for a print task with printState 3, which the history is expected to list.
        Backend.waitFor(() -> !app.db.PrintTaskDao.getInstance().queryTasks("printState=?", new String[]{"3"}).isEmpty());

        SettingActivity settings = SettingPagesTest.openPage(sale, R.string.setting_page_print_history);
        ListView history = settings.findViewById(R.id.history_ls);
        assertTrue(history.getAdapter().getCount() > 0);
        assertEquals("TicketReceiptPrinter",
                ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.print_abstract_tv)).getText().toString());

        history.performItemClick(history.getAdapter().getView(0, null, history), 0, history.getAdapter().getItemId(0));
        // A one-element array lets the wait's lambda hand the found dialog fragment back to the
        // test.
        PrintHistoryDetailDialogFragment[] detail = new PrintHistoryDetailDialogFragment[1];
        Backend.waitFor(() -> {
            for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
                if (f instanceof PrintHistoryDetailDialogFragment) {
                    detail[0] = (PrintHistoryDetailDialogFragment) f;
                }
            }
            // The dialog is created after the fragment is added, so both are awaited before its
            // views are read.
            return detail[0] != null && detail[0].getDialog() != null;
        });
        TextView lines = detail[0].getDialog().findViewById(R.id.print_data_tv);
        assertTrue(lines.getText().toString().contains("Rye loaf"));

        // Port 0 gives the stub a free port, which becomes the printer port that the reprint uses.
        printer = PrinterStub.start(0, null);
        PrinterConfig.ipPort = printer.getPort();
        detail[0].getDialog().findViewById(R.id.print_again_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any warning dialog shown by the reprint is confirmed with its positive button so the
        // print can go ahead.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningDialogFragment) {
                ((AlertDialog) ((WarningDialogFragment) f).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
    }
}
