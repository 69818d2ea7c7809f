/*
 * Renders an order's items as an expandable list, one group per key of orderMap and one child row
 * per EvvoVelGroupOrderItem in that key's list. Groups and children are found by position through
 * the map's key iteration order. getGroupView and getChildView inflate or recycle a row, then let
 * GroupHolder or ChildHolder read the item and fill every view again on each bind. A child holding
 * a single pendingOrderItem is drawn as one product row. A child holding a pendingOrderItems list
 * is drawn as a combo with a nested list of its products. Selection state set through
 * setSelectedItems is only read during binding, and row taps are routed to the constructor
 * callbacks or to the parent coupon listener.
 */
package evvovel.orderdetail

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.config.AppHelper
import app.db.CashierDao
import app.db.ProductUnitDao
import cn.leapad.valririo.checkout.vo.DiscountType
import cn.valririo.www.hostclient.objects.DishesStatus
import cn.valririo.www.hostclient.objects.PendingOrderCouponCost
import cn.valririo.www.hostclient.objects.PendingOrderItem
import cn.valririo.www.hostclient.objects.PendingOrderThirdCouponInfo
import cn.valririo.www.mo.SdkDiscountDetail
import cn.valririo.www.mo.SdkSaleGuider
import cn.valririo.www.valririo_pos_android_new.activity.evvoVel.orderDetail.adapter.EvvoVelGroupOrderItem
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.QuantityFormatter
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.view.CommonAdapter.CommonAdapter
import cn.valririo.www.view.CommonAdapter.ViewHolder
import cn.valririo.www.view.NonScrollListView
import cn.valririo.www.view.PredicateLayout
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.TicketItemStandardPackage
import com.google.gson.reflect.TypeToken
import coupon.YuvSource
import data.ProductCallback
import display.ResourceUtil
import java.math.BigDecimal

/**
 * Group order follows orderMap's iteration order, so a map that keeps insertion order keeps
 * batches in the order they were put in. childClickListener receives group and child positions for
 * plain rows. subChildClickListener receives a new wrapper for a tapped product inside a combo.
 * qtyClickListener receives the PendingOrderItem when quantity or price is tapped on a type 0 row.
 */
