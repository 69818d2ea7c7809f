/*
 * Connects the view fields and the single click handler of CustomerRechargeFragment to an inflated
 * layout, and later undoes that. The constructor finds each view by id under source and stores it
 * in the fragment's field. For eight of the views it also sets a debouncing listener that forwards
 * the click to target.onClick. unbind nulls the fragment's fields, removes those listeners and
 * drops its own references, and it may run only once per binding. Each lookup is a required one,
 * so a layout that lacks one of the ids makes the constructor fail instead of leaving a field
 * null.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoCircleCheckBox;

/** The ButterKnife binding of CustomerRechargeFragment, written out: its @BindView fields and @OnClick listeners. */
public class CustomerRechargeFragment_ViewBinding implements Unbinder {
  /**
   * This is held until unbind, and null afterwards marks the binding as cleared.
   */
  private CustomerRechargeFragment target;

  /**
   * The clickable views are also kept in the binding's own fields because unbind nulls the
   * fragment's fields before it removes the listeners.
   */
  private View viewaction_3_tv;

  private View viewback_tv;

  private View viewrecharge_ll;

  private View viewgift_ll;

  private View viewok_btn;

  private View viewguider_ll;

  /**
   * remark_ll is bound only for its click and has no field in the fragment, so this is the only
   * reference unbind can use to reach it.
   */
  private View viewremark_ll;

  private View viewhelp_tv;

