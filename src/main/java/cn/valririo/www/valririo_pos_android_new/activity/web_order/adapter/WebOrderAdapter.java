/*
 * Drives an expandable list of web orders. Each OrderGroup becomes a parent row made by
 * RefundOrderViewHolder, and each group's child list becomes detail rows whose holder class is
 * chosen from each OrderChild's view type. The same list object is handed to the base adapter and
 * kept here, where the view-type lookups read it. Binding calls the bind method of whichever
 * holder class it is given.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ChildViewHolder;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ExpandableRecyclerAdapter;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ParentViewHolder;
import order.OrderChild;
import order.OrderGroup;

/** The web orders: a row each, opening to the order's detail (title, product lines, checkout row with its delivery). */
public class WebOrderAdapter extends ExpandableRecyclerAdapter<OrderGroup, OrderChild, ParentViewHolder<OrderGroup, OrderChild>, ChildViewHolder<?>> {
    private final LayoutInflater inflater;
    /**
     * Handed to the product and checkout rows only; the title and order rows are made without it.
     */
    private final BaseFragment fragment;
    private final List<OrderGroup> orderList;

    public WebOrderAdapter(Context context, BaseFragment fragment, List<OrderGroup> orderList) {
        super(orderList);
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public ParentViewHolder<OrderGroup, OrderChild> onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // Every parent row gets the same order-row layout and holder, whatever its view type.
        return new RefundOrderViewHolder(inflater.inflate(R.layout.takeout_order_item_layout, parentViewGroup, false));
    }

    @NonNull
    @Override
    public ChildViewHolder<?> onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        // Title and product types get their own rows; any other child type, including an unknown
        // one, falls through to the checkout row.
        switch (viewType) {
            case OrderChild.TYPE_TITLE:
                return new OrderDetailTitleViewHolder(inflater.inflate(R.layout.takeout_order_detail_title_item, childViewGroup, false));
            case OrderChild.TYPE_PRODUCT:
                return new OrderDetailProductViewHolder(fragment, inflater.inflate(R.layout.takeout_order_detail_product_item, childViewGroup, false));
            default:
                return new OrderDetailCheckoutViewHolder(fragment, inflater.inflate(R.layout.takeout_order_detail_checkout_item, childViewGroup, false));
        }
    }

    @Override
    public void onBindParentViewHolder(@NonNull ParentViewHolder<OrderGroup, OrderChild> parentViewHolder, int parentPosition, @NonNull OrderGroup parent) {
        ((RefundOrderViewHolder) parentViewHolder).bind(parent);
    }

    @Override
    public void onBindChildViewHolder(@NonNull ChildViewHolder<?> childViewHolder, int parentPosition, int childPosition, @NonNull OrderChild child) {
        // Holders are told apart by class, not by view type; a holder of none of these three
        // classes is left unbound.
        if (childViewHolder instanceof OrderDetailTitleViewHolder) {
            ((OrderDetailTitleViewHolder) childViewHolder).bind(child);
        } else if (childViewHolder instanceof OrderDetailProductViewHolder) {
            ((OrderDetailProductViewHolder) childViewHolder).bind(child);
        } else if (childViewHolder instanceof OrderDetailCheckoutViewHolder) {
            ((OrderDetailCheckoutViewHolder) childViewHolder).bind(child);
        }
    }

    @Override
    public int getParentItemViewType(int parentPosition) {
        // Each OrderGroup reports its own view type, which isParentViewType below compares against
        // 0.
        return orderList.get(parentPosition).getViewType();
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Only view type 0 counts as a parent type.
        return viewType == 0;
    }

    @Override
    public int getChildItemViewType(int parentPosition, int childPosition) {
        // The child's type comes from the OrderChild at that position in its group's child list
        // and decides which holder onCreateChildViewHolder makes; for example,
        // OrderChild.TYPE_PRODUCT gives a product row.
        return orderList.get(parentPosition).getChildList().get(childPosition).getViewType();
    }
}
