/*
 * Wraps layout_evvovel_take_order_bar in typed references to its root LinearLayout, a
 * ValririoTitleBar, two inner LinearLayouts, an EditText, an ImageView and ten TextViews. inflate
 * creates the layout without attaching it, adds the root to the parent only when attachToParent is
 * true, and delegates to bind. bind resolves every child by id in one pass and hands them to the
 * private constructor in a fixed order. Callers then keep the binding and use the public fields
 * directly.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout layout_evvovel_take_order_bar, written out: the root and the views with ids. */
public final class LayoutEvvovelTakeOrderBarBinding {

    private final LinearLayout rootView;
    /**
     * This is a custom view type, so the cast that happens when bind passes the looked-up view
     * fails if the layout puts a different view class under title_bar.
     */
    public final ValririoTitleBar titleBar;
    public final LinearLayout funLl;
    public final TextView customerOrderingModeTv;
    public final TextView searchTv;
    public final TextView guiderTv;
    public final TextView delayProductionTv;
    public final TextView tempDishTv;
    public final TextView noBarcodeTv;
    public final TextView orderRemarkTv;
    public final TextView printTableReceiptTv;
    public final TextView moreOperationTv;
    public final LinearLayout searchLl;
    public final EditText inputEt;
    public final ImageView clearIv;
    public final TextView exitTv;

    /**
     * Ten parameters are TextViews and two are LinearLayouts, so the order must match the lookups
     * in bind exactly. A swapped pair would compile and quietly bind the wrong view to a field.
     */
    private LayoutEvvovelTakeOrderBarBinding(LinearLayout rootView, ValririoTitleBar titleBar, LinearLayout funLl, TextView customerOrderingModeTv, TextView searchTv, TextView guiderTv, TextView delayProductionTv, TextView tempDishTv, TextView noBarcodeTv, TextView orderRemarkTv, TextView printTableReceiptTv, TextView moreOperationTv, LinearLayout searchLl, EditText inputEt, ImageView clearIv, TextView exitTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.funLl = funLl;
        this.customerOrderingModeTv = customerOrderingModeTv;
        this.searchTv = searchTv;
        this.guiderTv = guiderTv;
        this.delayProductionTv = delayProductionTv;
        this.tempDishTv = tempDishTv;
        this.noBarcodeTv = noBarcodeTv;
        this.orderRemarkTv = orderRemarkTv;
        this.printTableReceiptTv = printTableReceiptTv;
        this.moreOperationTv = moreOperationTv;
        this.searchLl = searchLl;
        this.inputEt = inputEt;
        this.clearIv = clearIv;
        this.exitTv = exitTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEvvovelTakeOrderBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached; when attachToParent is true the addView below
        // attaches it, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_evvovel_take_order_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEvvovelTakeOrderBarBinding bind(View rootView) {
        // The root must be a LinearLayout, or the cast throws. Each findViewById result is passed
        // on as found, so an id missing from the layout leaves its field null instead of failing
        // here.
        return new LayoutEvvovelTakeOrderBarBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_bar),
                rootView.findViewById(R.id.fun_ll),
                rootView.findViewById(R.id.customer_ordering_mode_tv),
                rootView.findViewById(R.id.search_tv),
                rootView.findViewById(R.id.guider_tv),
                rootView.findViewById(R.id.delay_production_tv),
                rootView.findViewById(R.id.temp_dish_tv),
                rootView.findViewById(R.id.no_barcode_tv),
                rootView.findViewById(R.id.order_remark_tv),
                rootView.findViewById(R.id.print_table_receipt_tv),
                rootView.findViewById(R.id.more_operation_tv),
                rootView.findViewById(R.id.search_ll),
                rootView.findViewById(R.id.input_et),
                rootView.findViewById(R.id.clear_iv),
                rootView.findViewById(R.id.exit_tv));
    }
}
