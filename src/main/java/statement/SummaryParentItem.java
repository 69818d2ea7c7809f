/*
 * Wraps one StaticsData category for the expandable summary list, which asks it for its child rows
 * and its starting state; the children are the category's sub-type rows, read from the data object
 * on each call.
 */
package statement;

import java.util.List;

import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.Parent;
import cn.valririo.www.vo.daily_summary.StaticsData;
import cn.valririo.www.vo.daily_summary.SubTypeStaticsData;

/** One category of the daily summary list: the category, whose sub-type rows are its children. */
public class SummaryParentItem implements Parent<SubTypeStaticsData> {
    private final StaticsData staticsData;

    public SummaryParentItem(StaticsData staticsData) {
        this.staticsData = staticsData;
    }

    public StaticsData getStaticsData() {
        return staticsData;
    }

    @Override
    public List<SubTypeStaticsData> getChildList() {
        return staticsData.getSubTypeStatisticData();
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every category starts collapsed, so only its header row shows until the user opens it.
        return false;
    }
}
