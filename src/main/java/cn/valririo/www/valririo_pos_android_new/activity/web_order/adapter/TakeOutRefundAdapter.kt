/*
 * Backs an expandable list of take-out orders for refunds, where each OrderGroup is a parent row
 * and its OrderChild entries are child rows. The base ExpandableRecyclerAdapter asks for view
 * types by position and uses isParentViewType to tell parents from children. It then calls the
 * create and bind methods here. Child rows use one of three holders, chosen by the child's view
 * type, and the product and refund holders are handed the fragment.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import order.OrderChild
import order.OrderGroup
import cn.valririo.www.valririo_pos_android_new.activity.web_order.TakeOutRefundFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ChildViewHolder
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ExpandableRecyclerAdapter
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ParentViewHolder

class TakeOutRefundAdapter(context: Context, private val fragment: TakeOutRefundFragment, orderList: MutableList<OrderGroup>) :
    ExpandableRecyclerAdapter<OrderGroup, OrderChild, ParentViewHolder<OrderGroup, OrderChild>, ChildViewHolder<*>>(orderList) {
    private var inflater: LayoutInflater
    /**
     * Holds the same list that is passed to the base class; the view-type lookups index it by
     * parent position.
     */
    private var orderList: MutableList<OrderGroup>

    init {
        inflater = LayoutInflater.from(context)
        this.orderList = orderList
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): ParentViewHolder<OrderGroup, OrderChild> {
        val view: View
        view = inflater.inflate(R.layout.takeout_order_item_layout, parentViewGroup, false)
        return RefundOrderViewHolder(view)
    }

    /**
     * Any view type other than TYPE_PRODUCT or TYPE_TITLE gets the refund layout and holder,
     * including the -1 that getChildItemViewType returns for an out-of-range position.
     */
    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): ChildViewHolder<*> {
        var vh: ChildViewHolder<*>?
        when (viewType) {
            OrderChild.TYPE_PRODUCT -> {
                val view = inflater.inflate(R.layout.takeout_order_detail_product_item, childViewGroup, false)
                vh = OrderDetailProductViewHolder(fragment, view)
            }

            OrderChild.TYPE_TITLE -> {
                val view = inflater.inflate(R.layout.takeout_order_detail_title_item, childViewGroup, false)
                vh = OrderDetailTitleViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.takeout_order_detail_refund_item, childViewGroup, false)
                vh = OrderDetailRefundViewHolder(view, fragment)
            }
        }
        return vh
    }

    override fun onBindParentViewHolder(parentViewHolder: ParentViewHolder<OrderGroup, OrderChild>, parentPosition: Int, parent: OrderGroup) {
        if (parentViewHolder is RefundOrderViewHolder) parentViewHolder.bind(parent)
    }

    /**
     * Dispatches on the holder's runtime class, so a holder of any other class is left unbound.
     */
    override fun onBindChildViewHolder(childViewHolder: ChildViewHolder<*>, parentPosition: Int, childPosition: Int, child: OrderChild) {
        if (childViewHolder is OrderDetailTitleViewHolder) {
            childViewHolder.bind(child)
        } else if (childViewHolder is OrderDetailProductViewHolder) {
            childViewHolder.bind(child)
        } else if (childViewHolder is OrderDetailRefundViewHolder) {
            childViewHolder.bind(child)
        }
    }

    /**
     * A position past the end of orderList yields 0, which isParentViewType counts as a parent
     * type.
     */
    override fun getParentItemViewType(parentPosition: Int): Int {
        try {
            return orderList.get(parentPosition).getViewType()
        } catch (e: IndexOutOfBoundsException) {
            return 0
        }
    }

    /**
     * Only 0 marks a parent row, so a child whose getViewType returns 0 would also be classed as a
     * parent by this check.
     */
    override fun isParentViewType(viewType: Int): Boolean {
        return viewType == 0
    }

    /**
     * Looks up the child by both positions; an out-of-range parent or child index returns -1,
     * which onCreateChildViewHolder sends to its refund branch.
     */
    override fun getChildItemViewType(parentPosition: Int, childPosition: Int): Int {
        try {
            val children = orderList.get(parentPosition).childList
            val child = children[childPosition]
            return child!!.getViewType()
        } catch (e: IndexOutOfBoundsException) {
            return -1
        }
    }
}
