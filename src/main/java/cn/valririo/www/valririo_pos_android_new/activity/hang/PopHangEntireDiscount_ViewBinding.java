/*
 * Connects PopHangEntireDiscount's views to its fields and routes taps on root_ll, discount_rl,
 * amount_rl and close_ib to its onClick through debouncing listeners. The constructor does all
 * lookups against the inflated source and must run before the fragment touches those fields.
 * unbind undoes every assignment and listener and may be called only once.
 */
package cn.valririo.www.valririo_pos_android_new.activity.hang;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class PopHangEntireDiscount_ViewBinding implements Unbinder {
  private PopHangEntireDiscount target;

  /**
   * Each of these keeps a clicked view so that unbind can remove its listener even after the
   * target's fields are nulled.
   */
  private View viewRootLl;

  private View viewDiscountRl;

  private View viewAmountRl;

  private View viewCloseIb;

  @UiThread
  public PopHangEntireDiscount_ViewBinding(final PopHangEntireDiscount target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent from the layout. A
    // layout missing any of these views therefore fails here, not later.
    view = Utils.findRequiredView(source, R.id.root_ll, "field 'rootLl' and method 'onClick'");
    target.rootLl = Utils.castView(view, R.id.root_ll, "field 'rootLl'", LinearLayout.class);
    viewRootLl = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after an earlier one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.discount_rl, "field 'discount_rl' and method 'onClick'");
    target.discount_rl = Utils.castView(view, R.id.discount_rl, "field 'discount_rl'", RelativeLayout.class);
    viewDiscountRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.amount_rl, "field 'amount_rl' and method 'onClick'");
    target.amount_rl = Utils.castView(view, R.id.amount_rl, "field 'amount_rl'", RelativeLayout.class);
    viewAmountRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.discount_tv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discount_tv'", AppCompatTextView.class);
    target.percent_symbol_tv = Utils.findRequiredViewAsType(source, R.id.percent_symbol_tv, "field 'percent_symbol_tv'", AppCompatTextView.class);
    target.keyboardLl = Utils.findRequiredViewAsType(source, R.id.keyboard_ll, "field 'keyboardLl'", FrameLayout.class);
    // close_ib has no field on the fragment; only its listener is tracked, through viewCloseIb.
    view = Utils.findRequiredView(source, R.id.close_ib, "method 'onClick'");
    viewCloseIb = view;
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
    PopHangEntireDiscount target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLl = null;
    target.discount_rl = null;
    target.amount_rl = null;
    target.discount_tv = null;
    target.percent_symbol_tv = null;
    target.keyboardLl = null;

    // Removing the listeners stops these views from holding references back to the fragment.
    viewRootLl.setOnClickListener(null);
    viewRootLl = null;
    viewDiscountRl.setOnClickListener(null);
    viewDiscountRl = null;
    viewAmountRl.setOnClickListener(null);
    viewAmountRl = null;
    viewCloseIb.setOnClickListener(null);
    viewCloseIb = null;
  }
}
