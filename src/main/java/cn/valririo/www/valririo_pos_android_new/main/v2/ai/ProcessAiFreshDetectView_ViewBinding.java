/*
 * Wires a ProcessAiFreshDetectView to its layout. The constructor looks up each required view
 * under source, stores it in the target's fields, and attaches debounced click listeners that all
 * forward the clicked view to target.onViewClicked. It keeps its own references to the five
 * clickable views so unbind can later detach their listeners and null the target's fields. The
 * constructor must run before unbind, and unbind may run only once.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.ai;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import com.serenegiant.usb.widget.UVCCameraTextureView;

public class ProcessAiFreshDetectView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private ProcessAiFreshDetectView target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the four View
   * fields below.
   */
  private View cameraViewRlView;

  private View learnBtnView;

  private View peelingBtnView;

  private View clearWeightBtnView;

  private View refreshBtnView;

  /**
   * Each findRequired call throws if the id is missing from source, so a layout lacking any of
   * these ids fails here rather than leaving a null field.
   */
  @UiThread
  public ProcessAiFreshDetectView_ViewBinding(ProcessAiFreshDetectView target, View source) {
    this.target = target;

    View view;
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", UVCCameraTextureView.class);
    target.resultNameTv = Utils.findRequiredViewAsType(source, R.id.result_name_tv, "field 'resultNameTv'", TextView.class);
    target.emptyShowLl = Utils.findRequiredViewAsType(source, R.id.empty_show_ll, "field 'emptyShowLl'", LinearLayout.class);
    target.empty_show_tv = Utils.findRequiredViewAsType(source, R.id.empty_show_tv, "field 'empty_show_tv'", TextView.class);
    target.content_rl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'content_rl'", RelativeLayout.class);
    // camera_view_rl is both a field and a click target, so it is found as a plain View first,
    // then cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.camera_view_rl, "field 'camera_view_rl' and method 'onViewClicked'");
    target.camera_view_rl = Utils.castView(view, R.id.camera_view_rl, "field 'camera_view_rl'", RelativeLayout.class);
    cameraViewRlView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.learn_btn, "field 'learn_btn' and method 'onViewClicked'");
    target.learn_btn = Utils.castView(view, R.id.learn_btn, "field 'learn_btn'", Button.class);
    learnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scale_qty_tv = Utils.findRequiredViewAsType(source, R.id.scale_qty_tv, "field 'scale_qty_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.peeling_btn, "field 'peeling_btn' and method 'onViewClicked'");
    target.peeling_btn = Utils.castView(view, R.id.peeling_btn, "field 'peeling_btn'", Button.class);
    peelingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_weight_btn, "field 'clear_weight_btn' and method 'onViewClicked'");
    target.clear_weight_btn = Utils.castView(view, R.id.clear_weight_btn, "field 'clear_weight_btn'", Button.class);
    clearWeightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // refresh_btn has no field on the target; only its listener is bound, and refreshBtnView keeps
    // the view so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.refresh_btn, "method 'onViewClicked'");
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. It nulls every field the constructor set and
   * removes each click listener, so the views no longer hold listeners that reference the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProcessAiFreshDetectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.resultNameTv = null;
    target.emptyShowLl = null;
    target.empty_show_tv = null;
    target.content_rl = null;
    target.camera_view_rl = null;
    target.learn_btn = null;
    target.scale_qty_tv = null;
    target.peeling_btn = null;
    target.clear_weight_btn = null;

    // Listener removal needs the views stored during binding, because the target's fields were
    // just nulled and refresh_btn never had a field.
    cameraViewRlView.setOnClickListener(null);
    cameraViewRlView = null;
    learnBtnView.setOnClickListener(null);
    learnBtnView = null;
    peelingBtnView.setOnClickListener(null);
    peelingBtnView = null;
    clearWeightBtnView.setOnClickListener(null);
    clearWeightBtnView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
  }
}
