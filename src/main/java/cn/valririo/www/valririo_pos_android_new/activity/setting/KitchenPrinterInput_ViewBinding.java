/*
 * Fills a KitchenPrinterInput's ipEt, testBtn and useDspCb from a layout and routes test button
 * clicks to its onClick. unbind nulls all three fields and removes the click listener. A second
 * unbind throws, because the stored target is cleared first.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class KitchenPrinterInput_ViewBinding implements Unbinder {
  private KitchenPrinterInput target;

  /**
   * Held so unbind can remove the listener from the exact view it was set on.
   */
  private View testBtnView;

  @UiThread
  public KitchenPrinterInput_ViewBinding(final KitchenPrinterInput target, View source) {
    this.target = target;

    View view;
    target.ipEt = Utils.findRequiredViewAsType(source, R.id.ip_et, "field 'ipEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_btn, "field 'testBtn' and method 'onClick'");
    target.testBtn = Utils.castView(view, R.id.test_btn, "field 'testBtn'", Button.class);
    testBtnView = view;
    // Repeat clicks that arrive too fast are dropped before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only the field is bound here; the checkbox's change listener is attached in onCreateView.
    target.useDspCb = Utils.findRequiredViewAsType(source, R.id.use_dsp_cb, "field 'useDspCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KitchenPrinterInput target = this.target;
    // Calling unbind twice fails here, not with a NullPointerException further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipEt = null;
    target.testBtn = null;
    target.useDspCb = null;

    // Removing the listener stops the view from keeping the fragment reachable through it.
    testBtnView.setOnClickListener(null);
    testBtnView = null;
  }
}
