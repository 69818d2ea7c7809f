/*
 * Fills LabelOffsetSettingFragment's top offset, left offset and line height fields from a layout,
 * and nulls them in unbind. It attaches no listeners. The constructor must run before unbind, and
 * unbind may run only once.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class LabelOffsetSettingFragment_ViewBinding implements Unbinder {
  private LabelOffsetSettingFragment target;

  @UiThread
  public LabelOffsetSettingFragment_ViewBinding(LabelOffsetSettingFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not an EditText.
    target.topOffsetEt = Utils.findRequiredViewAsType(source, R.id.top_offset_et, "field 'topOffsetEt'", EditText.class);
    target.leftOffsetEt = Utils.findRequiredViewAsType(source, R.id.left_offset_et, "field 'leftOffsetEt'", EditText.class);
    target.lineHeightEt = Utils.findRequiredViewAsType(source, R.id.line_height_et, "field 'lineHeightEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelOffsetSettingFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topOffsetEt = null;
    target.leftOffsetEt = null;
    // Nulling the fields lets the destroyed views be released while the fragment object lives on.
    target.lineHeightEt = null;
  }
}
