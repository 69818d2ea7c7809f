/*
 * Connects the views of a PrepaidCardPayFragment layout to that fragment's fields and sends clicks
 * on six views to target.onViewClicked. The constructor looks up each id under source with
 * ButterKnife's Utils, which throws when an id is missing or the view has the wrong type. Each
 * clickable view is also kept in a field here, so that unbind can take its listener off. unbind
 * nulls all fields and listeners, and a second call throws.
 */
package cn.valririo.www.valririo_pos_android_new.activity.prepaidCard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The ButterKnife binding of PrepaidCardPayFragment, written out: its @BindView fields and @OnClick listeners. */
public class PrepaidCardPayFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null means the bindings are already cleared.
   */
  private PrepaidCardPayFragment target;

  /**
   * This field and the other view fields below keep the clickable views only for unbind, which
   * removes their listeners.
   */
  private View viewcancel_btn;

  private View viewok_btn;

  private View viewsearch_btn;

  private View viewclear_ib;

  private View viewcustomer_prepaid_list;

  private View viewclose_ib;

  @UiThread
  public PrepaidCardPayFragment_ViewBinding(final PrepaidCardPayFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first and then cast, because the same view gets both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    viewcancel_btn = view;
    // The debouncing listener drops a click that comes before its reset has run on the main
    // thread. It passes on the clicked view, so one onViewClicked serves all six views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewok_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.keywordEt = Utils.findRequiredViewAsType(source, R.id.keyword_et, "field 'keywordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", Button.class);
    viewsearch_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_ib, "field 'clearIb' and method 'onViewClicked'");
    target.clearIb = Utils.castView(view, R.id.clear_ib, "field 'clearIb'", ImageButton.class);
    viewclear_ib = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.prepaidCardList = Utils.findRequiredViewAsType(source, R.id.prepaid_card_list, "field 'prepaidCardList'", ListView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'totalAmount'", TextView.class);
    // The field name reaminAmount matches the id reamin_amount as written in the layout.
    target.reaminAmount = Utils.findRequiredViewAsType(source, R.id.reamin_amount, "field 'reaminAmount'", TextView.class);
    target.useCards = Utils.findRequiredViewAsType(source, R.id.use_cards, "field 'useCards'", TextView.class);
    // The field keeps the underscore name customer_prepaid_list, and the TextView also takes
    // clicks.
    view = Utils.findRequiredView(source, R.id.customer_prepaid_list, "field 'customer_prepaid_list' and method 'onViewClicked'");
    target.customer_prepaid_list = Utils.castView(view, R.id.customer_prepaid_list, "field 'customer_prepaid_list'", TextView.class);
    viewcustomer_prepaid_list = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainLl = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'mainLl'", LinearLayout.class);
    // close_ib has a click listener only and no field in the fragment.
    view = Utils.findRequiredView(source, R.id.close_ib, "method 'onViewClicked'");
    viewclose_ib = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepaidCardPayFragment target = this.target;
    // Fails when the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these leaves the fragment with no references to the views of this layout.
    target.cancelBtn = null;
    target.okBtn = null;
    target.keywordEt = null;
    target.searchBtn = null;
    target.clearIb = null;
    target.prepaidCardList = null;
    target.totalAmount = null;
    target.reaminAmount = null;
    target.useCards = null;
    target.customer_prepaid_list = null;
    target.mainLl = null;

    // Each listener holds the fragment through target, so it is removed before the reference is
    // dropped.
    viewcancel_btn.setOnClickListener(null);
    viewcancel_btn = null;
    viewok_btn.setOnClickListener(null);
    viewok_btn = null;
    viewsearch_btn.setOnClickListener(null);
    viewsearch_btn = null;
    viewclear_ib.setOnClickListener(null);
    viewclear_ib = null;
    viewcustomer_prepaid_list.setOnClickListener(null);
    viewcustomer_prepaid_list = null;
    viewclose_ib.setOnClickListener(null);
    viewclose_ib = null;
  }
}
