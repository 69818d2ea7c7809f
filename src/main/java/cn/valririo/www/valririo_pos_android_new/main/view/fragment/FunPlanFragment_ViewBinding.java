/*
 * Wires FunPlanFragment's view fields to views found under a given root and sends clicks on the
 * date row, the bill-number row and the picking label to the fragment's onViewClicked. The
 * constructor binds everything at once, so it must run after the layout holding these ids is
 * inflated. unbind undoes the binding: it nulls the fragment's fields and removes the three click
 * listeners. It may run only once per binding.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class FunPlanFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bound views; unbind sets this to null, and a null here marks the
     * binding as already cleared.
     */
    private FunPlanFragment target;

    /**
     * Untyped references to the three clickable views, kept so unbind can remove their listeners
     * after the fragment's own typed fields are nulled.
     */
    private View dateLlView;
    private View billNoLlView;
    private View goPickingTvView;

    @UiThread
    public FunPlanFragment_ViewBinding(final FunPlanFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view is not of the
        // requested type, so a layout mismatch fails at bind time instead of as a later null.
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.date_ll, "field 'dateLl' and method 'onViewClicked'");
        target.dateLl = Utils.castView(view, R.id.date_ll, "field 'dateLl'", LinearLayout.class);
        dateLlView = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread re-enables them, so a double tap calls onViewClicked once. All three clickable
        // views share that handler, which gets the tapped view v to tell them apart.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.planOrderMsgTv = Utils.findRequiredViewAsType(source, R.id.plan_order_msg_tv, "field 'planOrderMsgTv'", TextView.class);
        target.itemLv = Utils.findRequiredViewAsType(source, R.id.item_lv, "field 'itemLv'", ListView.class);
        target.billNoTv = Utils.findRequiredViewAsType(source, R.id.bill_no_tv, "field 'billNoTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bill_no_ll, "field 'billNoLl' and method 'onViewClicked'");
        target.billNoLl = Utils.castView(view, R.id.bill_no_ll, "field 'billNoLl'", LinearLayout.class);
        billNoLlView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_picking_tv, "field 'goPickingTv' and method 'onViewClicked'");
        target.goPickingTv = Utils.castView(view, R.id.go_picking_tv, "field 'goPickingTv'", TextView.class);
        goPickingTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FunPlanFragment target = this.target;
        // A second unbind fails here because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTv = null;
        target.dateLl = null;
        target.planOrderMsgTv = null;
        target.itemLv = null;
        target.billNoTv = null;
        target.billNoLl = null;
        target.goPickingTv = null;

        // The anonymous listeners capture target, so removing them breaks the view-to-fragment
        // reference held through these listeners.
        dateLlView.setOnClickListener(null);
        dateLlView = null;
        billNoLlView.setOnClickListener(null);
        billNoLlView = null;
        goPickingTvView.setOnClickListener(null);
        goPickingTvView = null;
    }
}
