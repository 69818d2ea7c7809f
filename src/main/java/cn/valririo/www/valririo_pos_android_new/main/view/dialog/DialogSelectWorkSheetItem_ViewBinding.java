/*
 * Wires DialogSelectWorkSheetItem to its layout. The constructor looks up each bound view in
 * source, assigns it to the matching dialog field, and routes clicks on the commit, cancel and
 * search buttons to the dialog's onClick through debouncing listeners. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class DialogSelectWorkSheetItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DialogSelectWorkSheetItem target;

  private View commitBtnView;

  private View cancelBtnView;

  /**
   * The search button has no dialog field; this reference exists only so unbind can detach its
   * listener.
   */
  private View searchBtnView;

  @UiThread
  public DialogSelectWorkSheetItem_ViewBinding(DialogSelectWorkSheetItem target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, so the layout must contain all
    // seven bound views and the search button.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    // All three buttons call the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomBtnLl = Utils.findRequiredViewAsType(source, R.id.bottom_btn_ll, "field 'bottomBtnLl'", LinearLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.itemLv = Utils.findRequiredViewAsType(source, R.id.item_lv, "field 'itemLv'", ListView.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSelectWorkSheetItem target = this.target;
    // A second call throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.commitBtn = null;
    target.cancelBtn = null;
    target.bottomBtnLl = null;
    target.searchEt = null;
    target.itemLv = null;
    target.searchLl = null;

    // Listeners are removed so the views no longer hold references back to the dialog.
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
