/*
 * Connects a BuyShoppingCardFragment to its layout. The constructor finds each required view,
 * stores it in the matching fragment field, and sends clicks on back, guider, OK and print to the
 * fragment's onClick. unbind undoes all of it, once. The recharge rule list and its container are
 * found under the pass_product ids, so this layout must carry those ids. Construction must happen
 * on the UI thread with the layout already inflated, because every lookup here is required.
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

/** The ButterKnife binding of BuyShoppingCardFragment, written out: its @BindView fields and @OnClick listeners. */
public class BuyShoppingCardFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind nulls it, and unbind uses that null to refuse a second
   * call.
   */
  private BuyShoppingCardFragment target;

  private View viewback_tv;

  private View viewguider_ll;

  private View viewok_btn;

  /**
   * The print view has no field on the fragment, so this reference is the only handle unbind has
   * to remove its listener.
   */
  private View viewprint_tv;

  @UiThread
  public BuyShoppingCardFragment_ViewBinding(final BuyShoppingCardFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent. castView throws the same way when the view has a different type.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewback_tv = view;
    // Only the first of several rapid taps gets through, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.helpTv = Utils.findRequiredViewAsType(source, R.id.help_tv, "field 'helpTv'", TextView.class);
    target.tittleDv = Utils.findRequiredViewAsType(source, R.id.tittle_dv, "field 'tittleDv'", View.class);
    // The list and its container are found by the pass_product ids while the fields carry shopping
    // card and recharge rule names. Only the id decides which view is found.
    target.rechargeRuleList = Utils.findRequiredViewAsType(source, R.id.pass_product_list, "field 'rechargeRuleList'", ListView.class);
    target.shoppingCardListLl = Utils.findRequiredViewAsType(source, R.id.pass_product_ll, "field 'shoppingCardListLl'", LinearLayout.class);
    target.rechargeRuleDv = Utils.findRequiredViewAsType(source, R.id.recharge_rule_dv, "field 'rechargeRuleDv'", View.class);
    target.payMethodRv = Utils.findRequiredViewAsType(source, R.id.pay_method_rv, "field 'payMethodRv'", RecyclerView.class);
    target.guiderTv = Utils.findRequiredViewAsType(source, R.id.guider_tv, "field 'guiderTv'", TextView.class);
    target.guiderStrTv = Utils.findRequiredViewAsType(source, R.id.guider_str_tv, "field 'guiderStrTv'", TextView.class);
    target.currencySymbolTv = Utils.findRequiredViewAsType(source, R.id.currency_symbol_tv, "field 'currencySymbolTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guider_ll, "field 'guiderLl' and method 'onClick'");
    target.guiderLl = Utils.castView(view, R.id.guider_ll, "field 'guiderLl'", LinearLayout.class);
    viewguider_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The guider row is a LinearLayout. Setting a click listener makes it clickable, so a tap
        // on it that no child handles reaches onClick.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewok_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fragment reads the print choice from printCb, which is found under the id checkbox.
    target.printCb = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'printCb'", CheckBox.class);
    target.infoLl = Utils.findRequiredViewAsType(source, R.id.info_ll, "field 'infoLl'", LinearLayout.class);
    // This view is bound for its click only. The description names no field and no cast is made,
    // so any view type at print_tv works.
    view = Utils.findRequiredView(source, R.id.print_tv, "method 'onClick'");
    viewprint_tv = view;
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
    BuyShoppingCardFragment target = this.target;
    // A second call ends here with an exception, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field keeps the fragment from holding views of a hierarchy that is being
    // torn down. Later reads of these fields then give null rather than stale views.
    target.titleRl = null;
    target.backTv = null;
    target.helpTv = null;
    target.tittleDv = null;
    target.rechargeRuleList = null;
    target.shoppingCardListLl = null;
    target.rechargeRuleDv = null;
    target.payMethodRv = null;
    target.guiderTv = null;
    target.guiderStrTv = null;
    target.currencySymbolTv = null;
    target.priceTv = null;
    target.infoTv = null;
    target.guiderLl = null;
    target.okBtn = null;
    target.printCb = null;
    target.infoLl = null;

    // Each listener captured the fragment, so clearing the listeners cuts that link before the
    // view references are dropped.
    viewback_tv.setOnClickListener(null);
    viewback_tv = null;
    viewguider_ll.setOnClickListener(null);
    viewguider_ll = null;
    viewok_btn.setOnClickListener(null);
    viewok_btn = null;
    viewprint_tv.setOnClickListener(null);
    viewprint_tv = null;
  }
}
