/*
 * Connects the dialog's fields to its inflated views. It looks up each required id and casts it to
 * the field type, so a missing id or wrong type fails at bind time. Both buttons share the
 * dialog's single onClick handler, which receives the clicked view. unbind reverses every
 * assignment and detaches both listeners. It can run only once per binding.
 */
package cn.valririo.www.valririo_pos_android_new.kds;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class DialogOperateTip_ViewBinding implements Unbinder {
  private DialogOperateTip target;

  /**
   * The button views are kept here so unbind can detach their listeners after the dialog's fields
   * are cleared.
   */
  private View commitBtnView;

  private View cancelBtnView;

  @UiThread
  public DialogOperateTip_ViewBinding(final DialogOperateTip target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    // One lookup serves both the field and the click listener, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap cannot trigger the dialog's
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through so the shared onClick can tell the buttons apart by
        // id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogOperateTip target = this.target;
    // A null target marks bindings that were already cleared, so a second call fails loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, which makes any re-entrant call hit the check above.
    this.target = null;

    target.titleTv = null;
    target.infoTv = null;
    target.commitBtn = null;
    target.cancelBtn = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
