package production;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.mo.process.v1.DateTimeSplitVo;
import cn.valririo.www.mo.process.v1.enumerate.WorkState;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.ProcessActivity;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;
import session.CashierAreaStore;
import testing.Screens;

/** The process overview of a day's time slot, with its counts, opening the work sheets of a state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ProcessTest {

    @Test
    public void firstSlotOfTodayShowsCountsPerProcessAndOpensItsWaitingSheets() {
        MenuActivity menu = Screens.menu();
        // The process entry sits behind the paid-service check (answered "not open"): opened as its tap opens it.
        ProcessActivity process = Flow.open(menu, ProcessActivity.class);
        String today = DateUtils.getCurrentDate();
        assertEquals(today, Flow.screenText(process, R.id.select_date_tv));

        String body = Flow.request("erpProcessFlow/getProcessPage", b -> b.contains(today + " 00:00:00"));
        assertTrue(body.contains("\"endDateTime\":\"" + today + " 06:00:00\""));
        assertTrue(Flow.row(process, R.id.date_time_rv, 0).isActivated());

        View mixing = Flow.row(process, R.id.process_rv, 0);
        assertEquals("Mixing", Flow.text(mixing, R.id.name_tv));
        assertEquals(process.getString(R.string.order_wait_count, 1), Flow.text(mixing, R.id.wait_work_tv));
        assertEquals(process.getString(R.string.order_finish_count, 0), Flow.text(mixing, R.id.finish_work_tv));

        mixing.findViewById(R.id.wait_work_tv).performClick();
        Intent sheets = Flow.started(process);
        assertEquals(WorkSheetActivity.class.getName(), sheets.getComponent().getClassName());
        assertEquals(WorkState.WaitWork, sheets.getSerializableExtra("currentWorkState"));
        assertEquals("06:00", ((DateTimeSplitVo) sheets.getSerializableExtra("selectDatetime")).getEndTime());
        assertEquals(501L, CashierAreaStore.getCurrentProcess().getUid());
    }

    /** A small tablet in portrait, under 615 dp wide, fits no whole column: the processes still show, in one. */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void processesShowOnASmallTabletInPortrait() {
        assertEquals("Mixing", firstProcessName());
    }

    /** On a phone the processes show in a plain list. */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void processesShowOnAPhone() {
        assertEquals("Mixing", firstProcessName());
    }

    private static String firstProcessName() {
        ProcessActivity process = Flow.open(Screens.menu(), ProcessActivity.class);
        return Flow.text(Flow.row(process, R.id.process_rv, 0), R.id.name_tv);
    }
}
