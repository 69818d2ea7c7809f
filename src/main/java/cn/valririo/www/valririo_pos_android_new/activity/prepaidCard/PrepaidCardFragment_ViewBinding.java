/*
 * Connects the views of a PrepaidCardFragment layout to that fragment's fields and sends clicks on
 * seven views to target.onClick. The constructor looks up each id under source; ButterKnife's
 * findRequiredView throws an IllegalStateException that names the field when an id is missing.
 * Each clickable view is also kept in a field of its own, so that unbind can take its listener off
 * again. unbind nulls every bound field and listener and may run only once; a second call throws.
 */
package cn.valririo.www.valririo_pos_android_new.activity.prepaidCard;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;

/** The ButterKnife binding of PrepaidCardFragment, written out: its @BindView fields and @OnClick listeners. */
public class PrepaidCardFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings are already
   * cleared.
   */
  private PrepaidCardFragment target;

  /**
   * This field and the other view fields below keep only the clickable views, so that unbind can
   * remove their listeners.
   */
  private View viewback_tv;

  private View viewclear_ib;

  private View viewguider_ll;

  private View viewok_ll;

  private View viewok_tv;

  private View viewsearch_btn;

  private View viewscan_mode_ib;

  @UiThread
  public PrepaidCardFragment_ViewBinding(final PrepaidCardFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text is used only in the error message when the view is missing or has the wrong
    // type.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", ValririoTitleBar.class);
    target.prepaidCardList = Utils.findRequiredViewAsType(source, R.id.prepaid_card_list, "field 'prepaidCardList'", ListView.class);
    target.payMethodRv = Utils.findRequiredViewAsType(source, R.id.pay_method_rv, "field 'payMethodRv'", RecyclerView.class);
    // The view with id checkbox is bound to printCb.
    target.printCb = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'printCb'", CheckBox.class);
    // Found and cast in two steps because the same view is kept for the listener as a plain View
    // and stored in the field under its own type.
    view = Utils.findRequiredView(source, R.id.scan_mode_ib, "field 'scanModeIb' and method 'onClick'");
    target.scanModeIb = Utils.castView(view, R.id.scan_mode_ib, "field 'scanModeIb'", ImageButton.class);
    viewscan_mode_ib = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes before its reset has run on
    // the main thread, so one fast double tap reaches onClick once. It passes on the clicked view,
    // so a single onClick serves all seven views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", Button.class);
    viewsearch_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.guider_ll, "field 'guiderLl' and method 'onClick'");
    target.guiderLl = Utils.castView(view, R.id.guider_ll, "field 'guiderLl'", LinearLayout.class);
    viewguider_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.keywordEt = Utils.findRequiredViewAsType(source, R.id.keyword_et, "field 'keywordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_ib, "field 'clearIb' and method 'onClick'");
    target.clearIb = Utils.castView(view, R.id.clear_ib, "field 'clearIb'", ImageButton.class);
    viewclear_ib = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guiderTv = Utils.findRequiredViewAsType(source, R.id.guider_tv, "field 'guiderTv'", TextView.class);
    target.prepaidCardLl = Utils.findRequiredViewAsType(source, R.id.prepaid_card_ll, "field 'prepaidCardLl'", LinearLayout.class);
    target.rechargeRuleDv = Utils.findRequiredViewAsType(source, R.id.recharge_rule_dv, "field 'rechargeRuleDv'", View.class);
    target.cardNumberTv = Utils.findRequiredViewAsType(source, R.id.card_number_tv, "field 'cardNumberTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    viewok_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewback_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ok_ll gets only a click listener and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ok_ll, "method 'onClick'");
    viewok_ll = view;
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
    PrepaidCardFragment target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above fails on any later call.
    this.target = null;

    // Nulling the fields leaves the fragment with no references to the views of this layout.
    target.titleRl = null;
    target.prepaidCardList = null;
    target.payMethodRv = null;
    target.printCb = null;
    target.scanModeIb = null;
    target.searchBtn = null;
    target.contentLl = null;
    target.guiderLl = null;
    target.keywordEt = null;
    target.clearIb = null;
    target.guiderTv = null;
    target.prepaidCardLl = null;
    target.rechargeRuleDv = null;
    target.cardNumberTv = null;
    target.amountTv = null;
    target.okTv = null;
    target.backTv = null;

    // Listeners are removed because each one holds the fragment through target.
    viewback_tv.setOnClickListener(null);
    viewback_tv = null;
    viewclear_ib.setOnClickListener(null);
    viewclear_ib = null;
    viewguider_ll.setOnClickListener(null);
    viewguider_ll = null;
    viewok_ll.setOnClickListener(null);
    viewok_ll = null;
    viewok_tv.setOnClickListener(null);
    viewok_tv = null;
    viewsearch_btn.setOnClickListener(null);
    viewsearch_btn = null;
    viewscan_mode_ib.setOnClickListener(null);
    viewscan_mode_ib = null;
  }
}
