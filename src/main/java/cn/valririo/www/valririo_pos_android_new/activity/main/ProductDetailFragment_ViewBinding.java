/*
 * Binds a ProductDetailFragment's layout to its fields in one pass and undoes it later. The
 * constructor looks up each id inside the source view and assigns the typed view to the matching
 * target field. For each clickable view it also keeps the plain View in a private field and
 * attaches a debouncing listener that forwards to target.onClick. unbind clears the target's
 * fields, then detaches those listeners and drops the kept views. The constructor must run after
 * the layout is inflated, and unbind can succeed only once per binding.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.view.AlignTextView;
import com.andreabaccega.widget.FormEditText;
import com.android.volley.toolbox.NetworkImageView;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Fills the annotated view fields of a ProductDetailFragment and sends clicks on its buttons and
 * rows (quantity, price, discount, guiders, technicians, remark, pet, gift, scale zero and tare,
 * close) to its onClick.
 */
public class ProductDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ProductDetailFragment target;

  /**
   * Each clickable view is kept here as well as in the target, because unbind nulls the target's
   * fields before it removes the listeners and still needs a reference to each view.
   */
  private View petSelectTvView;

  private View discountSwitchTvView;

  private View closeLlView;

  private View remarkLlView;

  private View guiderLlView;

  private View technicianLlView;

  private View subtractIbView;

  private View qtyEtView;

  private View addIbView;

  private View addLlView;

  private View priceLlView;

  private View discountLlView;

  private View qtyRlView;

  private View giftBtnView;

  private View rootLlView;

  private View clearTvView;

  private View peelingTvView;

  private View petLlView;

  /**
   * The source view must contain every id bound below. Utils.findRequiredView throws an
   * IllegalStateException naming the field when an id is missing, and castView throws when the
   * view has another class. Layout and fields must therefore change together.
   */
  @UiThread
  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is assigned, cast into the target
    // field, copied to the kept field, and then given its listener.
    View view;
    // The description string appears only in the exception message, naming both the field and the
    // onClick method that depend on this id.
    view = Utils.findRequiredView(source, R.id.root_ll, "field 'rootLl' and method 'onClick'");
    target.rootLl = Utils.castView(view, R.id.root_ll, "field 'rootLl'", LinearLayout.class);
    rootLlView = view;
    // Every clickable view shares the same handler, target.onClick(view), so onClick must tell the
    // views apart by their ids. In Butter Knife the debounce flag is static and shared by all
    // DebouncingOnClickListener instances. A second tap on any bound view is dropped until the
    // main thread re-enables clicks, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display data are bound with findRequiredViewAsType, which looks up and casts
    // in one call. No reference is kept here because they get no listener.
    target.detailRl = Utils.findRequiredViewAsType(source, R.id.detail_rl, "field 'detailRl'", RelativeLayout.class);
    target.pictureIv = Utils.findRequiredViewAsType(source, R.id.picture_iv, "field 'pictureIv'", NetworkImageView.class);
    target.barcodeTv = Utils.findRequiredViewAsType(source, R.id.barcode_tv, "field 'barcodeTv'", TextView.class);
    target.stockTv = Utils.findRequiredViewAsType(source, R.id.stock_tv, "field 'stockTv'", TextView.class);
    // Ids and field names need not match: originalPriceTv gets the view with id
    // original_subtotal_tv. Renaming either side means updating this binding too.
    target.originalPriceTv = Utils.findRequiredViewAsType(source, R.id.original_subtotal_tv, "field 'originalPriceTv'", TextView.class);
    target.sellPriceTimeUnitTv = Utils.findRequiredViewAsType(source, R.id.sell_price_time_unit_tv, "field 'sellPriceTimeUnitTv'", TextView.class);
    target.guider_str_tv = Utils.findRequiredViewAsType(source, R.id.guider_str_tv, "field 'guider_str_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_ll, "field 'closeLl' and method 'onClick'");
    target.closeLl = Utils.castView(view, R.id.close_ll, "field 'closeLl'", LinearLayout.class);
    closeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.symbolTv = Utils.findRequiredViewAsType(source, R.id.symbol_tv, "field 'symbolTv'", TextView.class);
    // These casts check the declared class. The layout must use AlignTextView, or a subclass of
    // it, for show_qty_tv and qty_et, or binding fails at runtime.
    target.show_qty_tv = Utils.findRequiredViewAsType(source, R.id.show_qty_tv, "field 'show_qty_tv'", AlignTextView.class);
    // discountEt is bound to the view with id discount_tv and typed as AppCompatTextView, so the
    // layout must declare that type or a subclass.
    target.discountEt = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountEt'", AppCompatTextView.class);
    target.discountStrTv = Utils.findRequiredViewAsType(source, R.id.discount_str_tv, "field 'discountStrTv'", TextView.class);
    // The quantity view is both a field and a click target. Taps on it reach onClick with the
    // view's id qty_et.
    view = Utils.findRequiredView(source, R.id.qty_et, "field 'qtyEt' and method 'onClick'");
    target.qtyEt = Utils.castView(view, R.id.qty_et, "field 'qtyEt'", AlignTextView.class);
    qtyEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceSymbolTv = Utils.findRequiredViewAsType(source, R.id.price_symbol_tv, "field 'priceSymbolTv'", TextView.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", AppCompatTextView.class);
    target.subtotalTv = Utils.findRequiredViewAsType(source, R.id.subtotal_tv, "field 'subtotalTv'", TextView.class);
    target.percentSymbolTv = Utils.findRequiredViewAsType(source, R.id.percent_symbol_tv, "field 'percentSymbolTv'", TextView.class);
    target.priceAfterDiscountTv = Utils.findRequiredViewAsType(source, R.id.price_after_discount_tv, "field 'priceAfterDiscountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_ll, "field 'addLl' and method 'onClick'");
    target.addLl = Utils.castView(view, R.id.add_ll, "field 'addLl'", LinearLayout.class);
    addLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_ll, "field 'priceLl' and method 'onClick'");
    target.priceLl = Utils.castView(view, R.id.price_ll, "field 'priceLl'", LinearLayout.class);
    priceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discount_ll, "field 'discountLl' and method 'onClick'");
    target.discountLl = Utils.castView(view, R.id.discount_ll, "field 'discountLl'", LinearLayout.class);
    discountLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // qtyLl is only displayed. It is the clickable qty_rl bound further down that forwards taps.
    target.qtyLl = Utils.findRequiredViewAsType(source, R.id.qty_ll, "field 'qtyLl'", LinearLayout.class);
    target.addTv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'addTv'", TextView.class);
    target.discountRl = Utils.findRequiredViewAsType(source, R.id.discount_rl, "field 'discountRl'", LinearLayout.class);
    target.timeUnitTv = Utils.findRequiredViewAsType(source, R.id.time_unit_tv, "field 'timeUnitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qty_rl, "field 'qtyRl' and method 'onClick'");
    target.qtyRl = Utils.castView(view, R.id.qty_rl, "field 'qtyRl'", RelativeLayout.class);
    qtyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The add and subtract buttons each forward to onClick. Because the debounce is shared, a
    // subtract tap that comes right after an add tap, before the main thread re-enables clicks, is
    // ignored.
    view = Utils.findRequiredView(source, R.id.add_ib, "field 'addIb' and method 'onClick'");
    target.addIb = Utils.castView(view, R.id.add_ib, "field 'addIb'", ImageButton.class);
    addIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subtract_ib, "field 'subtractIb' and method 'onClick'");
    target.subtractIb = Utils.castView(view, R.id.subtract_ib, "field 'subtractIb'", ImageButton.class);
    subtractIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guider_ll, "field 'guiderLl' and method 'onClick'");
    target.guiderLl = Utils.castView(view, R.id.guider_ll, "field 'guiderLl'", LinearLayout.class);
    guiderLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Scale actions: peeling_tv and clear_tv are bound like the other buttons and reach onClick
    // with their own ids.
    view = Utils.findRequiredView(source, R.id.peeling_tv, "field 'peelingTv' and method 'onClick'");
    target.peelingTv = Utils.castView(view, R.id.peeling_tv, "field 'peelingTv'", TextView.class);
    peelingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_tv, "field 'clearTv' and method 'onClick'");
    target.clearTv = Utils.castView(view, R.id.clear_tv, "field 'clearTv'", TextView.class);
    clearTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guiderTv = Utils.findRequiredViewAsType(source, R.id.guider_tv, "field 'guiderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.technician_ll, "field 'technicianLl' and method 'onClick'");
    target.technicianLl = Utils.castView(view, R.id.technician_ll, "field 'technicianLl'", LinearLayout.class);
    technicianLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.technicianTv = Utils.findRequiredViewAsType(source, R.id.technician_tv, "field 'technicianTv'", TextView.class);
    target.discountArrowIv = Utils.findRequiredViewAsType(source, R.id.discount_arrow_iv, "field 'discountArrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.discount_switch_tv, "field 'discountSwitchTv' and method 'onClick'");
    target.discountSwitchTv = Utils.castView(view, R.id.discount_switch_tv, "field 'discountSwitchTv'", TextView.class);
    discountSwitchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_btn, "field 'giftBtn' and method 'onClick'");
    target.giftBtn = Utils.castView(view, R.id.gift_btn, "field 'giftBtn'", Button.class);
    giftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // nextConsumeEt uses FormEditText from an external library; only its type is checked here.
    target.nextConsumeEt = Utils.findRequiredViewAsType(source, R.id.next_consume_et, "field 'nextConsumeEt'", FormEditText.class);
    view = Utils.findRequiredView(source, R.id.pet_ll, "field 'petLl' and method 'onClick'");
    target.petLl = Utils.castView(view, R.id.pet_ll, "field 'petLl'", LinearLayout.class);
    petLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remark_ll, "field 'remarkLl' and method 'onClick'");
    target.remarkLl = Utils.castView(view, R.id.remark_ll, "field 'remarkLl'", LinearLayout.class);
    remarkLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // pet_select_tv keeps its field name as written, and the same name appears in the exception
    // description.
    view = Utils.findRequiredView(source, R.id.pet_select_tv, "field 'pet_select_tv' and method 'onClick'");
    target.pet_select_tv = Utils.castView(view, R.id.pet_select_tv, "field 'pet_select_tv'", TextView.class);
    petSelectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkEt'", TextView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_ib, "field 'closeIv'", ImageView.class);
    target.petSelectLl = Utils.findRequiredViewAsType(source, R.id.pet_select_ll, "field 'petSelectLl'", LinearLayout.class);
    // The field petRemindLl is bound to the id pet_remine_ll; both names must stay as they are
    // unless the layout and the field change together.
    target.petRemindLl = Utils.findRequiredViewAsType(source, R.id.pet_remine_ll, "field 'petRemindLl'", LinearLayout.class);
    target.tagRcv = Utils.findRequiredViewAsType(source, R.id.tag_rcv, "field 'tagRcv'", RecyclerView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", View.class);
    target.stockLl = Utils.findRequiredViewAsType(source, R.id.stock_ll, "field 'stockLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared first, so a second call finds null and
    // throws instead of clearing twice.
    ProductDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that are being destroyed.
    // Fragment code that touches these fields after unbind will see null.
    target.rootLl = null;
    target.detailRl = null;
    target.pictureIv = null;
    target.barcodeTv = null;
    target.stockTv = null;
    target.originalPriceTv = null;
    target.sellPriceTimeUnitTv = null;
    target.guider_str_tv = null;
    target.closeLl = null;
    target.nameTv = null;
    target.symbolTv = null;
    target.show_qty_tv = null;
    target.discountEt = null;
    target.discountStrTv = null;
    target.qtyEt = null;
    target.priceSymbolTv = null;
    target.priceEt = null;
    target.subtotalTv = null;
    target.percentSymbolTv = null;
    target.priceAfterDiscountTv = null;
    target.addLl = null;
    target.priceLl = null;
    target.discountLl = null;
    target.qtyLl = null;
    target.addTv = null;
    target.discountRl = null;
    target.timeUnitTv = null;
    target.qtyRl = null;
    target.addIb = null;
    target.subtractIb = null;
    target.guiderLl = null;
    target.peelingTv = null;
    target.clearTv = null;
    target.guiderTv = null;
    target.technicianLl = null;
    target.technicianTv = null;
    target.discountArrowIv = null;
    target.discountSwitchTv = null;
    target.giftBtn = null;
    target.nextConsumeEt = null;
    target.petLl = null;
    target.remarkLl = null;
    target.pet_select_tv = null;
    target.remarkEt = null;
    target.closeIv = null;
    target.petSelectLl = null;
    target.petRemindLl = null;
    target.tagRcv = null;
    target.divider = null;
    target.stockLl = null;

    // Listeners are removed through the kept references, since the target's fields are already
    // null. Each kept field is non-null here because the constructor either set every one or threw
    // before a binding existed.
    petSelectTvView.setOnClickListener(null);
    petSelectTvView = null;
    discountSwitchTvView.setOnClickListener(null);
    discountSwitchTvView = null;
    closeLlView.setOnClickListener(null);
    closeLlView = null;
    remarkLlView.setOnClickListener(null);
    remarkLlView = null;
    guiderLlView.setOnClickListener(null);
    guiderLlView = null;
    technicianLlView.setOnClickListener(null);
    technicianLlView = null;
    subtractIbView.setOnClickListener(null);
    subtractIbView = null;
    qtyEtView.setOnClickListener(null);
    qtyEtView = null;
    addIbView.setOnClickListener(null);
    addIbView = null;
    addLlView.setOnClickListener(null);
    addLlView = null;
    priceLlView.setOnClickListener(null);
    priceLlView = null;
    discountLlView.setOnClickListener(null);
    discountLlView = null;
    qtyRlView.setOnClickListener(null);
    qtyRlView = null;
    giftBtnView.setOnClickListener(null);
    giftBtnView = null;
    // rootLl's listener is removed like the others. The removal order does not matter because each
    // view is handled on its own.
    rootLlView.setOnClickListener(null);
    rootLlView = null;
    clearTvView.setOnClickListener(null);
    clearTvView = null;
    peelingTvView.setOnClickListener(null);
    peelingTvView = null;
    petLlView.setOnClickListener(null);
    petLlView = null;
  }
}
