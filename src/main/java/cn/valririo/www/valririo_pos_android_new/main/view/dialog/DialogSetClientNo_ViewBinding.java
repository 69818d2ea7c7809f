/*
 * Connects DialogSetClientNo to its layout. The constructor binds the input field and routes
 * commit and cancel clicks to the dialog's onClick, and unbind clears them, once only.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class DialogSetClientNo_ViewBinding implements Unbinder {
  private DialogSetClientNo target;

  private View commitBtnView;

  private View cancelBtnView;

  @UiThread
  public DialogSetClientNo_ViewBinding(DialogSetClientNo target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks any of the three ids, since all of them use required lookups.
    target.clientNoEt = Utils.findRequiredViewAsType(source, R.id.client_no_et, "field 'clientNoEt'", EditText.class);
    // The buttons have no dialog fields; these references are kept only so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onClick'");
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    cancelBtnView = view;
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
    DialogSetClientNo target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clientNoEt = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
