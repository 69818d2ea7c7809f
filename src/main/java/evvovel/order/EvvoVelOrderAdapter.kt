/*
 * Adapts a map of grouped order items to an expandable list: each map entry becomes a group header
 * showing the first item's batch time, the total quantity and the total price, and each list
 * element becomes a child row. Views are recycled through holder objects stored in the view tag,
 * so getGroupView and getChildView inflate a binding only when no convertView is given and
 * otherwise rebind the existing one. Every bind finds its entry by walking the map's keys with
 * elementAt, so the map's key order must stay the same between calls. A child row shows either a
 * single dish with its attribute tags, or a package or combo header with a nested list of its
 * member dishes.
 */
package evvovel.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import app.config.AppHelper
import app.config.RamStatic
import cn.valririo.www.hostclient.objects.PendingOrderItem
import cn.valririo.www.valririo_pos_android_new.activity.evvoVel.orderDetail.adapter.EvvoVelGroupOrderItem
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelOrderedDishesItemBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelOrderedDishesTitleBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterRemarkTagBinding
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.view.CommonAdapter.CommonAdapter
import cn.valririo.www.view.CommonAdapter.ViewHolder
import cn.valririo.www.view.PredicateLayout
import cn.valririo.www.vo.TicketItemStandardPackage
import display.ResourceUtil
import java.math.BigDecimal

/**
 * Expandable list with one group per orderMap key, in the map's iteration order. Each child is one
 * EvvoVelGroupOrderItem: either a single dish (pendingOrderItem) or a package or combo whose members
 * are in pendingOrderItems.
 */
