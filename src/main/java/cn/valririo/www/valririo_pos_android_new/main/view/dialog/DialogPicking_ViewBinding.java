/*
 * Binds DialogPicking's fourteen widget fields from a root view and sends clicks on its eight
 * clickable views to the single onViewClicked, which has to tell them apart by view id. The two
 * list views, the title, panels, warehouse text and search field are bound as fields only.
 * return_tv and select_product_btn get a listener with no field on the target. Each clickable view
 * is kept locally so unbind can detach its listener after clearing the fields, and unbind can run
 * only once.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class DialogPicking_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind throws because of that.
     */
    private DialogPicking target;

    /**
     * Kept only so unbind can clear their listeners; the target does not read these copies.
     */
    private View finishBtnView;
    private View createPickingOrderBtnView;
    private View flowOutBtnView;
    private View invalidBtnView;
    private View auditBtnView;
    private View scaleValueTvView;
    private View returnTvView;
    private View selectProductBtnView;

    @UiThread
    public DialogPicking_ViewBinding(DialogPicking target, View source) {
        this.target = target;

        View view;
        // The category and item lists are bound by type with no click listener here.
        target.ctgLv = Utils.findRequiredViewAsType(source, R.id.ctg_lv, "field 'ctgLv'", ListView.class);
        target.itemLv = Utils.findRequiredViewAsType(source, R.id.item_lv, "field 'itemLv'", ListView.class);
        // Buttons that are both fields and click sources are looked up once, cast to Button,
        // stored on the target and then wired to onViewClicked.
        view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onViewClicked'");
        target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", Button.class);
        finishBtnView = view;
        // The debouncing listener drops rapid repeat taps, so quick double taps on finish or audit
        // do not run the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_picking_order_btn, "field 'createPickingOrderBtn' and method 'onViewClicked'");
        target.createPickingOrderBtn = Utils.castView(view, R.id.create_picking_order_btn, "field 'createPickingOrderBtn'", Button.class);
        createPickingOrderBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Texts, panels and the search field are bound as fields only; clicks on them do not reach
        // onViewClicked.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.createPickingPanelLl = Utils.findRequiredViewAsType(source, R.id.create_picking_panel_ll, "field 'createPickingPanelLl'", LinearLayout.class);
        target.warehouseTv = Utils.findRequiredViewAsType(source, R.id.warehouse_tv, "field 'warehouseTv'", TextView.class);
        target.delLl = Utils.findRequiredViewAsType(source, R.id.del_ll, "field 'delLl'", LinearLayout.class);
        target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.flow_out_btn, "field 'flowOutBtn' and method 'onViewClicked'");
        target.flowOutBtn = Utils.castView(view, R.id.flow_out_btn, "field 'flowOutBtn'", Button.class);
        flowOutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.invalid_btn, "field 'invalidBtn' and method 'onViewClicked'");
        target.invalidBtn = Utils.castView(view, R.id.invalid_btn, "field 'invalidBtn'", Button.class);
        invalidBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.audit_btn, "field 'auditBtn' and method 'onViewClicked'");
        target.auditBtn = Utils.castView(view, R.id.audit_btn, "field 'auditBtn'", Button.class);
        auditBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A TextView that is also clickable: stored on the target as scale_value_tv and routed to
        // onViewClicked like the buttons.
        view = Utils.findRequiredView(source, R.id.scale_value_tv, "field 'scale_value_tv' and method 'onViewClicked'");
        target.scale_value_tv = Utils.castView(view, R.id.scale_value_tv, "field 'scale_value_tv'", TextView.class);
        scaleValueTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // return_tv needs only the click route, so it is stored here but not on the target.
        view = Utils.findRequiredView(source, R.id.return_tv, "method 'onViewClicked'");
        returnTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Likewise listener-only: select_product_btn sends its clicks to onViewClicked without a
        // field on the target.
        view = Utils.findRequiredView(source, R.id.select_product_btn, "method 'onViewClicked'");
        selectProductBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field nulled before any clearing, so a repeated unbind
        // fails at once and touches nothing.
        DialogPicking target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All fourteen target fields are cleared; the two listener-only views have no field to
        // clear.
        target.ctgLv = null;
        target.itemLv = null;
        target.finishBtn = null;
        target.createPickingOrderBtn = null;
        target.titleTv = null;
        target.createPickingPanelLl = null;
        target.warehouseTv = null;
        target.delLl = null;
        target.searchLl = null;
        target.searchEt = null;
        target.flowOutBtn = null;
        target.invalidBtn = null;
        target.auditBtn = null;
        target.scale_value_tv = null;

        // Detaching each of the eight listeners stops late clicks from reaching onViewClicked on a
        // target whose widget fields are now null.
        finishBtnView.setOnClickListener(null);
        finishBtnView = null;
        createPickingOrderBtnView.setOnClickListener(null);
        createPickingOrderBtnView = null;
        flowOutBtnView.setOnClickListener(null);
        flowOutBtnView = null;
        invalidBtnView.setOnClickListener(null);
        invalidBtnView = null;
        auditBtnView.setOnClickListener(null);
        auditBtnView = null;
        scaleValueTvView.setOnClickListener(null);
        scaleValueTvView = null;
        returnTvView.setOnClickListener(null);
        returnTvView = null;
        selectProductBtnView.setOnClickListener(null);
        selectProductBtnView = null;
    }
}
