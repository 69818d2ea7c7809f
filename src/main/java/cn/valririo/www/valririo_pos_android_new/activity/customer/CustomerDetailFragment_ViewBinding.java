/*
 * Ties a CustomerDetailFragment to its member detail layout. The constructor finds each required
 * view by id and writes it into the fragment's field. For each clickable view it also installs a
 * debouncing listener that forwards the click to the fragment's single onClick. unbind later nulls
 * those fields and detaches every listener. The two calls come as a pair: the constructor once, on
 * the UI thread after the layout exists, and unbind once when the views go away. Between them the
 * fragment can rely on every bound field being non-null, because each lookup here is required and
 * fails at once rather than returning null.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import com.android.volley.toolbox.NetworkImageView;

/** The ButterKnife binding of CustomerDetailFragment, written out: its @BindView fields and @OnClick listeners. */
public class CustomerDetailFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound. unbind nulls it first and checks for that null to reject a
   * repeated call.
   */
  private CustomerDetailFragment target;

  /**
   * There is one such field per clickable view. Each is held so unbind can remove that view's
   * listener without reading anything back from the fragment.
   */
  private View viewrecharge_new_btn;

  private View viewrecharge_btn;

  private View viewcard_to_card_recharge_btn;

  private View viewreturn_card_btn;

  private View viewupdate_btn;

  private View viewchoose_btn;

  private View viewadd_point_btn;

  private View viewexchange_btn;

  private View viewback_tv;

  private View viewshopping_card_check_btn;

  private View viewshopping_card_consume_btn;

  private View viewshopping_card_detail_btn;

  private View viewpass_product_check_btn;

  private View viewpass_product_consume_btn;

  private View viewpass_product_detail_btn;

  private View viewcoupon_check_btn;

  private View viewcustomer_detail_deposit_in;

  private View viewcustomer_detail_deposit_out;

  /**
   * buy_gift_package_btn has no field on the fragment. This reference is the only way unbind can
   * reach the view to detach its listener.
   */
  private View viewbuy_gift_package_btn;

  private View viewbuy_pass_product_btn;

  private View viewbuy_shopping_card_btn;

  private View viewhelp_tv;

  private View viewtag_edit_btn;

  private View viewpassword_edit_btn;

  private View viewrenew_btn;

  /**
   * The same holds for balance_details, which the fragment never receives as a field.
   */
  private View viewbalance_details;

  private View viewprivilege_card_ll;

  private View viewprepaid_card_check_btn;

  private View viewprepaid_card_bind_btn;

  private View viewprepaidcard_recharge_btn;

  private View viewdiscount_times_detail_btn;

  private View viewaction_1_tv;

  private View viewcustomer_pet_add;

  private View viewcustomer_pets_ll;

  private View viewadd_pet_btn;

  private View viewmore_pet_btn;

  private View viewpartner_sign_btn;

  /**
   * Each lookup throws IllegalStateException, naming the quoted field or method, when the layout
   * lacks the id or castView finds a different view type. A layout missing any of these ids
   * therefore fails during binding, not at a later use.
   */
  @UiThread
  public CustomerDetailFragment_ViewBinding(final CustomerDetailFragment target, View source) {
    this.target = target;

    // view is reused by each clickable lookup. It holds the found view long enough to cast it,
    // keep it, and attach the listener.
    View view;
    // The quoted text is used only to word the error when the lookup fails. It has no effect on
    // which view is found.
    view = Utils.findRequiredView(source, R.id.action_1_tv, "field 'action_1_tv' and method 'onClick'");
    target.action_1_tv = Utils.castView(view, R.id.action_1_tv, "field 'action_1_tv'", TextView.class);
    viewaction_1_tv = view;
    // The debouncing listener drops a tap that follows another debounced tap before the main
    // thread has reset it. A quick double tap therefore triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class passes the clicked view to this same onClick, so the choice
        // of action is made there, from that view.
        target.onClick(p0);
      }
    });
    target.actionLl = Utils.findRequiredViewAsType(source, R.id.action_ll, "field 'actionLl'", LinearLayout.class);
    // partner_sign_btn must be a Button, or a subclass of one, for the cast to succeed.
    view = Utils.findRequiredView(source, R.id.partner_sign_btn, "field 'partnerSignBtn' and method 'onClick'");
    target.partnerSignBtn = Utils.castView(view, R.id.partner_sign_btn, "field 'partnerSignBtn'", Button.class);
    viewpartner_sign_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are bound with findRequiredViewAsType. It does the lookup and the cast in
    // one call and adds no listener.
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.wxNumberTv = Utils.findRequiredViewAsType(source, R.id.wx_number_tv, "field 'wxNumberTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    // help_tv is both a text and a click target, so it gets a field and a listener.
    view = Utils.findRequiredView(source, R.id.help_tv, "field 'helpTv' and method 'onClick'");
    target.helpTv = Utils.castView(view, R.id.help_tv, "field 'helpTv'", TextView.class);
    viewhelp_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customerCreateUserCompanyTv = Utils.findRequiredViewAsType(source, R.id.customer_create_user_company_tv, "field 'customerCreateUserCompanyTv'", TextView.class);
    // credit_sp is only an id. The view found there must still be a TextView or a subclass, or the
    // cast fails.
    target.creditTv = Utils.findRequiredViewAsType(source, R.id.credit_sp, "field 'creditTv'", TextView.class);
    target.expiryDateTv = Utils.findRequiredViewAsType(source, R.id.expiry_date_tv, "field 'expiryDateTv'", TextView.class);
    target.startDatetimeTv = Utils.findRequiredViewAsType(source, R.id.start_datetime_tv, "field 'startDatetimeTv'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.pointTv = Utils.findRequiredViewAsType(source, R.id.point_tv, "field 'pointTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    target.subsidies_balance_ll = Utils.findRequiredViewAsType(source, R.id.subsidies_balance_ll, "field 'subsidies_balance_ll'", LinearLayout.class);
    // subsidiesBalanceOnline is kept as a plain View, so any widget type at this id is accepted.
    target.subsidiesBalanceOnline = Utils.findRequiredViewAsType(source, R.id.subsidies_balance_online, "field 'subsidiesBalanceOnline'", View.class);
    target.subsidyBalanceTv = Utils.findRequiredViewAsType(source, R.id.subsidy_balance_tv, "field 'subsidyBalanceTv'", TextView.class);
    target.passwordLl = Utils.findRequiredViewAsType(source, R.id.password_ll, "field 'passwordLl'", LinearLayout.class);
    // Field and id names differ here. Only customer_password_iv decides the lookup, and the view
    // must be an ImageView.
    target.passwordIv = Utils.findRequiredViewAsType(source, R.id.customer_password_iv, "field 'passwordIv'", ImageView.class);
    target.customerConsumeStatisticsLl = Utils.findRequiredViewAsType(source, R.id.customer_consume_statistics_ll, "field 'customerConsumeStatisticsLl'", LinearLayout.class);
    target.customerConsumeStatisticsDivider = Utils.findRequiredViewAsType(source, R.id.customer_consume_statistics_divider, "field 'customerConsumeStatisticsDivider'", View.class);
    target.totalTicketAmountTv = Utils.findRequiredViewAsType(source, R.id.total_ticket_amount_tv, "field 'totalTicketAmountTv'", TextView.class);
    target.thisMonthTicketAmountTv = Utils.findRequiredViewAsType(source, R.id.this_month_ticket_amount_tv, "field 'thisMonthTicketAmountTv'", TextView.class);
    // The update, recharge and card buttons that follow each get a field and a listener. Each
    // lookup stands alone, so their order does not affect the result.
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'updateBtn' and method 'onClick'");
    target.updateBtn = Utils.castView(view, R.id.update_btn, "field 'updateBtn'", Button.class);
    viewupdate_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_btn, "field 'rechargeBtn' and method 'onClick'");
    target.rechargeBtn = Utils.castView(view, R.id.recharge_btn, "field 'rechargeBtn'", Button.class);
    viewrecharge_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // recharge_new_btn and card_to_card_recharge_btn keep underscore field names, and unbind
    // clears them under the same names.
    view = Utils.findRequiredView(source, R.id.recharge_new_btn, "field 'recharge_new_btn' and method 'onClick'");
    target.recharge_new_btn = Utils.castView(view, R.id.recharge_new_btn, "field 'recharge_new_btn'", Button.class);
    viewrecharge_new_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_to_card_recharge_btn, "field 'card_to_card_recharge_btn' and method 'onClick'");
    target.card_to_card_recharge_btn = Utils.castView(view, R.id.card_to_card_recharge_btn, "field 'card_to_card_recharge_btn'", Button.class);
    viewcard_to_card_recharge_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_card_btn, "field 'returnCardBtn' and method 'onClick'");
    target.returnCardBtn = Utils.castView(view, R.id.return_card_btn, "field 'returnCardBtn'", Button.class);
    viewreturn_card_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The deposit container, divider and count are display-only. The in and out buttons below them
    // are the clickable part.
    target.mCustomerDetailDepositLl = Utils.findRequiredViewAsType(source, R.id.customer_detail_deposit_ll, "field 'mCustomerDetailDepositLl'", LinearLayout.class);
    target.mDepositDivider = Utils.findRequiredViewAsType(source, R.id.deposit_divider, "field 'mDepositDivider'", View.class);
    target.mDepositQtyTv = Utils.findRequiredViewAsType(source, R.id.deposit_qty_tv, "field 'mDepositQtyTv'", TextView.class);
    // The description names both the field and the method, so a failed lookup here reports
    // mCustomerDetailDepositIn and onClick together.
    view = Utils.findRequiredView(source, R.id.customer_detail_deposit_in, "field 'mCustomerDetailDepositIn' and method 'onClick'");
    target.mCustomerDetailDepositIn = Utils.castView(view, R.id.customer_detail_deposit_in, "field 'mCustomerDetailDepositIn'", Button.class);
    viewcustomer_detail_deposit_in = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_detail_deposit_out, "field 'mCustomerDetailDepositOut' and method 'onClick'");
    target.mCustomerDetailDepositOut = Utils.castView(view, R.id.customer_detail_deposit_out, "field 'mCustomerDetailDepositOut'", Button.class);
    viewcustomer_detail_deposit_out = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // levelTv is bound at level_sp as a TextView, in the same way creditTv is bound at credit_sp.
    target.levelTv = Utils.findRequiredViewAsType(source, R.id.level_sp, "field 'levelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_point_btn, "field 'addPointBtn' and method 'onClick'");
    target.addPointBtn = Utils.castView(view, R.id.add_point_btn, "field 'addPointBtn'", Button.class);
    viewadd_point_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_btn, "field 'exchangeBtn' and method 'onClick'");
    target.exchangeBtn = Utils.castView(view, R.id.exchange_btn, "field 'exchangeBtn'", Button.class);
    viewexchange_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shopping card, coupon, pass product and prepaid card sections follow one pattern. First
    // comes a summary TextView with a field, then its buttons, each with a field and a listener.
    target.shoppingCardTv = Utils.findRequiredViewAsType(source, R.id.shopping_card_tv, "field 'shoppingCardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shopping_card_check_btn, "field 'shoppingCardCheckBtn' and method 'onClick'");
    target.shoppingCardCheckBtn = Utils.castView(view, R.id.shopping_card_check_btn, "field 'shoppingCardCheckBtn'", Button.class);
    viewshopping_card_check_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping_card_consume_btn, "field 'shoppingCardConsumeBtn' and method 'onClick'");
    target.shoppingCardConsumeBtn = Utils.castView(view, R.id.shopping_card_consume_btn, "field 'shoppingCardConsumeBtn'", Button.class);
    viewshopping_card_consume_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping_card_detail_btn, "field 'shoppingCardDetailBtn' and method 'onClick'");
    target.shoppingCardDetailBtn = Utils.castView(view, R.id.shopping_card_detail_btn, "field 'shoppingCardDetailBtn'", Button.class);
    viewshopping_card_detail_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The coupon section has a single check button.
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coupon_check_btn, "field 'couponCheckBtn' and method 'onClick'");
    target.couponCheckBtn = Utils.castView(view, R.id.coupon_check_btn, "field 'couponCheckBtn'", Button.class);
    viewcoupon_check_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.passProductTv = Utils.findRequiredViewAsType(source, R.id.pass_product_tv, "field 'passProductTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pass_product_check_btn, "field 'passProductCheckBtn' and method 'onClick'");
    target.passProductCheckBtn = Utils.castView(view, R.id.pass_product_check_btn, "field 'passProductCheckBtn'", Button.class);
    viewpass_product_check_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pass_product_consume_btn, "field 'passProductConsumeBtn' and method 'onClick'");
    target.passProductConsumeBtn = Utils.castView(view, R.id.pass_product_consume_btn, "field 'passProductConsumeBtn'", Button.class);
    viewpass_product_consume_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pass_product_detail_btn, "field 'passProductDetailBtn' and method 'onClick'");
    target.passProductDetailBtn = Utils.castView(view, R.id.pass_product_detail_btn, "field 'passProductDetailBtn'", Button.class);
    viewpass_product_detail_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.prepaidCardTv = Utils.findRequiredViewAsType(source, R.id.prepaid_card_tv, "field 'prepaidCardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prepaid_card_check_btn, "field 'prepaidCardCheckBtn' and method 'onClick'");
    target.prepaidCardCheckBtn = Utils.castView(view, R.id.prepaid_card_check_btn, "field 'prepaidCardCheckBtn'", Button.class);
    viewprepaid_card_check_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prepaid_card_bind_btn, "field 'prepaidCardBindBtn' and method 'onClick'");
    target.prepaidCardBindBtn = Utils.castView(view, R.id.prepaid_card_bind_btn, "field 'prepaidCardBindBtn'", Button.class);
    viewprepaid_card_bind_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is prepaidCardRechargeBtn, but the id it is found by is prepaidcard_recharge_btn.
    // The layout must keep that exact id for this lookup to succeed.
    view = Utils.findRequiredView(source, R.id.prepaidcard_recharge_btn, "field 'prepaidCardRechargeBtn' and method 'onClick'");
    target.prepaidCardRechargeBtn = Utils.castView(view, R.id.prepaidcard_recharge_btn, "field 'prepaidCardRechargeBtn'", Button.class);
    viewprepaidcard_recharge_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // discount_times_tv only shows text. The detail button after it is the clickable part.
    target.discount_times_tv = Utils.findRequiredViewAsType(source, R.id.discount_times_tv, "field 'discount_times_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discount_times_detail_btn, "field 'discount_times_detail_btn' and method 'onClick'");
    target.discount_times_detail_btn = Utils.castView(view, R.id.discount_times_detail_btn, "field 'discount_times_detail_btn'", Button.class);
    viewdiscount_times_detail_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two purchase buttons get fields as well as listeners, unlike buy_gift_package_btn
    // further down, which is bound for clicks only.
    view = Utils.findRequiredView(source, R.id.buy_shopping_card_btn, "field 'buyShoppingCardBtn' and method 'onClick'");
    target.buyShoppingCardBtn = Utils.castView(view, R.id.buy_shopping_card_btn, "field 'buyShoppingCardBtn'", Button.class);
    viewbuy_shopping_card_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_pass_product_btn, "field 'buyPassProductBtn' and method 'onClick'");
    target.buyPassProductBtn = Utils.castView(view, R.id.buy_pass_product_btn, "field 'buyPassProductBtn'", Button.class);
    viewbuy_pass_product_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_edit_btn, "field 'passwordEditBtn' and method 'onClick'");
    target.passwordEditBtn = Utils.castView(view, R.id.password_edit_btn, "field 'passwordEditBtn'", Button.class);
    viewpassword_edit_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_btn, "field 'chooseBtn' and method 'onClick'");
    target.chooseBtn = Utils.castView(view, R.id.choose_btn, "field 'chooseBtn'", Button.class);
    viewchoose_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remark, address and image views are display-only and are bound without listeners.
    target.remarkLl = Utils.findRequiredViewAsType(source, R.id.remark_ll, "field 'remarkLl'", LinearLayout.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    // customerNiv must be a Volley NetworkImageView or a subclass, so the cast fails if the layout
    // puts a plain ImageView at customer_niv.
    target.customerNiv = Utils.findRequiredViewAsType(source, R.id.customer_niv, "field 'customerNiv'", NetworkImageView.class);
    // back_tv is bound late in the sequence, but like every other click target its listener
    // forwards to the same onClick.
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    viewback_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_edit_btn, "field 'tagEditBtn' and method 'onClick'");
    target.tagEditBtn = Utils.castView(view, R.id.tag_edit_btn, "field 'tagEditBtn'", Button.class);
    viewtag_edit_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The binding only finds tagRv and customerPetsRecyclerview. It sets no adapter or layout
    // manager on them.
    target.tagRv = Utils.findRequiredViewAsType(source, R.id.tag_rv, "field 'tagRv'", RecyclerView.class);
    target.qqTv = Utils.findRequiredViewAsType(source, R.id.qq_tv, "field 'qqTv'", TextView.class);
    target.detailLl = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'detailLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.renew_btn, "field 'renewBtn' and method 'onClick'");
    target.renewBtn = Utils.castView(view, R.id.renew_btn, "field 'renewBtn'", Button.class);
    viewrenew_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomDv = Utils.findRequiredViewAsType(source, R.id.bottom_dv, "field 'bottomDv'", View.class);
    // The pet add control is an ImageView. castView requires an ImageView or a subclass at
    // customer_pet_add, and the click listener makes it clickable.
    view = Utils.findRequiredView(source, R.id.customer_pet_add, "field 'customerPetAdd' and method 'onClick'");
    target.customerPetAdd = Utils.castView(view, R.id.customer_pet_add, "field 'customerPetAdd'", ImageView.class);
    viewcustomer_pet_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customerPetsRecyclerview = Utils.findRequiredViewAsType(source, R.id.customer_pets_recyclerview, "field 'customerPetsRecyclerview'", RecyclerView.class);
    target.customerPetOperaLl = Utils.findRequiredViewAsType(source, R.id.customer_pet_opera_ll, "field 'customerPetOperaLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_pet_btn, "field 'morePetBtn' and method 'onClick'");
    target.morePetBtn = Utils.castView(view, R.id.more_pet_btn, "field 'morePetBtn'", Button.class);
    viewmore_pet_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pet_btn, "field 'addPetBtn' and method 'onClick'");
    target.addPetBtn = Utils.castView(view, R.id.add_pet_btn, "field 'addPetBtn'", Button.class);
    viewadd_pet_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // customer_pets_ll is a LinearLayout that is clickable as a whole. A tap inside it that no
    // clickable child handles reaches onClick.
    view = Utils.findRequiredView(source, R.id.customer_pets_ll, "field 'customerPetsLl' and method 'onClick'");
    target.customerPetsLl = Utils.castView(view, R.id.customer_pets_ll, "field 'customerPetsLl'", LinearLayout.class);
    viewcustomer_pets_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.customerPetsDivider = Utils.findRequiredViewAsType(source, R.id.customer_pets_divider, "field 'customerPetsDivider'", View.class);
    target.customerAddPetTv = Utils.findRequiredViewAsType(source, R.id.customer_add_pet_tv, "field 'customerAddPetTv'", TextView.class);
    target.attrContentLl = Utils.findRequiredViewAsType(source, R.id.attr_content_ll, "field 'attrContentLl'", LinearLayout.class);
    target.tittleDv = Utils.findRequiredViewAsType(source, R.id.tittle_dv, "field 'tittleDv'", View.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    // privilege_card_ll is another clickable container. setOnClickListener makes it clickable even
    // if the layout did not mark it so.
    view = Utils.findRequiredView(source, R.id.privilege_card_ll, "field 'privilegeCardLl' and method 'onClick'");
    target.privilegeCardLl = Utils.castView(view, R.id.privilege_card_ll, "field 'privilegeCardLl'", LinearLayout.class);
    viewprivilege_card_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.privilegeCardCountTv = Utils.findRequiredViewAsType(source, R.id.privilege_card_count_tv, "field 'privilegeCardCountTv'", TextView.class);
    // This view is bound for its click only. The description names just the method, no field is
    // written and no cast is made, so any view type at buy_gift_package_btn works.
    view = Utils.findRequiredView(source, R.id.buy_gift_package_btn, "method 'onClick'");
    viewbuy_gift_package_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // balance_details is click-only as well, and its view is held only in viewbalance_details.
    view = Utils.findRequiredView(source, R.id.balance_details, "method 'onClick'");
    viewbalance_details = view;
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
    CustomerDetailFragment target = this.target;
    // Without this check a repeated call would stop with a NullPointerException at the first field
    // assignment. The check makes it a clear IllegalStateException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field, so the binding counts as cleared even if a later step
    // fails.
    this.target = null;

    // Nulling each view field lets the old view hierarchy be garbage collected while the fragment
    // object lives on. A later use of these fields then fails fast with a NullPointerException.
    target.action_1_tv = null;
    target.actionLl = null;
    target.partnerSignBtn = null;
    target.numberTv = null;
    target.nameTv = null;
    target.wxNumberTv = null;
    target.phoneTv = null;
    target.birthdayTv = null;
    target.emailTv = null;
    target.helpTv = null;
    target.customerCreateUserCompanyTv = null;
    target.creditTv = null;
    target.expiryDateTv = null;
    target.startDatetimeTv = null;
    target.discountTv = null;
    target.pointTv = null;
    target.balanceTv = null;
    target.subsidies_balance_ll = null;
    target.subsidiesBalanceOnline = null;
    target.subsidyBalanceTv = null;
    target.passwordLl = null;
    target.passwordIv = null;
    target.customerConsumeStatisticsLl = null;
    target.customerConsumeStatisticsDivider = null;
    target.totalTicketAmountTv = null;
    target.thisMonthTicketAmountTv = null;
    target.updateBtn = null;
    target.rechargeBtn = null;
    target.recharge_new_btn = null;
    target.card_to_card_recharge_btn = null;
    target.returnCardBtn = null;
    target.mCustomerDetailDepositLl = null;
    target.mDepositDivider = null;
    target.mDepositQtyTv = null;
    target.mCustomerDetailDepositIn = null;
    target.mCustomerDetailDepositOut = null;
    target.levelTv = null;
    target.addPointBtn = null;
    target.exchangeBtn = null;
    target.shoppingCardTv = null;
    target.shoppingCardCheckBtn = null;
    target.shoppingCardConsumeBtn = null;
    target.shoppingCardDetailBtn = null;
    target.couponTv = null;
    target.couponCheckBtn = null;
    target.passProductTv = null;
    target.passProductCheckBtn = null;
    target.passProductConsumeBtn = null;
    target.passProductDetailBtn = null;
    target.prepaidCardTv = null;
    target.prepaidCardCheckBtn = null;
    target.prepaidCardBindBtn = null;
    target.prepaidCardRechargeBtn = null;
    target.discount_times_tv = null;
    target.discount_times_detail_btn = null;
    target.buyShoppingCardBtn = null;
    target.buyPassProductBtn = null;
    target.passwordEditBtn = null;
    target.chooseBtn = null;
    target.remarkLl = null;
    target.remarkTv = null;
    target.addressTv = null;
    target.customerNiv = null;
    target.backTv = null;
    target.tagEditBtn = null;
    target.tagRv = null;
    target.qqTv = null;
    target.detailLl = null;
    target.renewBtn = null;
    target.bottomDv = null;
    target.customerPetAdd = null;
    target.customerPetsRecyclerview = null;
    target.customerPetOperaLl = null;
    target.morePetBtn = null;
    target.addPetBtn = null;
    target.customerPetsLl = null;
    target.customerPetsDivider = null;
    target.customerAddPetTv = null;
    target.attrContentLl = null;
    target.tittleDv = null;
    target.llBirthday = null;
    // The privilege card container is cleared here. Its click listener is removed separately,
    // through viewprivilege_card_ll below.
    target.privilegeCardLl = null;
    target.privilegeCardCountTv = null;

    // Each anonymous listener holds the fragment through the captured target, so removing them
    // keeps the views from keeping the fragment alive. The order of removal does not matter.
    viewrecharge_new_btn.setOnClickListener(null);
    viewrecharge_new_btn = null;
    viewrecharge_btn.setOnClickListener(null);
    viewrecharge_btn = null;
    viewcard_to_card_recharge_btn.setOnClickListener(null);
    viewcard_to_card_recharge_btn = null;
    viewreturn_card_btn.setOnClickListener(null);
    viewreturn_card_btn = null;
    viewupdate_btn.setOnClickListener(null);
    viewupdate_btn = null;
    viewchoose_btn.setOnClickListener(null);
    viewchoose_btn = null;
    viewadd_point_btn.setOnClickListener(null);
    viewadd_point_btn = null;
    viewexchange_btn.setOnClickListener(null);
    viewexchange_btn = null;
    viewback_tv.setOnClickListener(null);
    viewback_tv = null;
    viewshopping_card_check_btn.setOnClickListener(null);
    viewshopping_card_check_btn = null;
    viewshopping_card_consume_btn.setOnClickListener(null);
    viewshopping_card_consume_btn = null;
    viewshopping_card_detail_btn.setOnClickListener(null);
    viewshopping_card_detail_btn = null;
    viewpass_product_check_btn.setOnClickListener(null);
    viewpass_product_check_btn = null;
    viewpass_product_consume_btn.setOnClickListener(null);
    viewpass_product_consume_btn = null;
    viewpass_product_detail_btn.setOnClickListener(null);
    viewpass_product_detail_btn = null;
    viewcoupon_check_btn.setOnClickListener(null);
    viewcoupon_check_btn = null;
    viewcustomer_detail_deposit_in.setOnClickListener(null);
    viewcustomer_detail_deposit_in = null;
    viewcustomer_detail_deposit_out.setOnClickListener(null);
    viewcustomer_detail_deposit_out = null;
    // buy_gift_package_btn and balance_details have no fragment field, so this block is the only
    // place their listeners are removed.
    viewbuy_gift_package_btn.setOnClickListener(null);
    viewbuy_gift_package_btn = null;
    viewbuy_pass_product_btn.setOnClickListener(null);
    viewbuy_pass_product_btn = null;
    viewbuy_shopping_card_btn.setOnClickListener(null);
    viewbuy_shopping_card_btn = null;
    viewhelp_tv.setOnClickListener(null);
    viewhelp_tv = null;
    viewtag_edit_btn.setOnClickListener(null);
    viewtag_edit_btn = null;
    viewpassword_edit_btn.setOnClickListener(null);
    viewpassword_edit_btn = null;
    viewrenew_btn.setOnClickListener(null);
    viewrenew_btn = null;
    viewbalance_details.setOnClickListener(null);
    viewbalance_details = null;
    viewprivilege_card_ll.setOnClickListener(null);
    viewprivilege_card_ll = null;
    viewprepaid_card_check_btn.setOnClickListener(null);
    viewprepaid_card_check_btn = null;
    viewprepaid_card_bind_btn.setOnClickListener(null);
    viewprepaid_card_bind_btn = null;
    viewprepaidcard_recharge_btn.setOnClickListener(null);
    viewprepaidcard_recharge_btn = null;
    viewdiscount_times_detail_btn.setOnClickListener(null);
    viewdiscount_times_detail_btn = null;
    viewaction_1_tv.setOnClickListener(null);
    viewaction_1_tv = null;
    viewcustomer_pet_add.setOnClickListener(null);
    viewcustomer_pet_add = null;
    viewcustomer_pets_ll.setOnClickListener(null);
    viewcustomer_pets_ll = null;
    viewadd_pet_btn.setOnClickListener(null);
    viewadd_pet_btn = null;
    viewmore_pet_btn.setOnClickListener(null);
    viewmore_pet_btn = null;
    // This is the last listener removed. After it the binding holds no view and no fragment
    // reference.
    viewpartner_sign_btn.setOnClickListener(null);
    viewpartner_sign_btn = null;
  }
}
