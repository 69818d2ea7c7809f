/*
 * Gathers the views of the daily statement layout into one object, so callers reach them through
 * fields instead of repeating lookups. inflate builds the layout without a parent and passes the
 * root to bind. bind casts the root to LinearLayout and calls the private constructor, which runs
 * all twelve findViewById calls once. Nothing here sets text, listeners or visibility; callers do
 * that through the public fields and place getRoot where it belongs.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoCircleCheckBox;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;

/** View binding of layout activity_new_daily_statement, written out: the root and the views with ids. */
public final class ActivityNewDailyStatementBinding {

    private final LinearLayout rootView;
    public final ValririoTitleBar titleBar;
    public final TextView storeNameTv;
    public final LinearLayout datetimeLl;
    public final TextView startDatetimeTv;
    public final TextView endDatetimeTv;
    public final LinearLayout businessDateLl;
    public final TextView businessDateTv;
    public final Button searchBtn;
    public final Button refreshBtn;
    public final RecyclerView summaryRv;
    public final ValririoCircleCheckBox printCb;
    public final Button commitBtn;

    /**
     * If an id is absent from the layout, findViewById gives null and that field stays null. If
     * the view found is not of the field's class, the generic cast throws ClassCastException here
     * rather than at first use.
     */
    private ActivityNewDailyStatementBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.titleBar = rootView.findViewById(R.id.title_bar);
        this.storeNameTv = rootView.findViewById(R.id.store_name_tv);
        this.datetimeLl = rootView.findViewById(R.id.datetime_ll);
        this.startDatetimeTv = rootView.findViewById(R.id.start_datetime_tv);
        this.endDatetimeTv = rootView.findViewById(R.id.end_datetime_tv);
        this.businessDateLl = rootView.findViewById(R.id.business_date_ll);
        this.businessDateTv = rootView.findViewById(R.id.business_date_tv);
        this.searchBtn = rootView.findViewById(R.id.search_btn);
        this.refreshBtn = rootView.findViewById(R.id.refresh_btn);
        this.summaryRv = rootView.findViewById(R.id.summary_rv);
        this.printCb = rootView.findViewById(R.id.print_cb);
        this.commitBtn = rootView.findViewById(R.id.commit_btn);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewDailyStatementBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into LayoutParams until
        // the root is added somewhere.
        return bind(inflater.inflate(R.layout.activity_new_daily_statement, null, false));
    }

    public static ActivityNewDailyStatementBinding bind(View rootView) {
        return new ActivityNewDailyStatementBinding((LinearLayout) rootView);
    }
}
