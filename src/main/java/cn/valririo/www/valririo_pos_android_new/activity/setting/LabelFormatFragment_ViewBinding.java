/*
 * Fills LabelFormatFragment's width, height and gap fields from a layout and nulls them in unbind.
 * It sets no listeners. unbind may run only once, since it clears the stored target and throws
 * afterward.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class LabelFormatFragment_ViewBinding implements Unbinder {
  private LabelFormatFragment target;

  @UiThread
  public LabelFormatFragment_ViewBinding(LabelFormatFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not an EditText.
    target.widthEt = Utils.findRequiredViewAsType(source, R.id.width_et, "field 'widthEt'", EditText.class);
    target.heightEt = Utils.findRequiredViewAsType(source, R.id.height_et, "field 'heightEt'", EditText.class);
    target.gapEt = Utils.findRequiredViewAsType(source, R.id.gap_et, "field 'gapEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelFormatFragment target = this.target;
    // A repeated unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widthEt = null;
    target.heightEt = null;
    target.gapEt = null;
  }
}
