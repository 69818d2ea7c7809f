/*
 * Binds DialogAddPicking's widget fields from a root view and routes clicks on its four clickable
 * views (commit, cancel, template row, warehouse row) to its onClick through debouncing listeners.
 * The clickable views are also kept here so unbind can detach their listeners after clearing the
 * target's fields. unbind works once; a second call throws.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class DialogAddPicking_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a repeat unbind is detected.
     */
    private DialogAddPicking target;

    private View commitBtnView;
    private View templateLlView;
    private View warehouseLlView;
    private View cancelBtnView;

    @UiThread
    public DialogAddPicking_ViewBinding(DialogAddPicking target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
        target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
        commitBtnView = view;
        // The debouncing listener swallows rapid repeated taps, so a double tap on commit does not
        // start two orders.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain display and input views are looked up by type with no listener.
        target.templateTv = Utils.findRequiredViewAsType(source, R.id.template_tv, "field 'templateTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.template_ll, "field 'templateLl' and method 'onClick'");
        target.templateLl = Utils.castView(view, R.id.template_ll, "field 'templateLl'", LinearLayout.class);
        templateLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
        target.warehouseTv = Utils.findRequiredViewAsType(source, R.id.warehouse_tv, "field 'warehouseTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.templateStrTv = Utils.findRequiredViewAsType(source, R.id.template_str_tv, "field 'templateStrTv'", TextView.class);
        // The warehouse row has no field on the target; it is looked up only to attach the click
        // listener and is kept here alone.
        view = Utils.findRequiredView(source, R.id.warehouse_ll, "method 'onClick'");
        warehouseLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking the target locally and nulling the field first makes any later unbind hit the
        // IllegalStateException below.
        DialogAddPicking target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.commitBtn = null;
        target.cancelBtn = null;
        target.templateTv = null;
        target.templateLl = null;
        target.remarkEt = null;
        target.warehouseTv = null;
        target.titleTv = null;
        target.templateStrTv = null;

        // Listeners are removed as well, so a click after unbinding no longer reaches onClick on a
        // dialog whose fields are now null.
        commitBtnView.setOnClickListener(null);
        commitBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        templateLlView.setOnClickListener(null);
        templateLlView = null;
        warehouseLlView.setOnClickListener(null);
        warehouseLlView = null;
    }
}
