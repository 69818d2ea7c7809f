/*
 * Looks up each view of the flow-sync list screen by id in the source view and stores it in the
 * matching field of the activity. For each clickable view, it keeps the view in a private field
 * and installs a debouncing listener that forwards the click to the activity's onClick. The
 * one-argument constructor uses the window's decor view as the source, so it only works after the
 * activity has set its content view. unbind reverses the work: it nulls the activity's view
 * fields, removes each stored click listener and drops the stored views.
 */
package cn.valririo.www.valririo_pos_android_new.activity.product.flowsync;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

/**
 * Binds the screen's viewS and sends the clicks of its buttons, tabs and date shortcuts to
 * onClick, which tells them apart by view id. Unbind at most once.
 */
public class FlowSyncListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and nulled by unbind; a null here is how a second
   * unbind is detected.
   */
  private FlowSyncListActivity target;

  /**
   * Each View field below holds a view that got a click listener and exists only so unbind can
   * remove that listener; views bound without a listener have no field here.
   */
  private View viewAction1Tv;

  private View viewAction2Tv;

  private View viewFlowTypeAllTv;

  private View viewFlowTypeInTv;

  private View viewFlowTypeOutTv;

  private View viewFilterBtn;

  private View viewBackTv;

  private View viewStartDateLl;

  private View viewEndDateLl;

  private View viewPrintBtn;

  private View viewOkBtn;

  private View viewLastWeekTv;

  private View viewLastThreeDayTv;

  private View viewLastMonthTv;

  private View viewRemarkLl;

  private View viewRefuseBtn;

  private View viewIvRfidRead;

  /**
   * Searches the whole window, so each id must exist somewhere in the activity's content, and
   * setContentView must already have run. Call it on the UI thread.
   */
  @UiThread
  public FlowSyncListActivity_ViewBinding(FlowSyncListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowSyncListActivity_ViewBinding(final FlowSyncListActivity target, View source) {
    // Set before any lookup. If a lookup below throws, the constructor fails and no binding is
    // returned, but the activity fields assigned before the failure stay set.
    this.target = target;

    // Reused for each clickable view: it first holds the raw view from findRequiredView, which is
    // then cast for the activity field and stored for unbind.
    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException, with this description in
    // the message, when the id is missing or the view has another type. A layout change therefore
    // fails here at bind time instead of leaving a null field to fail later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", ValririoTitleBar.class);
    target.flowTypeFilterLl = Utils.findRequiredViewAsType(source, R.id.flow_type_filter_ll, "field 'flowTypeFilterLl'", LinearLayout.class);
    // The description names both the field and onClick, so a failed lookup reports which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.flow_type_all_tv, "field 'flowTypeAllTv' and method 'onClick'");
    target.flowTypeAllTv = Utils.castView(view, R.id.flow_type_all_tv, "field 'flowTypeAllTv'", TextView.class);
    viewFlowTypeAllTv = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks, on this or any other view
    // bound the same way, until the main thread runs the re-enable it posts after a click, so a
    // fast double tap reaches onClick once. The anonymous listener holds target, which is why
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_type_in_tv, "field 'flowTypeInTv' and method 'onClick'");
    target.flowTypeInTv = Utils.castView(view, R.id.flow_type_in_tv, "field 'flowTypeInTv'", TextView.class);
    viewFlowTypeInTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_type_out_tv, "field 'flowTypeOutTv' and method 'onClick'");
    target.flowTypeOutTv = Utils.castView(view, R.id.flow_type_out_tv, "field 'flowTypeOutTv'", TextView.class);
    viewFlowTypeOutTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views from here to action_1_tv are fields only: they get no listener and no private field.
    target.filterLl = Utils.findRequiredViewAsType(source, R.id.filter_ll, "field 'filterLl'", LinearLayout.class);
    target.start_date_tv = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'start_date_tv'", TextView.class);
    target.end_date_tv = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'end_date_tv'", TextView.class);
    // The field name and the id differ: syncList comes from order_ls. A change to the layout id
    // must be made here, not in the field name.
    target.syncList = Utils.findRequiredViewAsType(source, R.id.order_ls, "field 'syncList'", ListView.class);
    target.productLs = Utils.findRequiredViewAsType(source, R.id.product_ls, "field 'productLs'", RecyclerView.class);
    target.allQtyTv = Utils.findRequiredViewAsType(source, R.id.all_qty_tv, "field 'allQtyTv'", TextView.class);
    target.inputOutLl = Utils.findRequiredViewAsType(source, R.id.input_out_ll, "field 'inputOutLl'", LinearLayout.class);
    target.sn_tv = Utils.findRequiredViewAsType(source, R.id.sn_tv, "field 'sn_tv'", TextView.class);
    // Likewise searchInputEt comes from input_et, and searchClearBtn below comes from clear_ib.
    target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'searchInputEt'", EditText.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", FrameLayout.class);
    target.searchClearBtn = Utils.findRequiredViewAsType(source, R.id.clear_ib, "field 'searchClearBtn'", ImageButton.class);
    target.keywordEt = Utils.findRequiredViewAsType(source, R.id.keyword_et, "field 'keywordEt'", EditText.class);
    target.amountInfoTv = Utils.findRequiredViewAsType(source, R.id.amount_info_tv, "field 'amountInfoTv'", TextView.class);
    target.qtyTv = Utils.findRequiredViewAsType(source, R.id.qty_tv, "field 'qtyTv'", TextView.class);
    target.giftQtyTv = Utils.findRequiredViewAsType(source, R.id.gift_qty_tv, "field 'giftQtyTv'", TextView.class);
    target.checkQtyTv = Utils.findRequiredViewAsType(source, R.id.check_qty_tv, "field 'checkQtyTv'", TextView.class);
    // Both action views forward to the same onClick as every other click below, so onClick
    // receives the tapped view itself as p0.
    view = Utils.findRequiredView(source, R.id.action_1_tv, "field 'action_1_tv' and method 'onClick'");
    target.action_1_tv = Utils.castView(view, R.id.action_1_tv, "field 'action_1_tv'", TextView.class);
    viewAction1Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_2_tv, "field 'action_2_tv' and method 'onClick'");
    target.action_2_tv = Utils.castView(view, R.id.action_2_tv, "field 'action_2_tv'", TextView.class);
    viewAction2Tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hangLl = Utils.findRequiredViewAsType(source, R.id.hang_ll, "field 'hangLl'", LinearLayout.class);
    target.hangTitleTv = Utils.findRequiredViewAsType(source, R.id.hang_title_tv, "field 'hangTitleTv'", TextView.class);
    target.hangDatetimeTv = Utils.findRequiredViewAsType(source, R.id.hang_datetime_tv, "field 'hangDatetimeTv'", TextView.class);
    target.detailSnTv = Utils.findRequiredViewAsType(source, R.id.detail_sn_tv, "field 'detailSnTv'", TextView.class);
    target.customerLl = Utils.findRequiredViewAsType(source, R.id.customer_ll, "field 'customerLl'", LinearLayout.class);
    target.petsLl = Utils.findRequiredViewAsType(source, R.id.pets_ll, "field 'petsLl'", LinearLayout.class);
    target.payLl = Utils.findRequiredViewAsType(source, R.id.pay_ll, "field 'payLl'", LinearLayout.class);
    target.payDatetimeTitleTv = Utils.findRequiredViewAsType(source, R.id.pay_datetime_title_tv, "field 'payDatetimeTitleTv'", TextView.class);
    target.payDatetimeTv = Utils.findRequiredViewAsType(source, R.id.pay_datetime_tv, "field 'payDatetimeTv'", TextView.class);
    // remarkLl is both an activity field and a click target, so it is cast to LinearLayout for the
    // field and also kept raw for unbind.
    view = Utils.findRequiredView(source, R.id.remark_ll, "field 'remarkLl' and method 'onClick'");
    target.remarkLl = Utils.castView(view, R.id.remark_ll, "field 'remarkLl'", LinearLayout.class);
    viewRemarkLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.payInfoLl = Utils.findRequiredViewAsType(source, R.id.pay_info_ll, "field 'payInfoLl'", LinearLayout.class);
    // printBtn, refuseBtn and okBtn are cast to Button. A layout that swaps one for another view
    // type fails in castView with IllegalStateException.
    view = Utils.findRequiredView(source, R.id.print_btn, "field 'printBtn' and method 'onClick'");
    target.printBtn = Utils.castView(view, R.id.print_btn, "field 'printBtn'", Button.class);
    viewPrintBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_btn, "field 'refuseBtn' and method 'onClick'");
    target.refuseBtn = Utils.castView(view, R.id.refuse_btn, "field 'refuseBtn'", Button.class);
    viewRefuseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id string must match the layout resource exactly; this one is camel-case, unlike the
    // rest.
    view = Utils.findRequiredView(source, R.id.ivRfidRead, "field 'ivRfidRead' and method 'onClick'");
    target.ivRfidRead = Utils.castView(view, R.id.ivRfidRead, "field 'ivRfidRead'", ImageView.class);
    viewIvRfidRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.operatorLl = Utils.findRequiredViewAsType(source, R.id.operator_ll, "field 'operatorLl'", LinearLayout.class);
    // dv2 is bound as a plain View, so any view type in the layout passes the type check.
    target.dv2 = Utils.findRequiredViewAsType(source, R.id.dv2, "field 'dv2'", View.class);
    target.photoMdfHsv = Utils.findRequiredViewAsType(source, R.id.photo_mdf_hsv, "field 'photoMdfHsv'", HorizontalScrollView.class);
    target.photoMdfLl = Utils.findRequiredViewAsType(source, R.id.photo_mdf_ll, "field 'photoMdfLl'", LinearLayout.class);
    // From here on, the clicked views get no activity field: the description names only the
    // method, and the view is kept only in a private field so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.filter_btn, "method 'onClick'");
    viewFilterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'onClick'");
    viewBackTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The date rows are the click targets, while the date texts inside them were bound above as
    // plain fields. A tap handled by the row passes the row view, not the text, to onClick.
    view = Utils.findRequiredView(source, R.id.start_date_ll, "method 'onClick'");
    viewStartDateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_date_ll, "method 'onClick'");
    viewEndDateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three date shortcuts have click listeners only; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.last_week_tv, "method 'onClick'");
    viewLastWeekTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_three_day_tv, "method 'onClick'");
    viewLastThreeDayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_month_tv, "method 'onClick'");
    viewLastMonthTv = view;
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
    FlowSyncListActivity target = this.target;
    // A second call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared; the views stay in their layout, and any activity
    // code that reads these fields after unbind gets null.
    target.titleBar = null;
    target.flowTypeFilterLl = null;
    target.flowTypeAllTv = null;
    target.flowTypeInTv = null;
    target.flowTypeOutTv = null;
    target.filterLl = null;
    target.start_date_tv = null;
    target.end_date_tv = null;
    target.syncList = null;
    target.productLs = null;
    target.allQtyTv = null;
    target.inputOutLl = null;
    target.sn_tv = null;
    target.searchInputEt = null;
    target.contentLl = null;
    target.searchClearBtn = null;
    target.keywordEt = null;
    target.amountInfoTv = null;
    target.qtyTv = null;
    target.giftQtyTv = null;
    target.checkQtyTv = null;
    target.action_1_tv = null;
    target.action_2_tv = null;
    target.hangLl = null;
    target.hangTitleTv = null;
    target.hangDatetimeTv = null;
    target.detailSnTv = null;
    target.customerLl = null;
    target.petsLl = null;
    target.payLl = null;
    target.payDatetimeTitleTv = null;
    target.payDatetimeTv = null;
    target.remarkLl = null;
    target.remarkTv = null;
    target.payInfoLl = null;
    target.printBtn = null;
    target.refuseBtn = null;
    target.okBtn = null;
    target.ivRfidRead = null;
    target.operatorLl = null;
    target.dv2 = null;
    target.photoMdfHsv = null;
    target.photoMdfLl = null;

    // Removing each listener drops a reference to the activity from a view that may outlive this
    // binding. The constructor set every stored view, so none is null on the first call.
    viewAction1Tv.setOnClickListener(null);
    viewAction1Tv = null;
    viewAction2Tv.setOnClickListener(null);
    viewAction2Tv = null;
    viewFlowTypeAllTv.setOnClickListener(null);
    viewFlowTypeAllTv = null;
    viewFlowTypeInTv.setOnClickListener(null);
    viewFlowTypeInTv = null;
    viewFlowTypeOutTv.setOnClickListener(null);
    viewFlowTypeOutTv = null;
    viewFilterBtn.setOnClickListener(null);
    viewFilterBtn = null;
    viewBackTv.setOnClickListener(null);
    viewBackTv = null;
    viewStartDateLl.setOnClickListener(null);
    viewStartDateLl = null;
    viewEndDateLl.setOnClickListener(null);
    viewEndDateLl = null;
    viewPrintBtn.setOnClickListener(null);
    viewPrintBtn = null;
    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;
    viewLastWeekTv.setOnClickListener(null);
    viewLastWeekTv = null;
    viewLastThreeDayTv.setOnClickListener(null);
    viewLastThreeDayTv = null;
    viewLastMonthTv.setOnClickListener(null);
    viewLastMonthTv = null;
    viewRemarkLl.setOnClickListener(null);
    viewRemarkLl = null;
    viewRefuseBtn.setOnClickListener(null);
    viewRefuseBtn = null;
    viewIvRfidRead.setOnClickListener(null);
    viewIvRfidRead = null;
  }
}
