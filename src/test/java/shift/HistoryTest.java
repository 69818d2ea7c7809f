package shift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.view.inputmethod.EditorInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.db.DatabaseHelper;
import app.db.UserOptionDao;
import app.vallador.SettingsStore;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.DailyStatementActivity;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.HandoverActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.Members;
import pay.Till;
import stock.FlowSyncTest;
import stubs.printer.PrinterStub;
import testing.Backend;
import testing.Screens;

/** Issue 19 job 2: from the handover screen, the ticket history of the shift's cash sale and its reprint, the daily summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HistoryTest {

    private PrinterStub printer;
    private MainActivity sale;

    /** Signs in on a till, sells 1.5 kg of rye (18.00) in cash, and opens the handover screen from the bar. */
    @Before
    public void sellAndOpenTheHandover() throws IOException {
        Till.setUp();
        UserOptionDao.getInstance().save(GsonUtil.getGson().fromJson("{}", SyncUserOption.class));
        new File("target/printer").mkdirs();
        printer = PrinterStub.start(0, new File("target/printer/history.bin").getPath());
        SettingsStore.setReceiveReceiptIp("127.0.0.1");
        PrinterConfig.ipPort = printer.getPort();
        sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        methods.getAdapter().getView(0, null, methods).performClick();
        EditText taken = sale.findViewById(R.id.real_take_et);
        taken.setText("18");
        taken.onEditorAction(EditorInfo.IME_ACTION_DONE);
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Rye loaf"));
        Backend.waitFor(() -> DatabaseHelper.getPendingCount() == 0);
    }

    @After
    public void stopPrinter() throws IOException {
        PrinterConfig.ipPort = 0;
        // The sale screen stops hearing the scanner, as on closing; the next case opens its own.
        BusProvider.getInstance().unregister(sale);
        printer.stop();
    }

    @Test
    public void theHistoryReprintsTheSale() {
        HistoryOrderActivityNew history = history();
        int printed = count(printer.receivedText(StandardCharsets.UTF_8), "Rye loaf");
        button(history, "Reprint").performClick();
        Backend.waitFor(() -> count(printer.receivedText(StandardCharsets.UTF_8), "Rye loaf") > printed);
    }

    @Test
    public void theHandoversTitleActionOpensTheDailySummaryOnAManagersGrant() {
        Members.manager(1356752338915953766L);
        FlowSyncTest.barItem(sale, sale.getString(R.string.menu_handover)).performClick();
        HandoverActivityNew handover = Screens.next(sale, HandoverActivityNew.class);
        handover.findViewById(R.id.action_1_tv).performClick();
        Backend.waitFor(() -> Members.fragment(handover, AuthDialogFragment.class) != null);
        Members.grant(Members.fragment(handover, AuthDialogFragment.class));
        Backend.waitFor(() -> shadowOf(handover).peekNextStartedActivity() != null);
        assertEquals(DailyStatementActivity.class.getName(),
                shadowOf(handover).getNextStartedActivity().getComponent().getClassName());
    }

    private HistoryOrderActivityNew history() {
        FlowSyncTest.barItem(sale, sale.getString(R.string.menu_handover)).performClick();
        HandoverActivityNew handover = Screens.next(sale, HandoverActivityNew.class);
        handover.findViewById(R.id.history_order_tv).performClick();
        HistoryOrderActivityNew history = Screens.next(handover, HistoryOrderActivityNew.class);
        assertEquals(1, history.selectedTickets.size());
        return history;
    }

    private static View button(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }
}
