/*
 * Shows a customer's placed orders as an expandable list, with one group per entry of orderMap and
 * one child per EvvoVelGroupOrderItem in that entry's list. A position is turned into data by
 * walking orderMap.keys to the index, so groups appear in the map's key iteration order. Group
 * headers show the batch time plus the quantity and amount summed over the list. Each child is
 * either a single product or a combo whose products go into a nested list. Both row kinds reuse
 * recycled views through a holder kept in the view tag, and bindTags formats attribute and remark
 * tags for single and combo products alike.
 */
package evvovel.customerordering.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.appcompat.widget.AppCompatTextView
import app.config.AppHelper
import cn.valririo.www.hostclient.objects.PendingOrderItem
import cn.valririo.www.valririo_pos_android_new.activity.evvoVel.orderDetail.adapter.EvvoVelGroupOrderItem
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelCustomerOrderingOrderedDishesBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import display.ResourceUtil
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import cn.valririo.www.view.CommonAdapter.CommonAdapter
import cn.valririo.www.view.CommonAdapter.ViewHolder
import java.math.BigDecimal

/**
 * Each list in orderMap must be non-empty, because the group header reads its first element.
 */
class EvvoVelCustomerOrderingOrderedDishesAdapter(
    val context: Context,
    val orderMap: Map<String, List<EvvoVelGroupOrderItem>>
) : BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holder: GroupHolder
        var view = convertView
        // A new row is inflated only when nothing is recycled, and its holder is stored in the
        // tag. bindGroup runs on every call, so a reused view is fully overwritten.
        if (view == null) {
            val binding = AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            holder = GroupHolder(binding)
            view = binding.root
            view.tag = holder
        } else {
            holder = view.tag as GroupHolder
        }
        holder.bindGroup(groupPosition)

        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holder: ChildHolder
        var view = convertView
        if (view == null) {
            val binding = AdapterEvvovelCustomerOrderingOrderedDishesBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            holder = ChildHolder(binding)
            view = binding.root
            view.tag = holder
        } else {
            holder = view.tag as ChildHolder
        }
        holder.bindChild(groupPosition, childPosition)

        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // elementAt walks the key set on each call, so the cost grows with the group index. The
        // holders find their list the same way.
        return orderMap.getValue(orderMap.keys.elementAt(groupPosition)).size
    }

    override fun getGroupCount(): Int {
        return orderMap.size
    }

    inner class GroupHolder(
        private val binding: AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding
    ) {

        /**
         * The batch time comes from the first item's orderBatch, which must be non-null, and the
         * list must hold at least one item.
         */
        fun bindGroup(groupPosition: Int) {
            val key = orderMap.keys.elementAt(groupPosition)
            val list = orderMap.getValue(key)

            //这次下单时间
            val orderItem: EvvoVelGroupOrderItem = list[0]
            val formatTime = DateUtil.formatDateTime(
                DateUtil.parseDateTime(orderItem.orderBatch!!.createdDateTime),
                "onlyTime"
            )

            //一次下单 可能是点菜也可能是套餐产生的不同pendingOrderItem 需要分别区分
            var tempAllQty = BigDecimal.ZERO
            var tempAllTotal = BigDecimal.ZERO

            // A single product adds its own quantity and subTotal. A combo counts once, taking its
            // group quantity and sell price from its first element rather than summing its
            // products. For example, a dish with quantity 2 and subtotal 20 plus a combo with
            // group quantity 1 and price 35 gives a quantity of 3 and a total of 55.
            list.forEach {
                val pendingTempItem: PendingOrderItem? = it.pendingOrderItem
                if (pendingTempItem != null) {
                    tempAllQty = tempAllQty.add(pendingTempItem.quantity)
                    tempAllTotal = tempAllTotal.add(pendingTempItem.subTotal)
                } else {
                    val comboItems = it.pendingOrderItems
                    tempAllQty = tempAllQty.add(comboItems!![0].promotionComboGroupQuantity)
                    tempAllTotal = tempAllTotal.add(comboItems[0].promotionComboGroupSellPrice)
                }
            }
            // The time is prefixed directly to the formatted quantity string. The amount line is
            // the "all" label, then the currency symbol, then the total.
            binding.timeTv.text = formatTime + ResourceUtil.getFormattedString(
                R.string.ordered_subtotal_info,
                DecimalUtil.formatDecimal(
                    tempAllQty
                )
            )
            binding.amountTv.text = ResourceUtil.getString(R.string.all_str) + AppHelper.currencySymbol + DecimalUtil.formatDecimal(tempAllTotal)
        }
    }

    inner class ChildHolder(
        private val binding: AdapterEvvovelCustomerOrderingOrderedDishesBinding
    ) {

        fun bindChild(groupPosition: Int, childPosition: Int) {
            val key = orderMap.keys.elementAt(groupPosition)
            val list = orderMap.getValue(key)

            // childPosition indexes straight into the group's list, so children keep the list
            // order.
            val orderItem = list[childPosition]
            val pendingProductOrderItem: PendingOrderItem? = orderItem.pendingOrderItem
            if (pendingProductOrderItem != null) {
                pendingProductOrderItem.apply {
                    binding.nameTv.text = productName
                    binding.qtyTv.text = "×" + DecimalUtil.formatNumber(quantity)
                    binding.subtotalTv.text = DecimalUtil.formatNumber(subTotal)

                    bindTags(this, binding.tagTv)

                    // A recycled row may have shown a combo before, so the nested list is hidden
                    // and its adapter cleared to drop stale products.
                    binding.groupProductLs.visibility = View.GONE
                    binding.groupProductLs.visibility = View.GONE
                    binding.groupProductLs.adapter = null
                }
            } else {
                // The combo branch needs pendingOrderItems to be non-null and non-empty, because
                // the row's name, quantity and price come from element 0.
                orderItem.pendingOrderItems!!.let {
                    val comboGroupItem = it[0]

                    comboGroupItem.apply {
                        binding.nameTv.text = promotionComboGroupName
                        binding.qtyTv.text = "×" + DecimalUtil.formatNumber(promotionComboGroupQuantity)
                        binding.subtotalTv.text = DecimalUtil.formatNumber(promotionComboGroupSellPrice)

                        // Tags are hidden on the combo row itself; each product in the nested list
                        // shows its own tags instead.
                        binding.tagTv.visibility = View.GONE

                        binding.groupProductLs.visibility = View.VISIBLE
                        // A new adapter is built on every bind and lists every item of the combo,
                        // including the first.
                        binding.groupProductLs.adapter = object : CommonAdapter<PendingOrderItem>(
                            context,
                            orderItem.pendingOrderItems,
                            R.layout.adapter_evvovel_customer_ordering_ordered_dishes_combo_product
                        ) {

                            override fun convert(
                                helper: ViewHolder?,
                                item: PendingOrderItem,
                                position: Int
                            ) {
                                helper?.setText(R.id.name_tv, item.productName)
                                helper?.setText(R.id.qty_tv, DecimalUtil.formatNumber(item.quantity))
                                // The tag_tv view in the combo product layout must be an
                                // AppCompatTextView, or this cast fails.
                                val tagTv = helper!!.getView<View>(R.id.tag_tv)
                                bindTags(item, tagTv as AppCompatTextView)
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Collects one label per product attribute and then the remark, joins them with "/", and shows
     * the text view only when at least one label exists.
     */
    private fun bindTags(pendingOrderItem: PendingOrderItem, tagTv: AppCompatTextView) {
        val tagList = arrayListOf<String?>()

        //PendingAttribute
        val tags = pendingOrderItem.productAttributes
        if (CollectionUtils.isNotEmpty(tags)) {
            tags.forEach {
                val itemAdd = it.getAttributeValue()

                // The attribute value is parsed as a decimal, and the price is appended only when
                // it is non-zero. For example, an attribute named Large with value 2 gives "Large"
                // followed by the currency symbol and 2, while a value of 0 gives just "Large".
                val add = DecimalUtil.parseDecimal(itemAdd)
                val title = StringBuilder(32)
                title.append(it.getAttributeName())

                if (add.compareTo(BigDecimal.ZERO) != 0) {
                    title.append(" ")
                    title.append(AppHelper.currencySymbol)
                    title.append(it.getAttributeValue())
                }

                tagList.add(title.toString())
            }
        }

        // Null or empty remarks are skipped, so they never add an empty segment between slashes.
        if (!pendingOrderItem.remark.isNullOrEmpty()) {
            tagList.add(pendingOrderItem.remark)
        }

        if (tagList.size > 0) {
            val sb = StringBuilder()
            tagList.forEach {
                sb.append(it)
                sb.append("/")
            }
            // Every label is followed by a slash, and the last one is cut off here. For example,
            // the labels Large and less ice become "Large/less ice".
            val str = sb.substring(0, sb.length - 1)
            tagTv.text = str
            tagTv.visibility = View.VISIBLE
        } else {
            // Hiding the view when there are no tags also clears tags that a recycled row showed
            // earlier.
            tagTv.visibility = View.GONE
        }
    }
}
