/*
 * Looks up the views of MainProcessActivity's inflated layout by resource id, stores them in the
 * activity's fields, and routes clicks from nine of them to the activity's single
 * onViewClicked(View) handler. The constructor does all lookups and listener wiring at once, so
 * the layout must already be inflated under the given source view. The binding keeps its own
 * references to the clickable views so that unbind() can detach their listeners later. unbind()
 * then clears every activity field and listener, and it may be called only once per binding.
 */
package cn.valririo.www.valririo_pos_android_new.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Owns the link between one activity instance and its views from construction until unbind();
 * after that the instance cannot be reused.
 */
public class MainProcessActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null and uses that to reject a second call.
   */
  private MainProcessActivity target;

  /**
   * These view fields exist only so that unbind() can remove the click listeners it set, including
   * on views the activity never receives a field for.
   */
  private View menuView;

  private View funPickingLayout;

  private View funReturnLayout;

  private View funPlanLayout;

  private View returnView;

  /**
   * The wait, in-progress, finish and check rows are clickable, but only this binding holds them;
   * the activity sees them only as the View passed to onViewClicked.
   */
  private View waitLayout;

  private View ingLayout;

  private View finishLayout;

  private View funCheckLayout;

  @UiThread
  public MainProcessActivity_ViewBinding(final MainProcessActivity target, View source) {
    this.target = target;

    View view;
    target.waitTv = Utils.findRequiredViewAsType(source, R.id.wait_tv, "field 'waitTv'", TextView.class);
    target.ingTv = Utils.findRequiredViewAsType(source, R.id.ing_tv, "field 'ingTv'", TextView.class);
    target.finishTv = Utils.findRequiredViewAsType(source, R.id.finish_tv, "field 'finishTv'", TextView.class);
    target.waitTagTv = Utils.findRequiredViewAsType(source, R.id.wait_tag_tv, "field 'waitTagTv'", TextView.class);
    target.ingTagTv = Utils.findRequiredViewAsType(source, R.id.ing_tag_tv, "field 'ingTagTv'", TextView.class);
    target.finishTagTv = Utils.findRequiredViewAsType(source, R.id.finish_tag_tv, "field 'finishTagTv'", TextView.class);
    target.funCheckTagTv = Utils.findRequiredViewAsType(source, R.id.fun_check_tag_tv, "field 'funCheckTagTv'", TextView.class);
    target.funCheckTv = Utils.findRequiredViewAsType(source, R.id.fun_check_tv, "field 'funCheckTv'", TextView.class);
    target.funPickingTagTv = Utils.findRequiredViewAsType(source, R.id.fun_picking_tag_tv, "field 'funPickingTagTv'", TextView.class);
    target.funPickingTv = Utils.findRequiredViewAsType(source, R.id.fun_picking_tv, "field 'funPickingTv'", TextView.class);
    target.funPlanTagTv = Utils.findRequiredViewAsType(source, R.id.fun_plan_tag_tv, "field 'funPlanTagTv'", TextView.class);
    target.funPlanTv = Utils.findRequiredViewAsType(source, R.id.fun_plan_tv, "field 'funPlanTv'", TextView.class);
    target.funReturnTagTv = Utils.findRequiredViewAsType(source, R.id.fun_return_tag_tv, "field 'funReturnTagTv'", TextView.class);
    target.funReturnTv = Utils.findRequiredViewAsType(source, R.id.fun_return_tv, "field 'funReturnTv'", TextView.class);
    // Views that both fill a field and take a click are found once as a plain View, then cast, so
    // the same object gets the field, the listener and the reference used by unbind().
    view = Utils.findRequiredView(source, R.id.menu_tv, "field 'menuTv' and method 'onViewClicked'");
    target.menuTv = Utils.castView(view, R.id.menu_tv, "field 'menuTv'", TextView.class);
    menuView = view;
    // The debouncing listener drops a second click that arrives before the first one's handling
    // has finished, so rapid taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same method, so onViewClicked has to tell the source apart,
        // for example by v.getId().
        target.onViewClicked(v);
      }
    });
    target.leftMenuLl = Utils.findRequiredViewAsType(source, R.id.left_menu_ll, "field 'leftMenuLl'", LinearLayout.class);
    target.workSheetLl = Utils.findRequiredViewAsType(source, R.id.work_sheet_ll, "field 'workSheetLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fun_picking_ll, "field 'funPickingLl' and method 'onViewClicked'");
    target.funPickingLl = Utils.castView(view, R.id.fun_picking_ll, "field 'funPickingLl'", LinearLayout.class);
    funPickingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fun_return_ll, "field 'funReturnLl' and method 'onViewClicked'");
    target.funReturnLl = Utils.castView(view, R.id.fun_return_ll, "field 'funReturnLl'", LinearLayout.class);
    funReturnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fun_plan_ll, "field 'funPlanLl' and method 'onViewClicked'");
    target.funPlanLl = Utils.castView(view, R.id.fun_plan_ll, "field 'funPlanLl'", LinearLayout.class);
    funPlanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The reservation-order row is looked up and stored but gets no click listener here, so
    // tapping it does not reach onViewClicked through this binding.
    target.funReservationOrderLl = Utils.findRequiredViewAsType(source, R.id.fun_reservation_order_ll, "field 'funReservationOrderLl'", LinearLayout.class);
    target.funReservationOrderTagTv = Utils.findRequiredViewAsType(source, R.id.fun_reservation_order_tag_tv, "field 'funReservationOrderTagTv'", TextView.class);
    target.funReservationOrderTv = Utils.findRequiredViewAsType(source, R.id.fun_reservation_order_tv, "field 'funReservationOrderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_tv, "field 'returnTv' and method 'onViewClicked'");
    target.returnTv = Utils.castView(view, R.id.return_tv, "field 'returnTv'", TextView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.top_bar_rl = Utils.findRequiredViewAsType(source, R.id.top_bar_rl, "field 'top_bar_rl'", RelativeLayout.class);
    // Found with a "method" description only, because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.wait_ll, "method 'onViewClicked'");
    waitLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ing_ll, "method 'onViewClicked'");
    ingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_ll, "method 'onViewClicked'");
    finishLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fun_check_ll, "method 'onViewClicked'");
    funCheckLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainProcessActivity target = this.target;
    // A second call finds target already null and throws instead of running the nulling steps
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the instance counts as unbound even though the steps below still use the
    // local copy.
    this.target = null;

    // Setting every bound field to null lets the views be garbage-collected while the activity
    // object still exists, and makes any late use of them fail visibly with a null.
    target.waitTv = null;
    target.ingTv = null;
    target.finishTv = null;
    target.waitTagTv = null;
    target.ingTagTv = null;
    target.finishTagTv = null;
    target.funCheckTagTv = null;
    target.funCheckTv = null;
    target.funPickingTagTv = null;
    target.funPickingTv = null;
    target.funPlanTagTv = null;
    target.funPlanTv = null;
    target.funReturnTagTv = null;
    target.funReturnTv = null;
    target.menuTv = null;
    target.leftMenuLl = null;
    target.workSheetLl = null;
    target.funPickingLl = null;
    target.funReturnLl = null;
    target.funPlanLl = null;
    target.funReservationOrderLl = null;
    target.funReservationOrderTagTv = null;
    target.funReservationOrderTv = null;
    target.returnTv = null;
    target.titleTv = null;
    target.top_bar_rl = null;

    // Each listener holds the activity through target, so it is removed before the reference is
    // dropped; otherwise the views would keep the activity reachable.
    menuView.setOnClickListener(null);
    menuView = null;
    funPickingLayout.setOnClickListener(null);
    funPickingLayout = null;
    funReturnLayout.setOnClickListener(null);
    funReturnLayout = null;
    funPlanLayout.setOnClickListener(null);
    funPlanLayout = null;
    returnView.setOnClickListener(null);
    returnView = null;
    waitLayout.setOnClickListener(null);
    waitLayout = null;
    ingLayout.setOnClickListener(null);
    ingLayout = null;
    finishLayout.setOnClickListener(null);
    finishLayout = null;
    funCheckLayout.setOnClickListener(null);
    funCheckLayout = null;
  }
}
