/*
 * Assigns the maximum amount field, minimum discount field and unit label of a
 * MaxAmountErrorSetFragment from its inflated view. unbind nulls the three fields again. The
 * target reference is cleared on the first unbind, so a second call throws IllegalStateException.
 * No listeners are involved.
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

public class MaxAmountErrorSetFragment_ViewBinding implements Unbinder {
  private MaxAmountErrorSetFragment target;

  @UiThread
  public MaxAmountErrorSetFragment_ViewBinding(MaxAmountErrorSetFragment target, View source) {
    this.target = target;

    // A missing id makes the required lookup fail here, during binding, rather than later when a
    // field is used.
    target.maxAmountEt = Utils.findRequiredViewAsType(source, R.id.max_amount_et, "field 'maxAmountEt'", EditText.class);
    target.minDiscountEt = Utils.findRequiredViewAsType(source, R.id.min_discount_et, "field 'minDiscountEt'", EditText.class);
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.unit_tv, "field 'unitTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaxAmountErrorSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maxAmountEt = null;
    target.minDiscountEt = null;
    target.unitTv = null;
  }
}
