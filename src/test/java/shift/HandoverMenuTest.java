package shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.db.ClientPrintTemplateDao;
import app.db.HandoverDao;
import app.db.UserOptionDao;
import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.HandoverActivityNew;
import cn.valririo.www.valririo_pos_android_new.activity.loginout.WelcomeActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stock.FlowSyncTest;
import testing.Backend;
import testing.ReceiptPrinter;

/** The till's shift handover from the bar menu, by the store's handover template, then the logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HandoverMenuTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("handover-menu.bin");

    @Test
    public void theBarsHandoverShowsAndPrintsTheShiftByTheTemplateAndSignsOut() {
        Till.setUp();
        UserOptionDao.getInstance().save(GsonUtil.getGson().fromJson("{}", SyncUserOption.class));
        ClientPrintTemplateDao.INSTANCE.delete(null, null);
        ClientPrintTemplateDao.INSTANCE.save(handoverTemplate());

        // One sale of 18.00 in cash in this shift, uploaded.
        MainActivity sale = HistoryTest.oneCashSale(printer);

        // The bar's handover menu opens the handover screen: the template's one section, its zero row hidden.
        FlowSyncTest.barItem(sale, sale.getString(R.string.menu_handover)).performClick();
        HandoverActivityNew handover = testing.Screens.next(sale, HandoverActivityNew.class);
        ViewGroup panels = handover.findViewById(R.id.content_ll);
        Backend.waitFor(() -> panels.getChildCount() == 1);
        View panel = panels.getChildAt(0);
        assertEquals("单据类型统计", ((TextView) panel.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(0, new BigDecimal("18").compareTo(amount(panel.findViewById(R.id.header_value_tv))));
        RecyclerView rows = panel.findViewById(R.id.item_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("销售单据", ((TextView) row.itemView.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(0, new BigDecimal("18").compareTo(amount(row.itemView.findViewById(R.id.value_tv))));

        // Its history entry opens the ticket history, at the shift's sale.
        handover.findViewById(R.id.history_order_tv).performClick();
        HistoryOrderActivityNew history = testing.Screens.next(handover, HistoryOrderActivityNew.class);
        assertEquals(1, history.selectedTickets.size());
        assertEquals(0, new BigDecimal("18").compareTo(history.selectedTickets.get(0).getSdkTicket().getTotalAmount()));

        // Handover, tapped twice: one handover goes to the backend.
        int before = Backend.get().requests().size();
        ClickUtil.resetLastClick();
        handover.findViewById(R.id.handover_btn).performClick();
        handover.findViewById(R.id.handover_btn).performClick();
        Backend.waitFor(() -> HandoverDao.getInstance().queryHandovers("action=?", new String[]{"1"}).size() == 1);
        // The result is posted half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.waitFor(handover::isFinishing);
        assertEquals(1, Backend.get().requests().stream().skip(before).filter(r -> r.path.endsWith("auth/pad/cashier/handover/")).count());

        // The handover receipt, by the template: the shift's number and the sales row; the zero refunds row not printed.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("END OF SHIFT"));
        String receipt = printer.receivedText(Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("HANDOVER 1\n") && receipt.matches("(?s).*销售单据 1 18\\.00\n.*"));
        assertFalse(receipt, receipt.contains("退货单据"));

        // Logged out: the sale screen closes and the sign-in opens.
        assertTrue(sale.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The store's handover template (type 7) for the receipt printer's 32 columns: the ticket-type section, its
     * refunds row hidden and not printed when zero.
     */
    static SyncClientPrintTemplate handoverTemplate() {
        JsonObject template = new JsonObject();
        template.addProperty("enable", 1);
        template.addProperty("templateType", 7);
        template.addProperty("templateSize", 0);
        template.addProperty("name", "Shift");
        template.addProperty("jsonData", "HANDOVER #{交接班单号}\n#{:start}-checkList<单据类型统计>\n#item-单据类型统计-\n"
                + "#{项目} #{笔数} #{金额}\n#{:end}\nEND OF SHIFT\n");
        template.addProperty("handoverData", "[{\"bigType\":9,\"name\":\"单据类型统计\",\"isVisiable\":true,\"items\":["
                + "{\"subType\":9001,\"name\":\"销售单据\",\"isVisiable\":true},"
                + "{\"subType\":9002,\"name\":\"退货单据\",\"isVisiable\":true,\"hideWhenZero\":true,\"noPrintWhenZero\":true}]}]");
        return GsonUtil.getGson().fromJson(template, SyncClientPrintTemplate.class);
    }

    private static BigDecimal amount(TextView view) {
        return new BigDecimal(view.getText().toString().replaceAll("[^0-9.]", ""));
    }
}