  /**
   * This runs on the UI thread because it reads views and sets their listeners. source is the root
   * of the fragment's layout.
   */
  @UiThread
  public CustomerRechargeFragment_ViewBinding(final CustomerRechargeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and checks its class. The quoted text names the
    // field in the error raised when the view is missing or has another type.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.printCheckBox = Utils.findRequiredViewAsType(source, R.id.printCheckBox, "field 'printCheckBox'", ValririoCircleCheckBox.class);
    // The field and id names differ here: printTv takes checkbox_tv, while printCb further down
    // takes checkbox.
    target.printTv = Utils.findRequiredViewAsType(source, R.id.checkbox_tv, "field 'printTv'", TextView.class);
    // Clickable views are found untyped first so the same view object can go to the listener field
    // and then be cast for the fragment.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewok_btn = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has run again
    // after the first one, so a quick double tap on OK reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same onClick, which has to tell the views apart by the view
        // it receives.
        target.onClick(p0);
      }
    });
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewback_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_tv, "field 'helpTv' and method 'onClick'");
    target.helpTv = Utils.castView(view, R.id.help_tv, "field 'helpTv'", TextView.class);
    viewhelp_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", FrameLayout.class);
    target.rechargeTv = Utils.findRequiredViewAsType(source, R.id.recharge_tv, "field 'rechargeTv'", AppCompatTextView.class);
    target.symbol1Tv = Utils.findRequiredViewAsType(source, R.id.symbol_1_tv, "field 'symbol1Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_ll, "field 'rechargeLl' and method 'onClick'");
    target.rechargeLl = Utils.castView(view, R.id.recharge_ll, "field 'rechargeLl'", LinearLayout.class);
    viewrecharge_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.giftTv = Utils.findRequiredViewAsType(source, R.id.gift_tv, "field 'giftTv'", AppCompatTextView.class);
    target.symbol2Tv = Utils.findRequiredViewAsType(source, R.id.symbol_2_tv, "field 'symbol2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gift_ll, "field 'giftLl' and method 'onClick'");
    target.giftLl = Utils.castView(view, R.id.gift_ll, "field 'giftLl'", LinearLayout.class);
    viewgift_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payMethodRv = Utils.findRequiredViewAsType(source, R.id.pay_method_rv, "field 'payMethodRv'", RecyclerView.class);
    target.rechargeTitleTv = Utils.findRequiredViewAsType(source, R.id.recharge_title_tv, "field 'rechargeTitleTv'", TextView.class);
    target.rechargeRuleDv = Utils.findRequiredViewAsType(source, R.id.recharge_rule_dv, "field 'rechargeRuleDv'", View.class);
    // The rule list and its container are bound to the pass_product ids.
    target.rechargeRuleList = Utils.findRequiredViewAsType(source, R.id.pass_product_list, "field 'rechargeRuleList'", ListView.class);
    target.rechargeRuleListLl = Utils.findRequiredViewAsType(source, R.id.pass_product_ll, "field 'rechargeRuleListLl'", LinearLayout.class);
    target.tittleDv = Utils.findRequiredViewAsType(source, R.id.tittle_dv, "field 'tittleDv'", View.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.infoLl = Utils.findRequiredViewAsType(source, R.id.info_ll, "field 'infoLl'", LinearLayout.class);
    target.normalLl = Utils.findRequiredViewAsType(source, R.id.normal_ll, "field 'normalLl'", LinearLayout.class);
    target.chooseRegularTv = Utils.findRequiredViewAsType(source, R.id.choose_regular_tv, "field 'chooseRegularTv'", TextView.class);
    target.regularLl = Utils.findRequiredViewAsType(source, R.id.regular_ll, "field 'regularLl'", LinearLayout.class);
    target.guiderTv = Utils.findRequiredViewAsType(source, R.id.guider_tv, "field 'guiderTv'", TextView.class);
    target.currencySymbolTv = Utils.findRequiredViewAsType(source, R.id.currency_symbol_tv, "field 'currencySymbolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guider_ll, "field 'guiderLl' and method 'onClick'");
    target.guiderLl = Utils.castView(view, R.id.guider_ll, "field 'guiderLl'", LinearLayout.class);
    viewguider_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guiderStrTv = Utils.findRequiredViewAsType(source, R.id.guider_str_tv, "field 'guiderStrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_3_tv, "field 'action3Tv' and method 'onClick'");
    target.action3Tv = Utils.castView(view, R.id.action_3_tv, "field 'action3Tv'", TextView.class);
    viewaction_3_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", TextView.class);
    target.printCb = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'printCb'", CheckBox.class);
    // Only the click is bound for remark_ll. The fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.remark_ll, "method 'onClick'");
    viewremark_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this have to call super so the fragment's fields and the listeners
   * are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomerRechargeFragment target = this.target;
    // A second unbind finds target null and throws, so the clearing below happens once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment holds none of these views, and any later use of the fields
    // meets null.
    target.priceTv = null;
    target.printCheckBox = null;
    target.printTv = null;
    target.okBtn = null;
    target.titleRl = null;
    target.backTv = null;
    target.helpTv = null;
    target.contentLl = null;
    target.rechargeTv = null;
    target.symbol1Tv = null;
    target.rechargeLl = null;
    target.giftTv = null;
    target.symbol2Tv = null;
    target.giftLl = null;
    target.payMethodRv = null;
    target.rechargeTitleTv = null;
    target.rechargeRuleDv = null;
    target.rechargeRuleList = null;
    target.rechargeRuleListLl = null;
    target.tittleDv = null;
    target.infoTv = null;
    target.infoLl = null;
    target.normalLl = null;
    target.chooseRegularTv = null;
    target.regularLl = null;
    target.guiderTv = null;
    target.currencySymbolTv = null;
    target.guiderLl = null;
    target.guiderStrTv = null;
    target.action3Tv = null;
    target.remarkTv = null;
    target.categoryTv = null;
    target.printCb = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which keep a
    // reference to the fragment.
    viewaction_3_tv.setOnClickListener(null);
    viewaction_3_tv = null;
    viewback_tv.setOnClickListener(null);
    viewback_tv = null;
    viewrecharge_ll.setOnClickListener(null);
    viewrecharge_ll = null;
    viewgift_ll.setOnClickListener(null);
    viewgift_ll = null;
    viewok_btn.setOnClickListener(null);
    viewok_btn = null;
    viewguider_ll.setOnClickListener(null);
    viewguider_ll = null;
    viewremark_ll.setOnClickListener(null);
    viewremark_ll = null;
    viewhelp_tv.setOnClickListener(null);
    viewhelp_tv = null;
  }
}
