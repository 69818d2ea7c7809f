/*
 * Connects PopHangProductHandleFragment to the views of its layout. The constructor looks up each
 * view by id under source, stores it in the fragment's field and routes clicks on state, hurry,
 * quantity, amount, ok, discard, cancel and close to the fragment's one onClick(View), which has
 * to tell them apart by the view passed in. The clickable views are also kept here, so unbind()
 * can take their listeners off and drop every reference, once.
 */
package cn.valririo.www.valririo_pos_android_new.activity.hang;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDialogTitleBar;

/** The ButterKnife binding of PopHangProductHandleFragment, written out: its @BindView fields and @OnClick listeners. */
public class PopHangProductHandleFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second unbind() is detected.
   */
  private PopHangProductHandleFragment target;

  /**
   * Clickable views are kept only so unbind() can remove their listeners; the fragment's own
   * fields are cleared separately.
   */
  private View viewstate_ll;

  private View viewhurry_ll;

  private View viewqty_ll;

  private View viewamount_ll;

  private View viewok_btn;

  private View viewdiscard_btn;

  private View viewcancel_btn;

  /**
   * The close button has no field on the fragment, so this is the only reference the binding keeps
   * to it.
   */
  private View viewclose_ib;

  /**
   * Each required lookup throws IllegalStateException when the id is missing from source or the
   * view has another type, with the quoted description naming the field or method in the message,
   * so source must hold every id bound here.
   */
  @UiThread
  public PopHangProductHandleFragment_ViewBinding(final PopHangProductHandleFragment target, View source) {
    this.target = target;

    View view;
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", ValririoDialogTitleBar.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    // One lookup feeds both the field and the listener, so the description names both.
    view = Utils.findRequiredView(source, R.id.state_ll, "field 'stateLl' and method 'onClick'");
    target.stateLl = Utils.castView(view, R.id.state_ll, "field 'stateLl'", LinearLayout.class);
    viewstate_ll = view;
    // The debouncing listener drops a tap that comes before the main thread re-enables clicks
    // after the previous one, so a double tap runs onClick once; that flag is shared by all such
    // listeners, so a quick tap on another bound view is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateDv = Utils.findRequiredViewAsType(source, R.id.state_dv, "field 'stateDv'", View.class);
    target.hurryIv = Utils.findRequiredViewAsType(source, R.id.hurry_iv, "field 'hurryIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hurry_ll, "field 'hurryLl' and method 'onClick'");
    target.hurryLl = Utils.castView(view, R.id.hurry_ll, "field 'hurryLl'", LinearLayout.class);
    viewhurry_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hurryTv = Utils.findRequiredViewAsType(source, R.id.hurry_tv, "field 'hurryTv'", TextView.class);
    target.hurryDv = Utils.findRequiredViewAsType(source, R.id.hurry_dv, "field 'hurryDv'", View.class);
    view = Utils.findRequiredView(source, R.id.qty_ll, "field 'qtyLl' and method 'onClick'");
    target.qtyLl = Utils.castView(view, R.id.qty_ll, "field 'qtyLl'", LinearLayout.class);
    viewqty_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.qtyTv = Utils.findRequiredViewAsType(source, R.id.qty_tv, "field 'qtyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.amount_ll, "field 'amountLl' and method 'onClick'");
    target.amountLl = Utils.castView(view, R.id.amount_ll, "field 'amountLl'", LinearLayout.class);
    viewamount_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceAfterDiscountTv = Utils.findRequiredViewAsType(source, R.id.price_after_discount_tv, "field 'priceAfterDiscountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewok_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discard_btn, "field 'discardBtn' and method 'onClick'");
    target.discardBtn = Utils.castView(view, R.id.discard_btn, "field 'discardBtn'", Button.class);
    viewdiscard_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    viewcancel_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound here; the fragment gets no view reference for close.
    view = Utils.findRequiredView(source, R.id.close_ib, "method 'onClick'");
    viewclose_ib = view;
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
    PopHangProductHandleFragment target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the fragment outlive its view tree without holding on to
    // it.
    target.title_rl = null;
    target.stateIv = null;
    target.stateLl = null;
    target.stateTv = null;
    target.stateDv = null;
    target.hurryIv = null;
    target.hurryLl = null;
    target.hurryTv = null;
    target.hurryDv = null;
    target.qtyLl = null;
    target.qtyTv = null;
    target.amountLl = null;
    target.priceAfterDiscountTv = null;
    target.okBtn = null;
    target.discardBtn = null;
    target.cancelBtn = null;

    // The listeners reference the fragment, so they are removed before the views are released.
    viewstate_ll.setOnClickListener(null);
    viewstate_ll = null;
    viewhurry_ll.setOnClickListener(null);
    viewhurry_ll = null;
    viewqty_ll.setOnClickListener(null);
    viewqty_ll = null;
    viewamount_ll.setOnClickListener(null);
    viewamount_ll = null;
    viewok_btn.setOnClickListener(null);
    viewok_btn = null;
    viewdiscard_btn.setOnClickListener(null);
    viewdiscard_btn = null;
    viewcancel_btn.setOnClickListener(null);
    viewcancel_btn = null;
    viewclose_ib.setOnClickListener(null);
    viewclose_ib = null;
  }
}
