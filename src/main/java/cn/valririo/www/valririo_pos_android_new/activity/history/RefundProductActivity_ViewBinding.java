/*
 * Fills RefundProductActivity's fields with views of its layout and ties four clickable views to
 * one onClick(View), which tells them apart by the view passed in. The one-argument constructor
 * searches the activity's window, so it has to run after the content view is set. The clickable
 * views are kept in this binding so their listeners can be taken off when the binding is cleared.
 */
package cn.valririo.www.valririo_pos_android_new.activity.history;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;

/**
 * Binds RefundProductActivity's views to its fields and sends clicks on help, ok, cancel and back
 * to its onClick(View). unbind() undoes the binding exactly once.
 */
public class RefundProductActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound; that is what makes a second unbind() throw.
   */
  private RefundProductActivity target;

  /**
   * Held only to remove the listener in unbind(); the activity's own fields are nulled separately.
   */
  private View backView;

  private View helpView;

  private View okView;

  private View cancelView;

  @UiThread
  public RefundProductActivity_ViewBinding(RefundProductActivity target) {
    // Searches from the decor view, so any view in the window can be found, not only those under
    // the content frame.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups throw IllegalStateException naming the field when an id is missing or has another
   * type, so a layout without one of these ids fails here and not later.
   */
  @UiThread
  public RefundProductActivity_ViewBinding(final RefundProductActivity target, View source) {
    this.target = target;

    View view;
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", ValririoTitleBar.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.qtyTv = Utils.findRequiredViewAsType(source, R.id.qty_tv, "field 'qtyTv'", TextView.class);
    target.subtotalTv = Utils.findRequiredViewAsType(source, R.id.subtotal_tv, "field 'subtotalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    backView = view;
    // A tap that comes before the main thread re-enables clicks after the previous one is dropped,
    // so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_tv, "field 'helpTv' and method 'onClick'");
    target.helpTv = Utils.castView(view, R.id.help_tv, "field 'helpTv'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.productLs = Utils.findRequiredViewAsType(source, R.id.product_ls, "field 'productLs'", ListView.class);
    // No cast is needed because the field is a plain View.
    target.bottomDv = Utils.findRequiredView(source, R.id.bottom_dv, "field 'bottomDv'");
    target.funLl = Utils.findRequiredViewAsType(source, R.id.fun_ll, "field 'funLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views lets the activity be kept without its view tree.
    target.titleRl = null;
    target.numberTv = null;
    target.qtyTv = null;
    target.subtotalTv = null;
    target.backTv = null;
    target.helpTv = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.productLs = null;
    target.bottomDv = null;
    target.funLl = null;

    // The listeners hold the activity, so they are cleared before the references go.
    backView.setOnClickListener(null);
    backView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
