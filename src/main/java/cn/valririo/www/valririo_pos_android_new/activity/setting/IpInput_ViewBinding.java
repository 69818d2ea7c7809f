/*
 * Fills a KitchenPrinterInput's ipEt and testBtn from a layout in the constructor and empties them
 * in unbind. Only these two fields are set; useDspCb is left untouched here. The constructor must
 * run first and unbind only once, because unbind clears the stored target and then throws on any
 * later call.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Binds KitchenPrinterInput's ip field and test button from the inflated layout, and sends test button clicks
 * to KitchenPrinterInput.onClick.
 */
public class IpInput_ViewBinding implements Unbinder {
  private KitchenPrinterInput target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View testBtnView;

  @UiThread
  public IpInput_ViewBinding(final KitchenPrinterInput target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the layout lacks this id or the view is
    // not an EditText.
    target.ipEt = Utils.findRequiredViewAsType(source, R.id.ip_et, "field 'ipEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_btn, "field 'testBtn' and method 'onClick'");
    target.testBtn = Utils.castView(view, R.id.test_btn, "field 'testBtn'", Button.class);
    testBtnView = view;
    // The debouncing listener ignores rapid repeat clicks and then passes the clicked view to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KitchenPrinterInput target = this.target;
    // Because target is cleared first, a second unbind fails fast instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipEt = null;
    target.testBtn = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    testBtnView.setOnClickListener(null);
    testBtnView = null;
  }
}
