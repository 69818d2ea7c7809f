/*
 * Binds the customer edit screen's views to the fields of a CustomerEditActivity and routes
 * thirteen of those views' clicks to its single onClick method. The constructor looks up each view
 * by resource id under a root view and writes it into the activity's field. For each clickable
 * view it also keeps its own reference and attaches a listener. unbind() reverses this by nulling
 * every field it filled and detaching every listener it attached. It may run once per binding; a
 * second call throws.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.view.View;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;
import cn.valririo.www.view.CustomNetworkImageView;
import com.andreabaccega.widget.FormEditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** The ButterKnife binding of CustomerEditActivity, written out: its @BindView fields and @OnClick listeners. */
public class CustomerEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and a null value there marks a binding
   * that has already been cleared.
   */
  private CustomerEditActivity target;

  /**
   * Each of the thirteen view* fields keeps one view that received a click listener. unbind() can
   * then detach the listener after the matching activity field has already been nulled.
   */
  private View viewback_tv;

  private View viewexp_clear_iv;

  private View viewbirthday_clear_iv;

  private View viewlunar_birthday_clear_iv;

  private View viewcredit_tv;

  private View viewportrait_mdf_ll;

  private View viewlevel_tv;

  private View viewbirthday_tv;

  private View viewexpiry_date_tv;

  private View viewsex_tv;

  private View viewlunar_birthday_tv;

  private View viewok_btn;

  private View viewcancel_btn;

  /**
   * Binds against the window's decor view. The activity's layout must already be set, or every
   * required lookup below fails.
   */
  @UiThread
  public CustomerEditActivity_ViewBinding(CustomerEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs all lookups under source, in one pass, on the main thread. The first view that is
   * missing or has the wrong type throws an IllegalStateException, so the target is left partly
   * bound.
   */
  @UiThread
  public CustomerEditActivity_ViewBinding(final CustomerEditActivity target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, between finding it and storing it in its view*
    // field.
    View view;
    // findRequiredViewAsType finds the view and casts it in one step. The quoted description only
    // names the field in the exception message when the id is absent or the class does not match.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", ValririoTitleBar.class);
    // Clickable views take two steps: first a raw lookup, then a cast into the activity field. The
    // raw View is kept so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewback_tv = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks. Each of the thirteen
    // listeners calls the same target.onClick, so that method must tell views apart by the View it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached here, so any click handling for this image view lives outside this
    // class.
    target.faceNiv = Utils.findRequiredViewAsType(source, R.id.face_niv, "field 'faceNiv'", CustomNetworkImageView.class);
    view = Utils.findRequiredView(source, R.id.portrait_mdf_ll, "field 'portraitMdfLl' and method 'onClick'");
    target.portraitMdfLl = Utils.castView(view, R.id.portrait_mdf_ll, "field 'portraitMdfLl'", LinearLayout.class);
    viewportrait_mdf_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", FormEditText.class);
    target.telTv = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'telTv'", TextView.class);
    target.telEt = Utils.findRequiredViewAsType(source, R.id.tel_et, "field 'telEt'", FormEditText.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", FormEditText.class);
    target.wxEt = Utils.findRequiredViewAsType(source, R.id.wx_et, "field 'wxEt'", FormEditText.class);
    target.guider_ll = Utils.findRequiredViewAsType(source, R.id.guider_ll, "field 'guider_ll'", LinearLayout.class);
    target.startDatetimeTv = Utils.findRequiredViewAsType(source, R.id.start_datetime_tv, "field 'startDatetimeTv'", TextView.class);
    // Bound as a plain View, so any view type in the layout satisfies the cast.
    target.tittleDv = Utils.findRequiredViewAsType(source, R.id.tittle_dv, "field 'tittleDv'", View.class);
    // Same find, cast, keep and listen sequence as backTv, for the credit field.
    view = Utils.findRequiredView(source, R.id.credit_tv, "field 'credit_tv' and method 'onClick'");
    target.credit_tv = Utils.castView(view, R.id.credit_tv, "field 'credit_tv'", TextView.class);
    viewcredit_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customerCreateUserCompanyTv = Utils.findRequiredViewAsType(source, R.id.customer_create_user_company_tv, "field 'customerCreateUserCompanyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.level_tv, "field 'level_tv' and method 'onClick'");
    target.level_tv = Utils.castView(view, R.id.level_tv, "field 'level_tv'", TextView.class);
    viewlevel_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.discountLabel = Utils.findRequiredViewAsType(source, R.id.discount_label, "field 'discountLabel'", TextView.class);
    // Cast to FormEditText, not TextView, so the layout's view at discount_tv must be a
    // FormEditText or binding throws.
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", FormEditText.class);
    target.birthdayLabel = Utils.findRequiredViewAsType(source, R.id.birthday_label, "field 'birthdayLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthday_tv, "field 'birthdayTv' and method 'onClick'");
    target.birthdayTv = Utils.castView(view, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    viewbirthday_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear icon gets its own listener through the shared onClick, separate from birthdayTv's
    // listener.
    view = Utils.findRequiredView(source, R.id.birthday_clear_iv, "field 'birthdayClearIv' and method 'onClick'");
    target.birthdayClearIv = Utils.castView(view, R.id.birthday_clear_iv, "field 'birthdayClearIv'", ImageView.class);
    viewbirthday_clear_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lunar birthday pair repeats the birthday pattern: one text view and one clear icon, each
    // bound to onClick.
    view = Utils.findRequiredView(source, R.id.lunar_birthday_tv, "field 'lunarBirthdayTv' and method 'onClick'");
    target.lunarBirthdayTv = Utils.castView(view, R.id.lunar_birthday_tv, "field 'lunarBirthdayTv'", TextView.class);
    viewlunar_birthday_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lunar_birthday_clear_iv, "field 'lunarBirthdayClearIv' and method 'onClick'");
    target.lunarBirthdayClearIv = Utils.castView(view, R.id.lunar_birthday_clear_iv, "field 'lunarBirthdayClearIv'", ImageView.class);
    viewlunar_birthday_clear_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The expiry date view and its clear control follow the same pattern.
    view = Utils.findRequiredView(source, R.id.expiry_date_tv, "field 'expiryDateTv' and method 'onClick'");
    target.expiryDateTv = Utils.castView(view, R.id.expiry_date_tv, "field 'expiryDateTv'", TextView.class);
    viewexpiry_date_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exp_clear_iv, "field 'expClearIv' and method 'onClick'");
    // Unlike the two birthday clear icons, this one is cast to ImageButton.
    target.expClearIv = Utils.castView(view, R.id.exp_clear_iv, "field 'expClearIv'", ImageButton.class);
    viewexp_clear_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last of the clickable fields above the form's text inputs.
    view = Utils.findRequiredView(source, R.id.sex_tv, "field 'sex_tv' and method 'onClick'");
    target.sex_tv = Utils.castView(view, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    viewsex_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", FormEditText.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", FormEditText.class);
    target.addressLl = Utils.findRequiredViewAsType(source, R.id.address_ll, "field 'addressLl'", LinearLayout.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", FormEditText.class);
    target.qqTv = Utils.findRequiredViewAsType(source, R.id.qq_tv, "field 'qqTv'", TextView.class);
    target.qqEt = Utils.findRequiredViewAsType(source, R.id.qq_et, "field 'qqEt'", FormEditText.class);
    // tagEditBtn and the three pass-product buttons get no listener from this class, so their
    // clicks are not routed to onClick here.
    target.tagEditBtn = Utils.findRequiredViewAsType(source, R.id.tag_edit_btn, "field 'tagEditBtn'", Button.class);
    target.tagRv = Utils.findRequiredViewAsType(source, R.id.tag_rv, "field 'tagRv'", RecyclerView.class);
    target.customerTagsLl = Utils.findRequiredViewAsType(source, R.id.customer_tags_ll, "field 'customerTagsLl'", LinearLayout.class);
    target.customer_tags_v = Utils.findRequiredViewAsType(source, R.id.customer_tags_v, "field 'customer_tags_v'", View.class);
    target.attrContentLl = Utils.findRequiredViewAsType(source, R.id.attr_content_ll, "field 'attrContentLl'", LinearLayout.class);
    target.detailLl = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'detailLl'", LinearLayout.class);
    // The ok and cancel buttons are the last two views given listeners, and they are again routed
    // to the shared onClick.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
    viewok_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    viewcancel_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomDv = Utils.findRequiredViewAsType(source, R.id.bottom_dv, "field 'bottomDv'", View.class);
    target.actionLl = Utils.findRequiredViewAsType(source, R.id.action_ll, "field 'actionLl'", LinearLayout.class);
    // The password row and pass-product views are bound by ids that do not match their field
    // names, so a renamed id changes only the first argument.
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.customer_password_tv, "field 'passwordTv'", TextView.class);
    target.passwordIv = Utils.findRequiredViewAsType(source, R.id.customer_password_iv, "field 'passwordIv'", ImageView.class);
    target.passwordLl = Utils.findRequiredViewAsType(source, R.id.customer_password_ll, "field 'passwordLl'", LinearLayout.class);
    target.passProductTv = Utils.findRequiredViewAsType(source, R.id.pass_product_tv, "field 'passProductTv'", TextView.class);
    target.passProductCheckBtn = Utils.findRequiredViewAsType(source, R.id.pass_product_check_btn, "field 'passProductCheckBtn'", Button.class);
    target.passProductDetailBtn = Utils.findRequiredViewAsType(source, R.id.pass_product_detail_btn, "field 'passProductDetailBtn'", Button.class);
    target.passProductConsumeBtn = Utils.findRequiredViewAsType(source, R.id.pass_product_consume_btn, "field 'passProductConsumeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the rest of the method can still
    // reach the activity.
    CustomerEditActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call fail at the check above.
    this.target = null;

    // Nulls every activity field the constructor assigned, including the clickable ones, so the
    // activity no longer holds views from this layout.
    target.titleRl = null;
    target.backTv = null;
    target.faceNiv = null;
    target.portraitMdfLl = null;
    target.numberTv = null;
    target.numberEt = null;
    target.telTv = null;
    target.telEt = null;
    target.nameTv = null;
    target.nameEt = null;
    target.wxEt = null;
    target.guider_ll = null;
    target.startDatetimeTv = null;
    target.tittleDv = null;
    target.credit_tv = null;
    target.customerCreateUserCompanyTv = null;
    target.level_tv = null;
    target.discountLabel = null;
    target.discountTv = null;
    target.birthdayLabel = null;
    target.birthdayTv = null;
    target.birthdayClearIv = null;
    target.lunarBirthdayTv = null;
    target.lunarBirthdayClearIv = null;
    target.expiryDateTv = null;
    target.expClearIv = null;
    target.sex_tv = null;
    target.emailTv = null;
    target.emailEt = null;
    target.addressTv = null;
    target.addressEt = null;
    target.addressLl = null;
    target.remarkTv = null;
    target.remarkEt = null;
    target.qqTv = null;
    target.qqEt = null;
    target.tagEditBtn = null;
    target.tagRv = null;
    target.customerTagsLl = null;
    target.customer_tags_v = null;
    target.attrContentLl = null;
    target.detailLl = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.bottomDv = null;
    target.actionLl = null;
    target.passwordTv = null;
    target.passwordIv = null;
    target.passwordLl = null;
    target.passProductTv = null;
    target.passProductCheckBtn = null;
    target.passProductDetailBtn = null;
    target.passProductConsumeBtn = null;

    // Each anonymous listener holds the final target parameter. Leaving a listener on its view
    // would keep the activity reachable from that view. The saved view* references are needed here
    // because the target fields were nulled above.
    viewback_tv.setOnClickListener(null);
    viewback_tv = null;
    viewexp_clear_iv.setOnClickListener(null);
    viewexp_clear_iv = null;
    viewbirthday_clear_iv.setOnClickListener(null);
    viewbirthday_clear_iv = null;
    viewlunar_birthday_clear_iv.setOnClickListener(null);
    viewlunar_birthday_clear_iv = null;
    viewcredit_tv.setOnClickListener(null);
    viewcredit_tv = null;
    viewportrait_mdf_ll.setOnClickListener(null);
    viewportrait_mdf_ll = null;
    viewlevel_tv.setOnClickListener(null);
    viewlevel_tv = null;
    viewbirthday_tv.setOnClickListener(null);
    viewbirthday_tv = null;
    viewexpiry_date_tv.setOnClickListener(null);
    viewexpiry_date_tv = null;
    viewsex_tv.setOnClickListener(null);
    viewsex_tv = null;
    viewlunar_birthday_tv.setOnClickListener(null);
    viewlunar_birthday_tv = null;
    viewok_btn.setOnClickListener(null);
    viewok_btn = null;
    // The thirteenth and last listener is detached, matching the thirteen attached in the
    // constructor.
    viewcancel_btn.setOnClickListener(null);
    viewcancel_btn = null;
  }
}
