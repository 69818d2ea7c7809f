/*
 * Fills one child row of an expanded order with the order's refund state number and the customer's
 * refund reason, both taken from the order that the child carries.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.activity.web_order.TakeOutRefundFragment;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ChildViewHolder;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import order.OrderChild;

/** The refund row of an order's detail: the refund's state and the customer's reason. */
public class OrderDetailRefundViewHolder extends ChildViewHolder<OrderChild> {
    private final TextView refundTv;
    private final TakeOutRefundFragment fragment;

    public OrderDetailRefundViewHolder(@NonNull View itemView, TakeOutRefundFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        // The row's layout root must be a ViewGroup whose first child is the TextView; a root of
        // any other class fails this cast when the holder is made.
        refundTv = (TextView) ((ViewGroup) itemView).getChildAt(0);
    }

    public void bind(OrderChild child) {
        ProductOrderAndItems order = child.getOrder();
        Integer refundState = order.getRefundStauts();
        String reason = order.getRefundReason() == null ? "" : order.getRefundReason();
        // A null state or reason becomes empty text, so a row with neither shows only the two
        // separating spaces; for example, state 2 with reason "late" shows "2  late".
        refundTv.setText((refundState == null ? "" : String.valueOf(refundState)) + "  " + reason);
    }
}