class EvvoVelOrderDetailAdapter(
    val context: Context,
    val orderMap: Map<String, List<EvvoVelGroupOrderItem>>,
    val childClickListener: ((Int, Int) -> Unit)?,
    val subChildClickListener: ((EvvoVelGroupOrderItem) -> Unit)?,
    val qtyClickListener: ((PendingOrderItem) -> Unit)?
) : BaseExpandableListAdapter() {

    // 当前已选中的订单项（UI 高亮）
    private var selectedItems: List<EvvoVelGroupOrderItem>? = null

    // 组合项点击回调
    private var parentCouponItemClickListener: ((EvvoVelGroupOrderItem) -> Unit)? = null

    // 券数据辅助（懒加载）
    private val helper by lazy { YuvSource() }

    /**
     * Only the list reference is stored and nothing is redrawn here. Later changes to the passed
     * list show up on the next bind. Plain rows match it with contains, which relies on
     * EvvoVelGroupOrderItem equality. Combo members match it by comparing pendingOrderItem uid
     * values.
     */
    fun setSelectedItems(groupOrderItemListSelected: List<EvvoVelGroupOrderItem>?) {
        selectedItems = groupOrderItemListSelected
    }

    /**
     * Called instead of childClickListener when the tapped row is a combo, meaning its
     * pendingOrderItems is non-empty. Passing null makes such taps do nothing.
     */
    fun setParentCouponItemClickListener(parentCouponItemClickListener: ((EvvoVelGroupOrderItem) -> Unit)?) {
        this.parentCouponItemClickListener = parentCouponItemClickListener
    }

    /**
     * Returns no group object, because the holders read orderMap directly by position.
     */
    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false: after orderMap changes,
     * the same id can point to a different group.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * A recycled convertView is expected to carry a GroupHolder in its tag. That holds as long as
     * group rows only come from this method, because the cast would fail on any other tag.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        lateinit var groupView: View
        val groupHolder: GroupHolder
        if (convertView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.adapter_evvovel_order_detail_title, parent, false)
            groupHolder = GroupHolder(groupView)
            groupView.tag = groupHolder
        } else {
            groupView = convertView
            groupHolder = convertView.getTag() as GroupHolder
        }

        groupHolder.bind(groupPosition)
        return groupView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Rows are recycled between plain and combo items, so ChildHolder.bind must reset every view
     * it touches rather than rely on the inflated defaults.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        lateinit var view: View
        val holder: ChildHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_evvovel_order_detail_product, parent, false)
            holder = ChildHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ChildHolder
        }
        holder.bind(groupPosition, childPosition)
        return view
    }

    /**
     * Returning true lets the list deliver child clicks. Row taps are also handled by the listener
     * that bind sets on the row's root view.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // elementAt walks the key set, so the cost grows with groupPosition. getValue cannot fail
        // here, because the key comes from the same map.
        return orderMap.getValue(orderMap.keys.elementAt(groupPosition)).size
    }

    override fun getGroupCount(): Int {
        return orderMap.size
    }

    /**
     * Holds the child row's views, found once per inflated layout and reused on each bind.
     */
    inner class ChildHolder(private val rootView: View) {
        private val nameTv: TextView = rootView.findViewById(R.id.name_tv)
        private val sellPriceTv: TextView = rootView.findViewById(R.id.sell_price_tv)
        private val subtotalTv: TextView = rootView.findViewById(R.id.subtotal_tv)
        private val qtyTv: TextView = rootView.findViewById(R.id.qty_tv)

        private val checkIv: AppCompatImageView = rootView.findViewById(R.id.check_iv)
        private val signTv1: TextView = rootView.findViewById(R.id.sign_tv_1)
        private val signTv2: TextView = rootView.findViewById(R.id.sign_tv_2)
        private val passProductMarkTv: TextView = rootView.findViewById(R.id.pass_product_mark_tv)
        private val takePackTv: TextView = rootView.findViewById(R.id.take_pack_tv) // 打包
        private val pluRemarkTv: TextView = rootView.findViewById(R.id.plu_remark_tv)
        private val pluTagPl: PredicateLayout = rootView.findViewById(R.id.plu_tag_pl)

        private val groupProductLs: NonScrollListView = rootView.findViewById(R.id.group_product_ls)
        private val groupProductDv: View = rootView.findViewById(R.id.group_product_dv)
        private val dishesStatusLl: LinearLayout = rootView.findViewById(R.id.dishes_status_ll)
        private val dishesDotV: View = rootView.findViewById(R.id.dishes_dot_v)
        private val dishesStatusTv: TextView = rootView.findViewById(R.id.dishes_status_tv)

        fun bind(groupPosition: Int, childPosition: Int) {
            // Same positional lookup as getChildrenCount. A position past the end of the list
            // throws.
            val orderItem = orderMap.getValue(orderMap.keys.elementAt(groupPosition))[childPosition]
            val pendingOrderItem = orderItem.pendingOrderItem

            // A non-null pendingOrderItem means a single product. Otherwise the row is treated as
            // a combo and pendingOrderItems must be non-null.
            if (pendingOrderItem != null) {
                // 特殊商品不展示复选框
                if (pendingOrderItem.productUid == 88881238886947888L) {
                    // INVISIBLE rather than GONE keeps the checkbox's space, so the other columns
                    // stay in place.
                    checkIv.visibility = View.INVISIBLE
                } else {
                    checkIv.visibility = View.VISIBLE
                }
                // A null selection list yields false, so no row is checked.
                checkIv.isActivated = selectedItems?.contains(orderItem) == true

                nameTv.text = pendingOrderItem.productName
                qtyTv.text = DecimalUtil.formatQuantity(pendingOrderItem.quantity)
                // With an auxiliary quantity, the unit is looked up in the database on every bind.
                // The text becomes the main quantity followed by the auxiliary quantity and unit
                // name in parentheses.
                if (pendingOrderItem.auxiliaryQuantity != null) {
                    val productUnitList = ProductUnitDao.getInstance().query("uid=?", arrayOf("" + pendingOrderItem.auxiliaryProductUnitUid.toString()))
                    val productUnit = if (!productUnitList.isNullOrEmpty()) productUnitList[0] else null
                    qtyTv.text = DecimalUtil.formatQuantity(pendingOrderItem.quantity) + "(" + DecimalUtil.formatQuantity(pendingOrderItem.auxiliaryQuantity) + productUnit?.name + ")"
                }
                sellPriceTv.text = DecimalUtil.format(pendingOrderItem.sellPrice)
                subtotalTv.text = DecimalUtil.format(pendingOrderItem.subTotal)

                bindAttributeTags(pendingOrderItem, pluTagPl)
                bindRemark(pendingOrderItem.remark, pluRemarkTv)

                // Hides and detaches the nested combo list, which a previous bind of this recycled
                // row may have shown.
                groupProductDv.visibility = View.GONE
                groupProductLs.visibility = View.GONE
                groupProductLs.adapter = null
                dishesStatusLl.visibility = View.VISIBLE

                // For a plain row this shows the weighing and discount or gift tags, not the combo
                // tag.
                bindSignTags(signTv1, signTv2, orderItem)
                takePackTv.visibility = if (pendingOrderItem.isPacked) View.VISIBLE else View.GONE

                // 特殊商品不展示菜品状态
                if (pendingOrderItem.productUid == 999912388869479999L || pendingOrderItem.productUid == 88881238886947888L) {
                    dishesStatusLl.visibility = View.GONE
                } else {
                    dishesStatusLl.visibility = View.VISIBLE
                    applyDishesStatus(dishesStatusLl, dishesDotV, dishesStatusTv, pendingOrderItem.dishesStatus)
                }

                // The pass mark is only computed for combo rows. It is hidden here because the
                // recycled view may still show it.
                passProductMarkTv.visibility = View.GONE

                // 仅普通订单项可点击数量/价格
                qtyTv.setOnClickListener {
                    // The listener is attached on every bind but only acts for type 0. Tapping
                    // quantity on any other type does nothing.
                    if (orderItem.type == 0) {
                        qtyClickListener?.invoke(pendingOrderItem)
                    }
                }
                sellPriceTv.setOnClickListener {
                    if (orderItem.type == 0) {
                        qtyClickListener?.invoke(pendingOrderItem)
                    }
                }
            } else {
                // Combo row. Its header fields come from the first member, so the list must have
                // at least one element or index 0 throws.
                val pendingOrderItemList = orderItem.pendingOrderItems!!
                val childOrderItem = pendingOrderItemList[0]

                // When the first member carries standardPackage JSON, it is parsed and supplies
                // the name, quantity, price and sell price. Otherwise the promotion combo group
                // fields are used. In both cases the subtotal column shows the package or system
                // price.
                if (!childOrderItem.standardPackage.isNullOrEmpty()) {
                    val standardPackage: TicketItemStandardPackage = GsonUtil.getInstance().fromJson(childOrderItem.standardPackage, TicketItemStandardPackage::class.java)
                    nameTv.text = standardPackage.name
                    qtyTv.text = DecimalUtil.format(standardPackage.qty)
                    subtotalTv.text = DecimalUtil.format(standardPackage.price)
                    sellPriceTv.text = DecimalUtil.format(standardPackage.sellPrice)
                } else {
                    nameTv.text = childOrderItem.promotionComboGroupName
                    qtyTv.text = DecimalUtil.format(childOrderItem.promotionComboGroupQuantity)
                    subtotalTv.text = DecimalUtil.format(childOrderItem.promotionComboGroupSystemPrice)
                    sellPriceTv.text = DecimalUtil.format(childOrderItem.promotionComboGroupSellPrice)
                }

                checkIv.visibility = View.VISIBLE
                // 组合内所有商品都已选中时才勾选
                val isParentSelected = orderItem.pendingOrderItems!!.all { item ->
                    selectedItems?.any { it.pendingOrderItem?.uid == item.uid } == true
                }
                // The combo is checked only when every member's uid appears as the
                // pendingOrderItem uid of some selected item.
                checkIv.isActivated = isParentSelected

                bindSignTags(signTv1, signTv2, orderItem)
                // Hides views that only apply to single products, since this recycled row may have
                // shown them before.
                takePackTv.visibility = View.GONE
                pluTagPl.visibility = View.GONE
                pluRemarkTv.visibility = View.GONE
                dishesStatusLl.visibility = View.GONE

                groupProductLs.visibility = View.VISIBLE
                groupProductDv.visibility = View.VISIBLE
                // A new nested adapter is built on every bind over the combo's own member list.
                // Member rows show "--" for prices because the combo row carries the pricing.
                groupProductLs.adapter = object : CommonAdapter<PendingOrderItem>(context, orderItem.pendingOrderItems,
                    R.layout.adapter_evvovel_order_detail_combo_product) {
                    override fun convert(viewHolder: ViewHolder?, item: PendingOrderItem, position: Int) {
                        viewHolder?.setText(R.id.name_tv, item.productName)
                        var productUnitName: String? = null
                        if (item.auxiliaryQuantity != null) {
                            // Same per-bind unit lookup as for plain rows. A missing unit leaves
                            // the name null for QuantityFormatter.
                            val productUnitList = ProductUnitDao.getInstance().query("uid=?", arrayOf(item.auxiliaryProductUnitUid.toString()))
                            productUnitName = if (!productUnitList.isNullOrEmpty()) productUnitList[0].name else null
                        }
                        viewHolder?.setText(R.id.qty_tv, QuantityFormatter.formatQuantityWithAux(item.quantity, item.auxiliaryQuantity, productUnitName, false))
                        viewHolder?.setText(R.id.sell_price_tv, "--")
                        viewHolder?.setText(R.id.subtotal_tv, "--")

                        // Assumes CommonAdapter always passes a holder. The attribute tags and
                        // remark reuse the same helpers as plain rows.
                        val pluTagPlFlow: PredicateLayout = viewHolder!!.getView(R.id.plu_tag_pl)
                        bindAttributeTags(item, pluTagPlFlow)
                        bindRemark(item.remark, viewHolder.getView(R.id.plu_remark_tv))

                        viewHolder.setVisible(R.id.take_pack_tv, if (item.isPacked) View.VISIBLE else View.GONE)
                        // Nested members always show a dish status. Unlike plain rows, no product
                        // uid is checked here.
                        viewHolder.getUIView(R.id.dishes_status_ll).visibility = View.VISIBLE
                        val statusLl: LinearLayout = viewHolder.getView(R.id.dishes_status_ll)
                        val dotView: View = viewHolder.getView(R.id.dishes_dot_v)
                        val statusTv: TextView = viewHolder.getView(R.id.dishes_status_tv)
                        applyDishesStatus(statusLl, dotView, statusTv, item.dishesStatus)

                        if (orderItem.pendingOrderItems!!.isNotEmpty()) {
                            viewHolder.setVisible(R.id.group_item_check_iv, View.VISIBLE)
                            // A member is checked when a selected item's pendingOrderItem has the
                            // same uid. Selected combo wrappers have no pendingOrderItem, so they
                            // never match a member.
                            val isSelected = selectedItems?.any { it.pendingOrderItem?.uid == item.uid } == true
                            val checkIv: AppCompatImageView = viewHolder.getView(R.id.group_item_check_iv)
                            checkIv.isActivated = isSelected
                        } else {
                            viewHolder.setVisible(R.id.group_item_check_iv, View.INVISIBLE)
                        }
                    }
                }
                // Tapping a nested row wraps that one child in a new EvvoVelGroupOrderItem
                // with a null list. A combo of type 1 becomes type 2, and any other combo type
                // becomes type 3.
                if (orderItem.pendingOrderItems!!.isNotEmpty()) {
                    groupProductLs.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                        val item = orderItem.pendingOrderItems!![position]
                        val type = if (orderItem.type == 1) 2 else 3
                        // The parent's orderBatch is passed on, so the receiver still knows which
                        // batch the tapped member belongs to.
                        val orderItem2 = EvvoVelGroupOrderItem(item, null, orderItem.orderBatch, type)
                        subChildClickListener?.invoke(orderItem2)
                    }
                } else {
                    groupProductLs.onItemClickListener = null
                }
                // Only the first member decides the pass mark. Both null and 0 count as having no
                // pass product.
                val isPassMark = childOrderItem.customerPassProductUid != null && childOrderItem.customerPassProductUid != 0L
                passProductMarkTv.visibility = if (isPassMark) View.VISIBLE else View.GONE

                // Clears the quantity and price listeners left by a previous plain-row bind, so
                // tapping a combo's quantity never reaches qtyClickListener.
                qtyTv.setOnClickListener(null)
                sellPriceTv.setOnClickListener(null)
            }
            // The listener captures this bind's orderItem and positions. A non-empty
            // pendingOrderItems routes the tap to parentCouponItemClickListener, and every other
            // row goes to childClickListener.
            rootView.setOnClickListener {
                if (!orderItem.pendingOrderItems.isNullOrEmpty()) {
                    parentCouponItemClickListener?.invoke(orderItem)
                } else {
                    childClickListener?.invoke(groupPosition, childPosition)
                }
            }
        }
    }

    /**
     * Builds the group header from the first child of the group. The group must be non-empty and
     * that child must have a non-null orderBatch.
     */
    inner class GroupHolder(private val itemView: View) {
        private val infoTv: TextView = itemView.findViewById(R.id.info_tv)
        fun bind(groupPosition: Int) {
            val groupItem = orderMap.getValue(orderMap.keys.elementAt(groupPosition))[0]
            val header = groupItem.orderBatch!!
            var name: String = StringUtil3.getString(R.string.null_str)
            // When guiders JSON is present, the first guider's name and job number are used. If
            // that JSON parses to an empty list, the default name stays and the cashier table is
            // not consulted. Without guiders, the name comes from the cashier whose uid matches
            // cashierUid.
            if (StringUtil2.isNotEmpty(header.guiders)) {
                val guiderListType = (object : TypeToken<ArrayList<SdkSaleGuider>>() {}).type
                val guiderList: ArrayList<SdkSaleGuider> = GsonUtil.getInstance().fromJson(header.guiders, guiderListType)
                if (guiderList.isNotEmpty()) {
                    val guider = guiderList[0]
                    name = guider.guiderName + " " + guider.guiderJobNumber
                }
            } else {
                val cashierList: List<SdkCashier> = CashierDao.getInstance().query("uid=?", arrayOf(header.cashierUid.toString()))
                if (cashierList.isNotEmpty()) {
                    name = cashierList[0].name
                }
            }
            // The formatted time is only shown in the non-coupon header below.
            val time = DateUtil.formatDateTime(header.createdDateTime)
            if (groupItem.type == 1) {
                // Type 1 groups show coupon data instead of a batch title. Cost and third-party
                // info are matched on pendingOrderUid, and either can be null when the lists or a
                // match are missing.
                val orderCouponCost: PendingOrderCouponCost? = ProductCallback.getPendingOrderCouponCosts()?.find { it.pendingOrderUid == groupItem.pendingOrderUid }
                var orderCouponInfo: PendingOrderThirdCouponInfo? = null
                ProductCallback.getPendingOrderThirdCouponInfos()?.let { list ->
                    orderCouponInfo = list.find { it.pendingOrderUid == groupItem.pendingOrderUid }
                }
                val couponName = helper.getCouponName(orderCouponCost, orderCouponInfo)
                val before = couponName + "  "
                val msg = before + StringUtil3.getString(R.string.validate_coupon_date) + DateUtil.formatDate(helper.getValidDate(orderCouponCost, orderCouponInfo))
                val spannableMsg = SpannableString(msg)
                // Only the coupon name is tinted. For a six-character name, characters 0 to 5 turn
                // gray, while the two spaces and the validity text keep the view's default color.
                spannableMsg.setSpan(ForegroundColorSpan(ResourceUtil.getColor(R.color.gray01)), 0, couponName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                infoTv.text = spannableMsg
            } else {
                // The first order of a table and later add-on orders use different title formats.
                // Both take the time and the staff name.
                val titleStr = if (header.isInitialOrder) {
                    ResourceUtil.getFormattedString(R.string.chinese_food_order_title, time, name)
                } else {
                    ResourceUtil.getFormattedString(R.string.chinese_food_add_order_title, time, name)
                }
                infoTv.text = titleStr
            }
        }
    }

    /**
     * Maps each of three production states to its own fill, stroke, dot color and label. Any other
     * state, including the normal one, falls to the else branch with the normal colors and label.
     */
    private fun applyDishesStatus(statusLl: LinearLayout, dotV: View, statusTv: TextView, status: DishesStatus) {
        when (status) {
            DishesStatus.DelayedProduction -> {
                ResourceUtil.setSolidAndStrokeColor(statusLl, ResourceUtil.getColor(R.color.evvoVelDishesDelayedProductionSolid), ResourceUtil.getColor(R.color.evvoVelDishesDelayedProduction))
                ResourceUtil.setSolidColor(dotV, ResourceUtil.getColor(R.color.evvoVelDishesDelayedProduction))
                statusTv.setTextColor(ResourceUtil.getColor(R.color.evvoVelDishesDelayedProduction))
                statusTv.text = StringUtil3.getString(R.string.wait_call)
            }
            DishesStatus.UrgentProduction -> {
                ResourceUtil.setSolidAndStrokeColor(statusLl, ResourceUtil.getColor(R.color.evvoVelDishesUrgentProductionSolid), ResourceUtil.getColor(R.color.evvoVelDishesUrgentProduction))
                ResourceUtil.setSolidColor(dotV, ResourceUtil.getColor(R.color.evvoVelDishesUrgentProduction))
                statusTv.setTextColor(ResourceUtil.getColor(R.color.evvoVelDishesUrgentProduction))
                statusTv.text = StringUtil3.getString(R.string.urge_serve)
            }
            DishesStatus.ServeOfFood -> {
                ResourceUtil.setSolidAndStrokeColor(statusLl, ResourceUtil.getColor(R.color.evvoVelDishesServeOfFoodSolid), ResourceUtil.getColor(R.color.evvoVelDishesServeOfFood))
                ResourceUtil.setSolidColor(dotV, ResourceUtil.getColor(R.color.evvoVelDishesServeOfFood))
                statusTv.setTextColor(ResourceUtil.getColor(R.color.evvoVelDishesServeOfFood))
                statusTv.text = StringUtil3.getString(R.string.completed)
            }
            else -> {
                ResourceUtil.setSolidAndStrokeColor(statusLl, ResourceUtil.getColor(R.color.evvoVelDishesNormalSolid), ResourceUtil.getColor(R.color.evvoVelDishesNormal))
                ResourceUtil.setSolidColor(dotV, ResourceUtil.getColor(R.color.evvoVelDishesNormal))
                statusTv.setTextColor(ResourceUtil.getColor(R.color.evvoVelDishesNormal))
                statusTv.text = StringUtil3.getString(R.string.activate)
            }
        }
    }

    /**
     * Combos get only the combo tag on the first view. Plain rows may show a weighing tag on the
     * first view and a gift or discount tag on the second. Both views are hidden first, because
     * the row is recycled. A plain row must have a non-null pendingOrderItem.
     */
    private fun bindSignTags(signTv1: TextView, signTv2: TextView, groupOrderItem: EvvoVelGroupOrderItem) {
        val groupOrderItemList = groupOrderItem.pendingOrderItems
        if (groupOrderItemList != null && groupOrderItemList.isNotEmpty()) {
            signTv1.visibility = View.VISIBLE
            signTv2.visibility = View.GONE
            signTv1.text = StringUtil3.getString(R.string.combo_str)
            ResourceUtil.setSolidColor(signTv1, ResourceUtil.getColor(R.color.evvoVelDishesNormal))
        } else {
            signTv1.visibility = View.GONE
            signTv2.visibility = View.GONE
            val pendingOrderItem = groupOrderItem.pendingOrderItem!!
            if (pendingOrderItem.isWeighing) {
                signTv1.visibility = View.VISIBLE
                signTv1.text = StringUtil3.getString(R.string.weighing_str)
                ResourceUtil.setSolidColor(signTv1, ResourceUtil.getColor(R.color.evvoVelDishesDelayedProduction))
            }
            // The discount JSON is parsed on every bind. If any entry is a manual item gift, the
            // gift label wins over the generic discount label. A JSON value that parses to null or
            // an empty list leaves the second tag hidden.
            if (StringUtil2.isNotEmpty(pendingOrderItem.discountDetails)) {
                val discountDetailType = (object : TypeToken<List<SdkDiscountDetail>>() {}).type
                val discountDetails: List<SdkDiscountDetail>? =
                    GsonUtil.getInstance().fromJson(pendingOrderItem.discountDetails, discountDetailType)
                if (!discountDetails.isNullOrEmpty()) {
                    signTv2.visibility = View.VISIBLE
                    val matchedDiscount: SdkDiscountDetail? =
                        discountDetails.firstOrNull { DiscountType.ITEM_MANUAL_GIFT.name == it.discountType }
                    if (matchedDiscount != null) {
                        signTv2.text = StringUtil3.getString(R.string.main_as_gift)
                        ResourceUtil.setSolidColor(signTv2, ResourceUtil.getColor(R.color.evvoVelDishesManualGift))
                    } else {
                        signTv2.text = StringUtil3.getString(R.string.discount)
                        ResourceUtil.setSolidColor(signTv2, ResourceUtil.getColor(R.color.evvoVelDishesUrgentProduction))
                    }
                }
            }
        }
    }

    /**
     * A null or empty remark hides the view. Otherwise the resource prefix is put before the
     * remark text.
     */
    private fun bindRemark(remark: String?, remarkTv: TextView) {
        if (remark.isNullOrEmpty()) {
            remarkTv.visibility = View.GONE
        } else {
            remarkTv.visibility = View.VISIBLE
            remarkTv.text = ResourceUtil.getString(R.string.customer_recharge_remark) + remark
        }
    }

    /**
     * Each attribute becomes one tag label: its name, then the currency symbol and formatted
     * discount price in parentheses when that price is non-zero, then X and the count when more
     * than one is selected. For example, Large with price 2 and count 3 gives Large(symbol plus
     * formatted 2)X3, while Large with a null or zero price and count 1 gives just Large.
     */
    private fun bindAttributeTags(pendingOrderItem: PendingOrderItem, pluTagPl: PredicateLayout) {
        if (CollectionUtil.isNotEmpty(pendingOrderItem.productAttributes)) {
            val stringList = ArrayList<String>()
            for (productAttribute in pendingOrderItem.productAttributes) {
                var attributePrice: BigDecimal? = productAttribute.discountPrice
                if (attributePrice == null) {
                    attributePrice = BigDecimal.ZERO
                }
                val strBuilder = StringBuilder(32)
                strBuilder.append(productAttribute.attributeName)
                if (attributePrice!!.compareTo(BigDecimal.ZERO) != 0) {
                    strBuilder.append("(").append(AppHelper.currencySymbol).append(DecimalUtil.formatPrice(productAttribute.discountPrice)).append(")")
                }
                if (productAttribute.selectedQty > 1) {
                    strBuilder.append("X").append(productAttribute.selectedQty)
                }
                stringList.add(strBuilder.toString())
            }

            pluTagPl.visibility = View.VISIBLE
            // Old tags are removed first, because the layout is reused across binds and would
            // otherwise keep adding tags.
            pluTagPl.removeAllViews()
            for (attribute in stringList) {
                // Each tag is inflated without a parent and added in attribute order.
                val tagView = LayoutInflater.from(context).inflate(R.layout.adapter_remark_tag, null)
                val tagTv: TextView = tagView.findViewById(R.id.tag_tv)
                tagTv.text = attribute
                pluTagPl.addView(tagView)
            }
        } else {
            pluTagPl.visibility = View.GONE
        }
    }
}
