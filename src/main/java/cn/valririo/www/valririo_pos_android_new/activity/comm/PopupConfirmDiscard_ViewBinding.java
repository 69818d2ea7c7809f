/*
 * Wires four views of a PopupConfirmDiscard layout to its onClick(View) and keeps each view so
 * unbind() can detach it later. The constructor looks up each view by id and fails fast if one is
 * missing. Every listener is debounced, so a rapid second tap is dropped. All four views call the
 * same target method, which must tell them apart by view id. unbind() may run once: it clears the
 * target, then removes every listener and drops the view references.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class PopupConfirmDiscard_ViewBinding implements Unbinder {
  private PopupConfirmDiscard target;

  private View section;

  private View linearLayoutView;

  private View submitView;

  private View contentView;

  @UiThread
  public PopupConfirmDiscard_ViewBinding(final PopupConfirmDiscard target, View source) {
    // The listeners capture the final constructor parameter, not this field, so nulling the field
    // in unbind() does not silence them; removing the listeners does.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_ll, "method 'onClick'");
    section = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_ll, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout, "method 'onClick'");
    linearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onClick'");
    contentView = view;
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
    // A second call finds null and throws, so the owner must call unbind() exactly once.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    section.setOnClickListener(null);
    section = null;
    submitView.setOnClickListener(null);
    submitView = null;
    linearLayoutView.setOnClickListener(null);
    linearLayoutView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
