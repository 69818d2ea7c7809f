/*
 * Binds the PopupDiscardProduct layout. It fills the fragment's list, back, reason, total and
 * remarks fields by id and type. It sends clicks on the back text, submit row, reason row and
 * remarks row to the fragment's onClick(View). Each lookup fails fast, naming the field or method,
 * when a view is missing or has the wrong type. unbind() runs once: it nulls the fragment's fields
 * and removes each listener it attached.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class PopupDiscardProduct_ViewBinding implements Unbinder {
  private PopupDiscardProduct target;

  private View backView;

  private View submitView;

  private View productReasonView;

  private View remarksView;

  @UiThread
  public PopupDiscardProduct_ViewBinding(final PopupDiscardProduct target, View source) {
    this.target = target;

    View view;
    target.product_ls = Utils.findRequiredViewAsType(source, R.id.product_ls, "field 'product_ls'", ListView.class);
    // back_tv is both a bound field and a click source, so the view is looked up once, cast for
    // the field and kept in backView for unbinding.
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back_tv, "field 'back_tv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.product_reason = Utils.findRequiredViewAsType(source, R.id.product_reason, "field 'product_reason'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    // submit_ll, product_reason_ll and remarks_ll are click-only; the fragment keeps no field for
    // them, so this class holds the references needed to detach their listeners.
    view = Utils.findRequiredView(source, R.id.submit_ll, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_reason_ll, "method 'onClick'");
    productReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remarks_ll, "method 'onClick'");
    remarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled;
    // a second call finds null and throws.
    PopupDiscardProduct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.product_ls = null;
    target.back_tv = null;
    target.product_reason = null;
    target.total = null;
    target.remarks = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    productReasonView.setOnClickListener(null);
    productReasonView = null;
    remarksView.setOnClickListener(null);
    remarksView = null;
  }
}
