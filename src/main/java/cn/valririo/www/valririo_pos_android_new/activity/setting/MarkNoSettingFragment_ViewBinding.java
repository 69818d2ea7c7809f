/*
 * Fills the label and input field of a MarkNoSettingFragment from its inflated view, and unbind
 * sets both fields back to null. No click listeners are wired. After the first unbind the target
 * is null, so a second call throws IllegalStateException.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class MarkNoSettingFragment_ViewBinding implements Unbinder {
  private MarkNoSettingFragment target;

  @UiThread
  public MarkNoSettingFragment_ViewBinding(MarkNoSettingFragment target, View source) {
    this.target = target;

    target.markNoDescTv = Utils.findRequiredViewAsType(source, R.id.markno_desc, "field 'markNoDescTv'", TextView.class);
    target.markNoEt = Utils.findRequiredViewAsType(source, R.id.markno_et, "field 'markNoEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkNoSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.markNoDescTv = null;
    target.markNoEt = null;
  }
}
