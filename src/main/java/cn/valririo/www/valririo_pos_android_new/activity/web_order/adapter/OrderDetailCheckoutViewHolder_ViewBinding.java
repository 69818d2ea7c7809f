/*
 * Connects each view field of an OrderDetailCheckoutViewHolder to the matching view under a given
 * root view, and later clears them all. The constructor looks up every field by resource id and
 * fails at once if an id is missing from the layout or has the wrong widget type, so the layout
 * must contain all of them. unbind reverses this by nulling each field and the stored target, and
 * can run only once per instance.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * Holds the target only between construction and unbind; a null target marks a binding that has
 * already been cleared.
 */
public class OrderDetailCheckoutViewHolder_ViewBinding implements Unbinder {
    private OrderDetailCheckoutViewHolder target;

    /**
     * Must run on the main thread, as the annotation states; source is the root view of the
     * checkout item, and every lookup searches below it.
     */
    @UiThread
    public OrderDetailCheckoutViewHolder_ViewBinding(OrderDetailCheckoutViewHolder target, View source) {
        this.target = target;

        // findRequiredView returns a plain View and throws IllegalStateException naming the quoted
        // field when the id is absent; the quoted text is used only in that message.
        target.itemDecorationView = Utils.findRequiredView(source, R.id.item_decoration_view, "field 'itemDecorationView'");
        // findRequiredViewAsType also casts the found view to the given class and throws if the
        // view has another type. Changing a widget type in the layout therefore needs the matching
        // class here and in the holder.
        target.remarkStrTv = Utils.findRequiredViewAsType(source, R.id.remark_str_tv, "field 'remarkStrTv'", TextView.class);
        target.totalQtyTv = Utils.findRequiredViewAsType(source, R.id.total_qty_tv, "field 'totalQtyTv'", TextView.class);
        target.originalAmountTv = Utils.findRequiredViewAsType(source, R.id.original_amount_tv, "field 'originalAmountTv'", TextView.class);
        target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
        target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'payTypeTv'", TextView.class);
        // The field payTotalTv is bound to the id pay_toatl_tv. That id must match the layout
        // resource exactly, or the lookup throws.
        target.payTotalTv = Utils.findRequiredViewAsType(source, R.id.pay_toatl_tv, "field 'payTotalTv'", TextView.class);
        target.orderCancelTv = Utils.findRequiredViewAsType(source, R.id.order_cancel_tv, "field 'orderCancelTv'", TextView.class);
        target.orderReceiveTv = Utils.findRequiredViewAsType(source, R.id.order_receive_tv, "field 'orderReceiveTv'", TextView.class);
        target.orderKdsTv = Utils.findRequiredViewAsType(source, R.id.order_kds_tv, "field 'orderKdsTv'", TextView.class);
        target.orderDeliveryTv = Utils.findRequiredViewAsType(source, R.id.order_delivery_tv, "field 'orderDeliveryTv'", TextView.class);
        target.orderCheckoutTv = Utils.findRequiredViewAsType(source, R.id.order_checkout_tv, "field 'orderCheckoutTv'", TextView.class);
        target.sourcekeyTv = Utils.findRequiredViewAsType(source, R.id.sourcekey_tv, "field 'sourcekeyTv'", TextView.class);
        target.deliveryPlatformTv = Utils.findRequiredViewAsType(source, R.id.delivery_platform_tv, "field 'deliveryPlatformTv'", TextView.class);
        target.deliveryOrderNoTv = Utils.findRequiredViewAsType(source, R.id.delivery_order_no_tv, "field 'deliveryOrderNoTv'", TextView.class);
        target.orderReprintTv = Utils.findRequiredViewAsType(source, R.id.order_reprint_tv, "field 'orderReprintTv'", TextView.class);
        target.typeDeliverTv = Utils.findRequiredViewAsType(source, R.id.type_deliver_tv, "field 'typeDeliverTv'", TextView.class);
        target.checkoutDeliverTv = Utils.findRequiredViewAsType(source, R.id.checkout_deliver_tv, "field 'checkoutDeliverTv'", TextView.class);
        // The field and id names differ here: payDeliverTv reads the receive_deliver_tv view, so
        // search by id rather than field name when tracing this widget.
        target.payDeliverTv = Utils.findRequiredViewAsType(source, R.id.receive_deliver_tv, "field 'payDeliverTv'", TextView.class);
        target.takeDeliverTv = Utils.findRequiredViewAsType(source, R.id.take_deliver_tv, "field 'takeDeliverTv'", TextView.class);
        target.successDeliverTv = Utils.findRequiredViewAsType(source, R.id.success_deliver_tv, "field 'successDeliverTv'", TextView.class);
        // lineDivider, like itemDecorationView, is bound as a plain View with no cast.
        target.lineDivider = Utils.findRequiredView(source, R.id.line_divider, "field 'lineDivider'");
        // llDeliver is the panel that CancelResultCallback hides after a cancel when closeDeliver
        // is true.
        target.llDeliver = Utils.findRequiredViewAsType(source, R.id.ll_deliver, "field 'llDeliver'", LinearLayout.class);
        target.ivAllow1 = Utils.findRequiredViewAsType(source, R.id.iv_allow1, "field 'ivAllow1'", ImageView.class);
        target.ivAllow2 = Utils.findRequiredViewAsType(source, R.id.iv_allow2, "field 'ivAllow2'", ImageView.class);
        target.ivAllow3 = Utils.findRequiredViewAsType(source, R.id.iv_allow3, "field 'ivAllow3'", ImageView.class);
        target.llCheckoutDeliver = Utils.findRequiredViewAsType(source, R.id.ll_checkout_deliver, "field 'llCheckoutDeliver'", LinearLayout.class);
        target.llReceiveDeliver = Utils.findRequiredViewAsType(source, R.id.ll_receive_deliver, "field 'llReceiveDeliver'", LinearLayout.class);
        target.llTakeDeliver = Utils.findRequiredViewAsType(source, R.id.ll_take_deliver, "field 'llTakeDeliver'", LinearLayout.class);
        target.llDeliverSuccess = Utils.findRequiredViewAsType(source, R.id.ll_deliver_success, "field 'llDeliverSuccess'", LinearLayout.class);
        target.failDeliverTv = Utils.findRequiredViewAsType(source, R.id.fail_deliver_tv, "field 'failDeliverTv'", TextView.class);
        target.redeliverTv = Utils.findRequiredViewAsType(source, R.id.redeliver_tv, "field 'redeliverTv'", TextView.class);
        // llDeliverCancel is also the view whose queue runs ShowCancelFragmentTask, so it must
        // stay bound while a cancel reason request is pending.
        target.llDeliverCancel = Utils.findRequiredViewAsType(source, R.id.ll_deliver_cancel, "field 'llDeliverCancel'", LinearLayout.class);
        target.cancelDeliverTv = Utils.findRequiredViewAsType(source, R.id.cancel_deliver_tv, "field 'cancelDeliverTv'", TextView.class);
        target.deliverInfoTv = Utils.findRequiredViewAsType(source, R.id.deliver_info_tv, "field 'deliverInfoTv'", TextView.class);
        // The three vallaDor fields are bound to the hang_order ids; the field names do not match
        // the ids.
        target.vallaDorLL = Utils.findRequiredViewAsType(source, R.id.hang_order_ll, "field 'vallaDorLL'", LinearLayout.class);
        target.vallaDorTv = Utils.findRequiredViewAsType(source, R.id.hang_order_tv, "field 'vallaDorTv'", TextView.class);
        target.vallaDorIv = Utils.findRequiredViewAsType(source, R.id.hang_order_iv, "field 'vallaDorIv'", ImageView.class);

        // Every field assigned in this constructor has a matching null assignment in unbind, so a
        // new field needs both.
        target.orderkdsLl = Utils.findRequiredViewAsType(source, R.id.order_kds_ll, "field 'orderkdsLl'", LinearLayout.class);
        target.orderKdsIv = Utils.findRequiredViewAsType(source, R.id.order_kds_iv, "field 'orderKdsIv'", ImageView.class);
        target.wxTakeFoodNoticeTv = Utils.findRequiredViewAsType(source, R.id.wx_take_food_notice_tv, "field 'wxTakeFoodNoticeTv'", TextView.class);
        target.invoicedLl = Utils.findRequiredViewAsType(source, R.id.invoiced_ll, "field 'invoicedLl'", LinearLayout.class);
        target.invoicedTypeTv = Utils.findRequiredViewAsType(source, R.id.invoiced_type_tv, "field 'invoicedTypeTv'", TextView.class);
        target.invoiceInfoTv = Utils.findRequiredViewAsType(source, R.id.invoice_info_tv, "field 'invoiceInfoTv'", TextView.class);
        target.takeOutMealCompleteTv = Utils.findRequiredViewAsType(source, R.id.take_out_meal_complete_tv, "field 'takeOutMealCompleteTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local first so the stored reference can be cleared before the
        // fields are nulled through the local.
        OrderDetailCheckoutViewHolder target = this.target;
        if (target == null) {
            // A second call throws, because the first one already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field drops the holder's references to the view tree. Code that reads
        // these fields afterwards, such as the cancel callbacks, gets null.
        target.itemDecorationView = null;
        target.remarkStrTv = null;
        target.totalQtyTv = null;
        target.originalAmountTv = null;
        target.discountTv = null;
        target.amountTv = null;
        target.payTypeTv = null;
        target.payTotalTv = null;
        target.orderCancelTv = null;
        target.orderReceiveTv = null;
        target.orderKdsTv = null;
        target.orderDeliveryTv = null;
        target.orderCheckoutTv = null;
        target.sourcekeyTv = null;
        target.deliveryPlatformTv = null;
        target.deliveryOrderNoTv = null;
        target.orderReprintTv = null;
        target.typeDeliverTv = null;
        target.checkoutDeliverTv = null;
        target.payDeliverTv = null;
        target.takeDeliverTv = null;
        target.successDeliverTv = null;
        target.lineDivider = null;
        target.llDeliver = null;
        target.ivAllow1 = null;
        target.ivAllow2 = null;
        target.ivAllow3 = null;
        target.llCheckoutDeliver = null;
        target.llReceiveDeliver = null;
        target.llTakeDeliver = null;
        target.llDeliverSuccess = null;
        target.failDeliverTv = null;
        target.redeliverTv = null;
        target.llDeliverCancel = null;
        target.cancelDeliverTv = null;
        target.deliverInfoTv = null;
        target.vallaDorLL = null;
        target.vallaDorTv = null;
        target.vallaDorIv = null;
        target.orderkdsLl = null;
        target.orderKdsIv = null;
        target.wxTakeFoodNoticeTv = null;
        target.invoicedLl = null;
        target.invoicedTypeTv = null;
        target.invoiceInfoTv = null;
        target.takeOutMealCompleteTv = null;
    }
}
