/*
 * Opens the waiting work sheets, waits for rows to load, opens the sorting popup and checks that
 * it offers four orders. Picking the last one changes the sorting button's label.
 */
package production;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity;

/** The work sheets' sorting popup offers the four orders the list is sorted by (material stock, cost time; each both ways). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class WorkSheetSortingTest {

    @Test
    public void theSortingPopupOffersEachOrderTheListApplies() {
        WorkSheetActivity sheets = WorkSheetTest.openWaitingSheets();
        // The popup is opened only after sheets are shown; before the load there is no list to
        // sort.
        Flow.waitFor(() -> !sheets.getWorkSheetsInState().isEmpty());
        Flow.screen(sheets, R.id.go_sorting_tv).performClick();
        // The popup is read from Robolectric's latest popup window, since the app keeps no
        // reference to it that the test can reach.
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.key_word_rv);
        assertEquals(4, rows.getAdapter().getItemCount());
        // A RecyclerView creates view holders only when it is measured and laid out, so without
        // these steps findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 800);
        // Position 3 is the last of the four entries.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        Flow.waitFor(() -> sheets.getString(R.string.work_sheet_sorting, "Cost time, longest first")
                .equals(Flow.screenText(sheets, R.id.go_sorting_tv)));
    }
}
