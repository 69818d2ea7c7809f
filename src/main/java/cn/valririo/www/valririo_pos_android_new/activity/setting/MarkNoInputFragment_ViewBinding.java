/*
 * Connects a MarkStartNumFragment to its inflated view: it fills the fragment's title, input field
 * and cancel and OK button fields, and sends both buttons' clicks to the fragment's onViewClicked.
 * The constructor does all lookups and wiring in one pass. unbind reverses it by clearing the
 * fragment's view fields and removing the click listeners, so the views no longer call back into
 * the fragment.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class MarkNoInputFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a second call.
   */
  private MarkStartNumFragment target;

  /**
   * Each button view is kept so unbind can remove the listener from the same view it was set on.
   */
  private View cancelBtnView;

  private View okBtnView;

  @UiThread
  public MarkNoInputFragment_ViewBinding(final MarkStartNumFragment target, View source) {
    this.target = target;

    View view;
    target.markNoDescTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'markNoDescTv'", TextView.class);
    target.markNoEt = Utils.findRequiredViewAsType(source, R.id.markno_et, "field 'markNoEt'", EditText.class);
    // A required lookup fails if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // A debouncing listener is used, so quick repeated taps are not each delivered to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    okBtnView = view;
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
    MarkStartNumFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.markNoDescTv = null;
    target.markNoEt = null;
    target.cancelBtn = null;
    target.okBtn = null;

    // Removing the listeners stops a later click from reaching a fragment whose fields are now
    // null.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
