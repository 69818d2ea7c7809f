/*
 * Connects PetAppointmentDetailActivity to its views and taps, and later cuts those links. The
 * constructor finds each view by id under a source view, type-checks it and stores it in the
 * activity's field. It fails at once when an id is missing or the view has the wrong type. Fifteen
 * views also get a debouncing click listener that forwards to the activity's single onViewClicked,
 * and those views are kept here as well. unbind reverses all of this: it nulls the activity's
 * fields, removes each listener and refuses a second call.
 */
package cn.valririo.www.valririo_pos_android_new.activity.pet;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.valririo.www.valririo_pos_android_new.view.ValririoDialogTitleBar;
import cn.valririo.www.view.PredicateLayout;
import com.andreabaccega.widget.FormEditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The ButterKnife binding of PetAppointmentDetailActivity, written out: its @BindView fields and @OnClick listeners. */
public class PetAppointmentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already released.
   */
  private PetAppointmentDetailActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners. close_ib is among them
   * although the activity has no field for it.
   */
  private View viewclose_ib;

  private View viewinput_customer_phone_ll;

  private View viewchooset_pet_ll;

  private View viewend_datetime_ll;

  private View viewmdf_btn;

  private View viewguider_ll;

  private View viewcheck_in_btn;

  private View viewfinish_btn;

  private View viewchoose_pet_product_ll;

  private View viewchoose_pet_project_ll;

  private View viewstart_datetime_ll;

  private View viewdelete_btn;

  private View viewok_btn;

  private View viewcancel_btn;

  private View viewprint_btn;

  /**
   * Annotated for the main thread, where view lookups and listener setup must run.
   */
  @UiThread
  public PetAppointmentDetailActivity_ViewBinding(PetAppointmentDetailActivity target) {
    // The window's decor view is the search root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PetAppointmentDetailActivity_ViewBinding(final PetAppointmentDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. That view is looked up and cast in two steps so the same
    // object can go both to the activity field and to the private view field.
    View view;
    // Looks up and type-checks in one call; the quoted text names the field in the error raised
    // when the view is missing or of another type.
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", ValririoDialogTitleBar.class);
    // The description names both the field and the method, so a missing view is reported for both
    // of its uses.
    view = Utils.findRequiredView(source, R.id.input_customer_phone_ll, "field 'inputCustomerPhoneLl' and method 'onViewClicked'");
    target.inputCustomerPhoneLl = Utils.castView(view, R.id.input_customer_phone_ll, "field 'inputCustomerPhoneLl'", LinearLayout.class);
    viewinput_customer_phone_ll = view;
    // The debouncing listener drops further taps that arrive before the current one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view. Every listener here calls the same method, so the activity tells
        // the views apart by id.
        target.onViewClicked(p0);
      }
    });
    // This view and inputCustomerNameTv are checked against FormEditText, so the layout must use
    // that class or a subclass for both ids.
    target.inputCustomerPhoneTv = Utils.findRequiredViewAsType(source, R.id.input_customer_phone_tv, "field 'inputCustomerPhoneTv'", FormEditText.class);
    target.selectCustomerTv = Utils.findRequiredViewAsType(source, R.id.select_customer_tv, "field 'selectCustomerTv'", TextView.class);
    target.inputCustomerNameTv = Utils.findRequiredViewAsType(source, R.id.input_customer_name_tv, "field 'inputCustomerNameTv'", FormEditText.class);
    view = Utils.findRequiredView(source, R.id.chooset_pet_ll, "field 'choosetPetLl' and method 'onViewClicked'");
    target.choosetPetLl = Utils.castView(view, R.id.chooset_pet_ll, "field 'choosetPetLl'", LinearLayout.class);
    viewchooset_pet_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectPetTv = Utils.findRequiredViewAsType(source, R.id.select_pet_tv, "field 'selectPetTv'", TextView.class);
    target.petNameTv = Utils.findRequiredViewAsType(source, R.id.pet_name_tv, "field 'petNameTv'", FormEditText.class);
    target.editAppointmentLl = Utils.findRequiredViewAsType(source, R.id.edit_appointment_ll, "field 'editAppointmentLl'", LinearLayout.class);
    // content_ll is checked against FrameLayout, so the layout must declare that id as a
    // FrameLayout or a subclass.
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", FrameLayout.class);
    target.addAppointmentLl = Utils.findRequiredViewAsType(source, R.id.add_appointment_ll, "field 'addAppointmentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_datetime_ll, "field 'startDatetimeLl' and method 'onViewClicked'");
    target.startDatetimeLl = Utils.castView(view, R.id.start_datetime_ll, "field 'startDatetimeLl'", LinearLayout.class);
    viewstart_datetime_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.startDatetimeTv = Utils.findRequiredViewAsType(source, R.id.start_datetime_tv, "field 'startDatetimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_datetime_ll, "field 'endDatetimeLl' and method 'onViewClicked'");
    target.endDatetimeLl = Utils.castView(view, R.id.end_datetime_ll, "field 'endDatetimeLl'", LinearLayout.class);
    viewend_datetime_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.endDatetimeTv = Utils.findRequiredViewAsType(source, R.id.end_datetime_tv, "field 'endDatetimeTv'", TextView.class);
    target.chooseTimeLl = Utils.findRequiredViewAsType(source, R.id.choose_time_ll, "field 'chooseTimeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_pet_project_ll, "field 'choosePetProjectLl' and method 'onViewClicked'");
    target.choosePetProjectLl = Utils.castView(view, R.id.choose_pet_project_ll, "field 'choosePetProjectLl'", LinearLayout.class);
    viewchoose_pet_project_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.choosePetProjectIv = Utils.findRequiredViewAsType(source, R.id.choose_pet_project_iv, "field 'choosePetProjectIv'", ImageView.class);
    target.petProjectPl = Utils.findRequiredViewAsType(source, R.id.pet_project_pl, "field 'petProjectPl'", PredicateLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_pet_product_ll, "field 'choosePetProductLl' and method 'onViewClicked'");
    target.choosePetProductLl = Utils.castView(view, R.id.choose_pet_product_ll, "field 'choosePetProductLl'", LinearLayout.class);
    viewchoose_pet_product_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.choosePetProductIv = Utils.findRequiredViewAsType(source, R.id.choose_pet_product_iv, "field 'choosePetProductIv'", ImageView.class);
    target.petProductPl = Utils.findRequiredViewAsType(source, R.id.pet_product_pl, "field 'petProductPl'", PredicateLayout.class);
    target.inputPrepayamountEt = Utils.findRequiredViewAsType(source, R.id.input_prepayamount_et, "field 'inputPrepayamountEt'", EditText.class);
    target.symbolTv = Utils.findRequiredViewAsType(source, R.id.symbol_tv, "field 'symbolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guider_ll, "field 'guiderLl' and method 'onViewClicked'");
    target.guiderLl = Utils.castView(view, R.id.guider_ll, "field 'guiderLl'", LinearLayout.class);
    viewguider_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Checked only as View, so a view of any type under that id binds.
    target.guiderViewLine = Utils.findRequiredViewAsType(source, R.id.guider_view_line, "field 'guiderViewLine'", View.class);
    target.chooseGuiderIv = Utils.findRequiredViewAsType(source, R.id.choose_guider_iv, "field 'chooseGuiderIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.check_in_btn, "field 'checkInBtn' and method 'onViewClicked'");
    target.checkInBtn = Utils.castView(view, R.id.check_in_btn, "field 'checkInBtn'", Button.class);
    viewcheck_in_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onViewClicked'");
    target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", Button.class);
    viewfinish_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chooseGuiderTv = Utils.findRequiredViewAsType(source, R.id.choose_guider_tv, "field 'chooseGuiderTv'", TextView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    // The field names and the ids differ here: printCb comes from the id checkbox and printLl from
    // checkbox_ll.
    target.printCb = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'printCb'", CheckBox.class);
    target.printLl = Utils.findRequiredViewAsType(source, R.id.checkbox_ll, "field 'printLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewok_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    viewcancel_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tagPl = Utils.findRequiredViewAsType(source, R.id.tag_pl, "field 'tagPl'", PredicateLayout.class);
    target.originalAmountTv = Utils.findRequiredViewAsType(source, R.id.original_amount_tv, "field 'originalAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", Button.class);
    viewdelete_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mdf_btn, "field 'mdfBtn' and method 'onViewClicked'");
    target.mdfBtn = Utils.castView(view, R.id.mdf_btn, "field 'mdfBtn'", Button.class);
    viewmdf_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_btn, "field 'printBtn' and method 'onViewClicked'");
    target.printBtn = Utils.castView(view, R.id.print_btn, "field 'printBtn'", Button.class);
    viewprint_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // close_ib is bound for its tap only: no activity field is set, and the description mentions
    // just the method.
    view = Utils.findRequiredView(source, R.id.close_ib, "method 'onViewClicked'");
    viewclose_ib = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Marked CallSuper, so a subclass that overrides unbind must still call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    PetAppointmentDetailActivity target = this.target;
    // A second unbind throws with this message, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so any later call fails at the check above.
    this.target = null;

    // Nulling each field drops the activity's references to its views; code that reads them after
    // unbind gets null.
    target.title_rl = null;
    target.inputCustomerPhoneLl = null;
    target.inputCustomerPhoneTv = null;
    target.selectCustomerTv = null;
    target.inputCustomerNameTv = null;
    target.choosetPetLl = null;
    target.selectPetTv = null;
    target.petNameTv = null;
    target.editAppointmentLl = null;
    target.contentLl = null;
    target.addAppointmentLl = null;
    target.startDatetimeLl = null;
    target.startDatetimeTv = null;
    target.endDatetimeLl = null;
    target.endDatetimeTv = null;
    target.chooseTimeLl = null;
    target.choosePetProjectLl = null;
    target.choosePetProjectIv = null;
    target.petProjectPl = null;
    target.choosePetProductLl = null;
    target.choosePetProductIv = null;
    target.petProductPl = null;
    target.inputPrepayamountEt = null;
    target.symbolTv = null;
    target.guiderLl = null;
    target.guiderViewLine = null;
    target.chooseGuiderIv = null;
    target.checkInBtn = null;
    target.finishBtn = null;
    target.chooseGuiderTv = null;
    target.remarkEt = null;
    target.printCb = null;
    target.printLl = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.tagPl = null;
    target.originalAmountTv = null;
    target.deleteBtn = null;
    target.mdfBtn = null;
    target.printBtn = null;

    // Each listener is removed before the view reference is dropped, because the listener holds
    // the activity through the captured target.
    viewclose_ib.setOnClickListener(null);
    viewclose_ib = null;
    viewinput_customer_phone_ll.setOnClickListener(null);
    viewinput_customer_phone_ll = null;
    viewchooset_pet_ll.setOnClickListener(null);
    viewchooset_pet_ll = null;
    viewend_datetime_ll.setOnClickListener(null);
    viewend_datetime_ll = null;
    viewmdf_btn.setOnClickListener(null);
    viewmdf_btn = null;
    viewguider_ll.setOnClickListener(null);
    viewguider_ll = null;
    viewcheck_in_btn.setOnClickListener(null);
    viewcheck_in_btn = null;
    viewfinish_btn.setOnClickListener(null);
    viewfinish_btn = null;
    viewchoose_pet_product_ll.setOnClickListener(null);
    viewchoose_pet_product_ll = null;
    viewchoose_pet_project_ll.setOnClickListener(null);
    viewchoose_pet_project_ll = null;
    viewstart_datetime_ll.setOnClickListener(null);
    viewstart_datetime_ll = null;
    viewdelete_btn.setOnClickListener(null);
    viewdelete_btn = null;
    viewok_btn.setOnClickListener(null);
    viewok_btn = null;
    viewcancel_btn.setOnClickListener(null);
    viewcancel_btn = null;
    viewprint_btn.setOnClickListener(null);
    viewprint_btn = null;
  }
}