class EvvoVelOrderAdapter(
    val context: Context,
    val orderMap: Map<String, List<EvvoVelGroupOrderItem>>
) : BaseExpandableListAdapter() {
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    /**
     * Ids are plain positions, so a child id is only unique within its own group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroup(groupPosition: Int): Any? {
        // elementAt walks the key set from the start on each call, so lookup cost grows with the
        // number of groups.
        val k = orderMap.keys.elementAt(groupPosition)
        val v = orderMap.getValue(k)
        return v.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The child count is the number of grouped entries, not the number of dishes, so a package
        // with three members counts as one child.
        val k = orderMap.keys.elementAt(groupPosition)
        val v = orderMap.getValue(k)
        return v.size
    }

    override fun getGroupCount(): Int {
        return orderMap.size
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Holds the header binding of one group view; the same holder is rebound whenever its view is
     * reused at another position.
     */
    inner class GroupHolder(
        private val binding: AdapterEvvovelOrderedDishesTitleBinding
    ) {
        fun bindGroup(groupPosition: Int) {
            val k = orderMap.keys.elementAt(groupPosition)
            val value = orderMap.getValue(k)
            // The header time comes from the first entry's order batch only, so a group needs at
            // least one entry with a non-null orderBatch; the parsed date-time is reformatted to
            // show the time of day only.
            val startTime = DateUtil.formatDateTime(DateUtil.parseDateTime(value[0].orderBatch!!.createdDateTime), "onlyTime")
            var qty = BigDecimal.ZERO
            var sellPrice = BigDecimal.ZERO
            // Single items add their own subtotal, packages and combos add the price of the whole group
            value.forEach {
                if (it.pendingOrderItem != null) {
                    qty = qty.add(it.pendingOrderItem.quantity)
                    sellPrice = sellPrice.add(it.pendingOrderItem.subTotal)
                } else if (!it.pendingOrderItems.isNullOrEmpty()) {
                    // Quantity counts every member dish of a package or combo. For example, a dish
                    // of quantity 2 with subtotal 10 plus a package of two members at quantity 1
                    // each and package price 30 gives a quantity of 4 and a total of 40.
                    it.pendingOrderItems.forEach { item ->
                        qty = qty.add(item.quantity)
                    }
                    // The group price is read from the first member only; the other members' price
                    // fields are not used here.
                    val item = it.pendingOrderItems.get(0)
                    if (!item.standardPackage.isNullOrEmpty()) {
                        // standardPackage is a JSON string that is deserialised again on every
                        // bind; its price is added once for the whole package.
                        val standardPackage = GsonUtil.getInstance().fromJson(item.standardPackage, TicketItemStandardPackage::class.java)
                        sellPrice = sellPrice.add(standardPackage.price)
                    } else {
                        // The header total uses promotionComboGroupSystemPrice, while the child
                        // row shows promotionComboGroupSellPrice, so the two figures can differ.
                        sellPrice = sellPrice.add(item.promotionComboGroupSystemPrice)
                    }
                }
            }
            // The title string gets the formatted start time and the summed quantity as its two
            // arguments.
            binding.infoTv.text =
                ResourceUtil.getFormattedString(
                    R.string.chinese_food_ordered_dishes_title,
                    startTime,
                    DecimalUtil.formatNumber(qty)
                )
            // The total label is the localized "all" text followed by the currency symbol and the
            // summed price.
            binding.totalAmountTv.text =
                ResourceUtil.getString(R.string.str_all) + AppHelper.currencySymbol + DecimalUtil.formatNumber(sellPrice)
        }
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        val holder: GroupHolder
        if (convertView == null) {
            val binding =
                AdapterEvvovelOrderedDishesTitleBinding.inflate(LayoutInflater.from(context))
            holder = GroupHolder(binding)
            convertView = binding.root
            // Storing the holder in the tag lets a recycled view skip inflation; the cast below
            // relies on convertView having been created by this method.
            convertView.tag = holder
        } else {
            holder = convertView.tag as GroupHolder
        }
        holder.bindGroup(groupPosition)
        return convertView
    }

    /**
     * Binds one child row, switching the row between single-dish layout and package or combo
     * layout, so every visibility is set explicitly on each bind.
     */
    inner class ChildHolder(private val binding: AdapterEvvovelOrderedDishesItemBinding) {

        /**
         * Builds one tag per product attribute and shows them in the given layout, or hides the
         * layout when the item has no attributes.
         */
        private fun bindPluTags(
            pendingOrderItem: PendingOrderItem,
            predicateLayout: PredicateLayout
        ) {
            if (CollectionUtil.isNotEmpty(pendingOrderItem.productAttributes)) {
                val tags: MutableList<String> = ArrayList()

                for (sdkProductAttribute in pendingOrderItem.productAttributes) {
                    // A null discount counts as zero, so an attribute without a discount or with a
                    // zero discount shows only its name; otherwise it shows the name, a space, the
                    // currency symbol and the discount, for example name plus symbol plus 2.
                    val price = sdkProductAttribute.discountPrice ?: BigDecimal.ZERO
                    val builder = StringBuilder(32)
                    builder.append(sdkProductAttribute.attributeName)
                    if (price.compareTo(BigDecimal.ZERO) != 0) {
                        builder.append(" ").append(AppHelper.currencySymbol)
                            .append(
                                DecimalUtil.formatNumber(
                                    sdkProductAttribute.discountPrice
                                )
                            )
                    }
                    tags.add(builder.toString())
                }

                predicateLayout.visibility = View.VISIBLE
                // The layout may still hold tags from the row's previous binding, so it is emptied
                // before the new tags are added.
                predicateLayout.removeAllViews()

                for (s in tags) {
                    // A new tag view is inflated for each attribute on every bind.
                    val tagBinding = AdapterRemarkTagBinding.inflate(LayoutInflater.from(context))
                    tagBinding.tagTv.text = s
                    predicateLayout.addView(tagBinding.root)
                }
            } else {
                predicateLayout.visibility = View.GONE
            }
        }

        fun bindChild(groupPosition: Int, childPosition: Int) {
            val k = orderMap.keys.elementAt(groupPosition)
            val v = orderMap.getValue(k)[childPosition]
            // A non-null pendingOrderItem marks a single dish; otherwise the entry is a package or
            // combo.
            if (v.pendingOrderItem != null) {
                val item = v.pendingOrderItem
                binding.nameTv.text = item.productName
                binding.priceTv.text = AppHelper.currencySymbol + DecimalUtil.formatNumber(item.sellPrice)
                binding.qtyTv.text = DecimalUtil.formatNumber(item.quantity)
                // The dish image is looked up by barcode, with the default image as placeholder.
                StringUtil3.loadProductImage(binding.pictureIv, item.barcode, ResourceUtil.getDefaultImageRes(false))
                bindPluTags(item, binding.pluTagPl)
                // The nested member list is hidden because a recycled row may last have shown a
                // package.
                binding.groupProductLs.visibility = View.GONE
            } else {
                // This branch needs pendingOrderItems to be non-null and non-empty, and it reads
                // name, price and quantity from the first member only.
                val item = v.pendingOrderItems!!.get(0)
                // Without a standard package the group is a promotion combo
                if (item.standardPackage.isNullOrEmpty()) {
                    binding.nameTv.text = item.promotionComboGroupName
                    binding.priceTv.text = AppHelper.currencySymbol + DecimalUtil.formatNumber(item.promotionComboGroupSellPrice)
                    binding.qtyTv.text = DecimalUtil.formatNumber(item.promotionComboGroupQuantity)
                    // The combo image comes from the session's combo groups matched by uid; with
                    // no match the default image is shown.
                    val group = RamStatic.PosSession.showComboGroups.firstOrNull { s -> s.uid == item.promotionComboGroupUid }
                    if (group != null) {
                        StringUtil3.loadImage(binding.pictureIv, group.defaultImagePath, ResourceUtil.getDefaultImageRes(false))
                    } else {
                        StringUtil3.loadImage(binding.pictureIv, null, ResourceUtil.getDefaultImageRes(false))
                    }
                } else {
                    // Package name, price and quantity come from the deserialised JSON, and the
                    // package always shows the default image.
                    val tisp = GsonUtil.getInstance().fromJson(item.standardPackage, TicketItemStandardPackage::class.java)
                    binding.nameTv.text = tisp.name
                    binding.priceTv.text = AppHelper.currencySymbol + DecimalUtil.formatNumber(tisp.sellPrice)
                    binding.qtyTv.text = DecimalUtil.formatNumber(tisp.qty)
                    StringUtil3.loadImage(binding.pictureIv, null, ResourceUtil.getDefaultImageRes(false))
                }
                // The header's own tags are hidden because each member row shows its own tags.
                binding.pluTagPl.visibility = View.GONE
                binding.groupProductLs.visibility = View.VISIBLE
                // A new CommonAdapter over the member dishes is created on every bind of this row.
                binding.groupProductLs.adapter = object : CommonAdapter<PendingOrderItem>(
                    context,
                    v.pendingOrderItems,
                    R.layout.adapter_evvovel_ordered_dishes_combo_item
                ) {
                    override fun convert(helper: ViewHolder?, item: PendingOrderItem, position: Int) {
                        helper?.setText(R.id.name_tv, item.productName)
                        // Member quantity is shown with a multiplication sign, so a quantity of 2
                        // reads ×2.
                        helper?.setText(R.id.qty_tv, "×" + DecimalUtil.formatNumber(item.quantity))
                        bindPluTags(item, helper!!.getView(R.id.plu_tag_pl) as PredicateLayout)
                    }
                }
            }
        }
    }

    /**
     * Mirrors getGroupView: inflate and tag a ChildHolder only for a new view, then rebind it for
     * this position.
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        val holder: ChildHolder
        if (convertView == null) {
            val binding =
                AdapterEvvovelOrderedDishesItemBinding.inflate(LayoutInflater.from(context))
            holder = ChildHolder(binding)
            convertView = binding.root
            convertView.tag = holder
        } else {
            holder = convertView.tag as ChildHolder
        }
        holder.bindChild(groupPosition, childPosition)
        return convertView
    }
}
