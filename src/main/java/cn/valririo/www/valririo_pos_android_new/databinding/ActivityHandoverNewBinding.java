/*
 * Binds the views of layout activity_handover_new: inflate makes the layout without a parent, and
 * bind casts the root to a LinearLayout and finds each of the eight child views by id, so callers
 * read them as fields instead of looking them up. The fields are final and set once in the private
 * constructor, so an instance comes only from inflate or bind.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoCircleCheckBox;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;

/** View binding of layout activity_handover_new, written out: the root and the views with ids. */
public final class ActivityHandoverNewBinding {

    private final LinearLayout rootView;
    public final ValririoTitleBar titleRl;
    public final TextView cashierTv;
    public final TextView jobNumberTv;
    public final TextView timeTv;
    public final LinearLayout contentLl;
    public final TextView productListTv;
    public final ValririoCircleCheckBox valririoCheckBox;
    public final Button handoverBtn;

    private ActivityHandoverNewBinding(LinearLayout rootView, ValririoTitleBar titleRl, TextView cashierTv,
            TextView jobNumberTv, TextView timeTv, LinearLayout contentLl, TextView productListTv,
            ValririoCircleCheckBox valririoCheckBox, Button handoverBtn) {
        this.rootView = rootView;
        this.titleRl = titleRl;
        this.cashierTv = cashierTv;
        this.jobNumberTv = jobNumberTv;
        this.timeTv = timeTv;
        this.contentLl = contentLl;
        this.productListTv = productListTv;
        this.valririoCheckBox = valririoCheckBox;
        this.handoverBtn = handoverBtn;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHandoverNewBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back unattached and its own
        // layout_ attributes from the XML are not applied; the caller adds getRoot() to a parent
        // itself.
        return bind(inflater.inflate(R.layout.activity_handover_new, null, false));
    }

    public static ActivityHandoverNewBinding bind(View rootView) {
        // Arguments go in the constructor's order. Each findViewById result is cast to its
        // parameter's type through Java's generic inference, so a view of another class under one
        // of these ids fails here with a ClassCastException.
        return new ActivityHandoverNewBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_rl),
                rootView.findViewById(R.id.cashier_tv),
                rootView.findViewById(R.id.job_number_tv),
                rootView.findViewById(R.id.time_tv),
                rootView.findViewById(R.id.content_ll),
                rootView.findViewById(R.id.product_list_tv),
                rootView.findViewById(R.id.valririo_check_box),
                rootView.findViewById(R.id.handover_btn));
    }
}
