package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.bridge.OrderSourceUtils;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ParentViewHolder;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import order.OrderChild;
import order.OrderGroup;

/** An order row of the order lists (refund list, web orders): the order's pickup number, order number and source; a tap opens its rows. */
public class RefundOrderViewHolder extends ParentViewHolder<OrderGroup, OrderChild> {
    private final TextView titleTv;

    public RefundOrderViewHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = (TextView) ((ViewGroup) itemView).getChildAt(0);
    }

    public void bind(OrderGroup group) {
        ProductOrderAndItems order = group.getOrder();
        String number = OrderSourceUtils.buildNumberName(order.getOrderSource(), order.getDaySeq());
        titleTv.setText(number + "  " + order.getOrderNo() + "  " + OrderSourceUtils.getSourceName(order.getOrderSource()));
    }
}
