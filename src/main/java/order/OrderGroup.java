package order;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.Parent;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

/** A web order as a parent row (view type 0) of the order lists, with its title, product and refund (or checkout) rows as children. */
public class OrderGroup implements Parent<OrderChild> {
    private final ProductOrderAndItems order;
    private final List<OrderChild> childList = new ArrayList<>();

    /** The order's rows: its title, one row a product line, and the refund row. */
    public OrderGroup(ProductOrderAndItems order) {
        this(order, OrderChild.TYPE_REFUND);
    }

    /** The order's rows: its title, one row a product line, and a last row of the given type (refund or checkout). */
    public OrderGroup(ProductOrderAndItems order, int lastRowType) {
        this.order = order;
        childList.add(new OrderChild(OrderChild.TYPE_TITLE, order, null));
        if (order.getOrderItems() != null) {
            for (Item item : order.getOrderItems()) {
                childList.add(new OrderChild(OrderChild.TYPE_PRODUCT, order, item));
            }
        }
        childList.add(new OrderChild(lastRowType, order, null));
    }

    public ProductOrderAndItems getOrder() {
        return order;
    }

    /** Parent rows are view type 0. */
    public int getViewType() {
        return 0;
    }

    @Override
    public List<OrderChild> getChildList() {
        return childList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
