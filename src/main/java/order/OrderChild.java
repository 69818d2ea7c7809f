package order;

import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

/**
 * A row under a web order in the order lists: its title row (view type 1), one of its product lines (2), or its
 * refund row (3), or its checkout row (4).
 */
public class OrderChild {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_REFUND = 3;
    /** A web order's checkout row in its detail (amounts, payment, delivery). */
    public static final int TYPE_CHECKOUT = 4;

    private final int viewType;
    private final ProductOrderAndItems order;
    /** The product line of a product row; null for the other rows. */
    private final Item item;

    public OrderChild(int viewType, ProductOrderAndItems order, Item item) {
        this.viewType = viewType;
        this.order = order;
        this.item = item;
    }

    public int getViewType() {
        return viewType;
    }

    public ProductOrderAndItems getOrder() {
        return order;
    }

    public Item getItem() {
        return item;
    }
}
