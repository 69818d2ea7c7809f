/*
 * Binds the views of CustomerHistoryOrderActivity's layout to the activity's fields and sends taps
 * on nine of those views to the activity's single onClick method. The constructor does all the
 * lookups at once. Each required lookup throws if its id is missing or its view has the wrong
 * type, so a layout change that drops or retypes a view fails as soon as the binding is created.
 * unbind undoes the work: it nulls every bound field and detaches the nine listeners. Create the
 * binding once on the UI thread, after the content view is set, and call unbind at most once.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.view.View;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The ButterKnife binding of CustomerHistoryOrderActivity, written out: its @BindView fields and @OnClick listeners. */
public class CustomerHistoryOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and a null value is how a second
   * unbind call is detected.
   */
  private CustomerHistoryOrderActivity target;

  /**
   * These view fields keep the views that got click listeners, so unbind can detach those
   * listeners after the activity's own fields are already null.
   */
  private View viewclear_ib;

  private View viewremark_ll;

  private View viewhelp_tv;

  private View viewinput_et;

  private View viewcustomer_ll;

  private View viewprint_btn;

  private View viewreverse_btn;

  private View viewback_tv;

  private View viewback_btn;

  @UiThread
  public CustomerHistoryOrderActivity_ViewBinding(CustomerHistoryOrderActivity target) {
    // The window's decor view is used as the lookup root, so the activity must have called
    // setContentView before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerHistoryOrderActivity_ViewBinding(final CustomerHistoryOrderActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener, so a single lookup serves
    // both.
    View view;
    target.swipePfl = Utils.findRequiredViewAsType(source, R.id.swipe_pfl, "field 'swipePfl'", PtrClassicFrameLayout.class);
    target.orderLs = Utils.findRequiredViewAsType(source, R.id.order_ls, "field 'orderLs'", ListView.class);
    target.historyOrderLs = Utils.findRequiredViewAsType(source, R.id.history_order_ls, "field 'historyOrderLs'", ListView.class);
    target.backLl = Utils.findRequiredViewAsType(source, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    // findRequiredView followed by castView does one lookup that feeds the field, the stored view
    // and the listener. The description string names both the field and the method, so a failure
    // message says which binding broke.
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewback_tv = view;
    // The debouncing listener drops a tap that arrives before the previous tap's handling has been
    // released on the main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same onClick with the tapped view, so onClick has to tell
        // them apart by view id.
        target.onClick(p0);
      }
    });
    target.backDv = Utils.findRequiredViewAsType(source, R.id.back_dv, "field 'backDv'", View.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", Button.class);
    viewback_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.funLl = Utils.findRequiredViewAsType(source, R.id.fun_ll, "field 'funLl'", LinearLayout.class);
    // Tapping the text field itself also reaches onClick, in addition to normal focus and typing.
    view = Utils.findRequiredView(source, R.id.input_et, "field 'inputEt' and method 'onClick'");
    target.inputEt = Utils.castView(view, R.id.input_et, "field 'inputEt'", EditText.class);
    viewinput_et = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_ib, "field 'clearIb' and method 'onClick'");
    target.clearIb = Utils.castView(view, R.id.clear_ib, "field 'clearIb'", ImageButton.class);
    viewclear_ib = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.saleListLl = Utils.findRequiredViewAsType(source, R.id.sale_list_ll, "field 'saleListLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.customer_ll, "field 'customerLl' and method 'onClick'");
    target.customerLl = Utils.castView(view, R.id.customer_ll, "field 'customerLl'", LinearLayout.class);
    viewcustomer_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customerTv = Utils.findRequiredViewAsType(source, R.id.customer_tv, "field 'customerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remark_ll, "field 'remarkLl' and method 'onClick'");
    target.remarkLl = Utils.castView(view, R.id.remark_ll, "field 'remarkLl'", LinearLayout.class);
    viewremark_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.qtyTv = Utils.findRequiredViewAsType(source, R.id.qty_tv, "field 'qtyTv'", TextView.class);
    target.originalAmountTv = Utils.findRequiredViewAsType(source, R.id.original_amount_tv, "field 'originalAmountTv'", TextView.class);
    target.caculateAmountTv = Utils.findRequiredViewAsType(source, R.id.caculate_amount_tv, "field 'caculateAmountTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.promotionTv = Utils.findRequiredViewAsType(source, R.id.promotion_tv, "field 'promotionTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'payTypeTv'", TextView.class);
    target.realPayTv = Utils.findRequiredViewAsType(source, R.id.real_pay_tv, "field 'realPayTv'", TextView.class);
    target.bottomDv = Utils.findRequiredViewAsType(source, R.id.bottom_dv, "field 'bottomDv'", View.class);
    // The print and reverse buttons use the same shared onClick path as the back and field taps
    // above.
    view = Utils.findRequiredView(source, R.id.print_btn, "field 'printBtn' and method 'onClick'");
    target.printBtn = Utils.castView(view, R.id.print_btn, "field 'printBtn'", Button.class);
    viewprint_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reverse_btn, "field 'reverseBtn' and method 'onClick'");
    target.reverseBtn = Utils.castView(view, R.id.reverse_btn, "field 'reverseBtn'", Button.class);
    viewreverse_btn = view;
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
    // The remaining views are bound to fields only and get no listener.
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.backQtyTv = Utils.findRequiredViewAsType(source, R.id.back_qty_tv, "field 'backQtyTv'", TextView.class);
    target.backAmountTv = Utils.findRequiredViewAsType(source, R.id.back_amount_tv, "field 'backAmountTv'", TextView.class);
    target.promotionLl = Utils.findRequiredViewAsType(source, R.id.promotion_ll, "field 'promotionLl'", LinearLayout.class);
    target.backTypeTv = Utils.findRequiredViewAsType(source, R.id.back_type_tv, "field 'backTypeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerHistoryOrderActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding no longer holds the activity even if a
    // later step fails.
    this.target = null;

    // Nulling every field releases the activity's hold on the view tree once it is torn down.
    target.swipePfl = null;
    target.orderLs = null;
    target.historyOrderLs = null;
    target.backLl = null;
    target.backTv = null;
    target.backDv = null;
    target.backBtn = null;
    target.funLl = null;
    target.inputEt = null;
    target.clearIb = null;
    target.saleListLl = null;
    target.customerLl = null;
    target.customerTv = null;
    target.remarkLl = null;
    target.remarkTv = null;
    target.qtyTv = null;
    target.originalAmountTv = null;
    target.caculateAmountTv = null;
    target.numberTv = null;
    target.promotionTv = null;
    target.payTypeTv = null;
    target.realPayTv = null;
    target.bottomDv = null;
    target.printBtn = null;
    target.reverseBtn = null;
    target.helpTv = null;
    target.contentLl = null;
    target.backQtyTv = null;
    target.backAmountTv = null;
    target.promotionLl = null;
    target.backTypeTv = null;

    // Detaching each listener matters because the anonymous listeners capture target, and a view
    // that outlives the activity would otherwise keep the activity alive through them.
    viewclear_ib.setOnClickListener(null);
    viewclear_ib = null;
    viewremark_ll.setOnClickListener(null);
    viewremark_ll = null;
    viewhelp_tv.setOnClickListener(null);
    viewhelp_tv = null;
    viewinput_et.setOnClickListener(null);
    viewinput_et = null;
    viewcustomer_ll.setOnClickListener(null);
    viewcustomer_ll = null;
    viewprint_btn.setOnClickListener(null);
    viewprint_btn = null;
    viewreverse_btn.setOnClickListener(null);
    viewreverse_btn = null;
    viewback_tv.setOnClickListener(null);
    viewback_tv = null;
    viewback_btn.setOnClickListener(null);
    viewback_btn = null;
  }
}
