/*
 * Finds the views of a BuyPassProductFragment layout, stores them in the fragment's fields, and
 * routes clicks on back, OK and guider to its onClick. unbind later clears all of this. The
 * constructor must run on the UI thread after the layout exists. unbind may run only once, and
 * afterwards the fragment's view fields are null. The three clickable views are also kept in this
 * object's own fields, so unbind can detach their listeners without reading the fragment.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The ButterKnife binding of BuyPassProductFragment, written out: its @BindView fields and @OnClick listeners. */
public class BuyPassProductFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind is detected.
   */
  private BuyPassProductFragment target;

  /**
   * This field and the two below exist only so unbind can remove each listener. The fragment's
   * backTv, okBtn and guiderLl are cleared separately.
   */
  private View viewback_tv;

  private View viewok_btn;

  private View viewguider_ll;

  @UiThread
  public BuyPassProductFragment_ViewBinding(final BuyPassProductFragment target, View source) {
    this.target = target;

    View view;
    // A lookup fails with IllegalStateException when the layout lacks the id, and castView fails
    // the same way when the view has another type. The quoted text only names the field in that
    // message.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewback_tv = view;
    // The debouncing listener ignores a click that arrives before an earlier debounced click has
    // been released on the main thread. A quick double tap therefore runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick with the clicked view, so that method has to
        // tell back, OK and guider apart by the view it receives.
        target.onClick(p0);
      }
    });
    target.passProductLl = Utils.findRequiredViewAsType(source, R.id.pass_product_ll, "field 'passProductLl'", LinearLayout.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewok_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tittleDv = Utils.findRequiredViewAsType(source, R.id.tittle_dv, "field 'tittleDv'", View.class);
    target.passProductList = Utils.findRequiredViewAsType(source, R.id.pass_product_list, "field 'passProductList'", ListView.class);
    target.infoLl = Utils.findRequiredViewAsType(source, R.id.info_ll, "field 'infoLl'", LinearLayout.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.rechargeRuleDv = Utils.findRequiredViewAsType(source, R.id.recharge_rule_dv, "field 'rechargeRuleDv'", View.class);
    target.currencySymbolTv = Utils.findRequiredViewAsType(source, R.id.currency_symbol_tv, "field 'currencySymbolTv'", TextView.class);
    target.payMethodRv = Utils.findRequiredViewAsType(source, R.id.pay_method_rv, "field 'payMethodRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.guider_ll, "field 'guiderLl' and method 'onClick'");
    target.guiderLl = Utils.castView(view, R.id.guider_ll, "field 'guiderLl'", LinearLayout.class);
    viewguider_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guiderTv = Utils.findRequiredViewAsType(source, R.id.guider_tv, "field 'guiderTv'", TextView.class);
    // The print box is found under the generic id checkbox, not an id named after the field.
    target.printCb = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'printCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyPassProductFragment target = this.target;
    // A second unbind throws here instead of reaching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets its old views be collected while the fragment itself
    // stays alive.
    target.titleRl = null;
    target.backTv = null;
    target.passProductLl = null;
    target.priceTv = null;
    target.okBtn = null;
    target.tittleDv = null;
    target.passProductList = null;
    target.infoLl = null;
    target.infoTv = null;
    target.rechargeRuleDv = null;
    target.currencySymbolTv = null;
    target.payMethodRv = null;
    target.guiderLl = null;
    target.guiderTv = null;
    target.printCb = null;

    // Each anonymous listener holds the fragment through the captured target. Removing the
    // listeners drops that link from the views.
    viewback_tv.setOnClickListener(null);
    viewback_tv = null;
    viewok_btn.setOnClickListener(null);
    viewok_btn = null;
    viewguider_ll.setOnClickListener(null);
    viewguider_ll = null;
  }
}
