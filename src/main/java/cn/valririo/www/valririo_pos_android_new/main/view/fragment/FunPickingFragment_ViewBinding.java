/*
 * ButterKnife binding for FunPickingFragment, which connects the fragment's view fields and click
 * handler to a layout root. The constructor looks up five required views by id and gives date_ll
 * and add_tv debounced listeners that both call onViewClicked. unbind clears the fields and
 * listeners, and throws if it is called twice.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class FunPickingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private FunPickingFragment target;

  /**
   * Kept so unbind can remove the click listener from this exact view.
   */
  private View dateLlView;

  private View addTvView;

  @UiThread
  public FunPickingFragment_ViewBinding(final FunPickingFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field description when the id is absent from the
    // layout.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_ll, "field 'dateLl' and method 'onViewClicked'");
    target.dateLl = Utils.castView(view, R.id.date_ll, "field 'dateLl'", LinearLayout.class);
    dateLlView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderRv = Utils.findRequiredViewAsType(source, R.id.order_rv, "field 'orderRv'", RecyclerView.class);
    target.dateStrTv = Utils.findRequiredViewAsType(source, R.id.date_str_tv, "field 'dateStrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onViewClicked'");
    target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
    addTvView = view;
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
    FunPickingFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.dateLl = null;
    target.orderRv = null;
    target.dateStrTv = null;
    target.addTv = null;

    dateLlView.setOnClickListener(null);
    dateLlView = null;
    addTvView.setOnClickListener(null);
    addTvView = null;
  }
}
