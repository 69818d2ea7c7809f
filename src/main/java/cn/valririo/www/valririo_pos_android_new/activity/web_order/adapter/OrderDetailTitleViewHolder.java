/*
 * Fills the title child row of an expanded order with the time the order was placed and its
 * customer name, separated by two spaces.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.www.util.DateUtil;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ChildViewHolder;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import order.OrderChild;

/** The title row of an order's detail: when the order was placed, and its customer. */
public class OrderDetailTitleViewHolder extends ChildViewHolder<OrderChild> {
    private final TextView titleTv;

    public OrderDetailTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = (TextView) ((ViewGroup) itemView).getChildAt(0);
    }

    public void bind(OrderChild child) {
        ProductOrderAndItems order = child.getOrder();
        // A missing time or customer name becomes empty text, so DateUtil.formatDateTime is only
        // called with a non-null value here.
        String time = order.getDatetime() == null ? "" : DateUtil.formatDateTime(order.getDatetime());
        String customer = order.getCustomerName() == null ? "" : order.getCustomerName();
        titleTv.setText(time + "  " + customer);
    }
}
