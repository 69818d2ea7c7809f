package adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import cn.leapad.valririo.sync.entity.SyncPromotionOptionPackage
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.vo.SdkPromotionCombo
import java.math.BigDecimal

/**
 * The option packages of a combo on the combo screen: one group per package (its name and how many
 * to pick), whose one child lists the package's products. Tapping a product picks one more of it
 * (up to the package's option quantity) or, once picked, drops it; a package with option quantity 0
 * holds all its products. [onChanged] runs after each change.
 */
class ComboOptionAdapter(
    private val activity: BaseActivity,
    packageCombos: Map<SyncPromotionOptionPackage, List<SdkPromotionCombo>>,
    productsByUid: Map<Long, List<Product>>,
    private val onChanged: () -> Unit
) : BaseExpandableListAdapter() {

    /** The picks of one option package. */
    inner class OptionAdapter(val optionPackage: SyncPromotionOptionPackage, val combos: List<SdkPromotionCombo>) {
        val packageInfo: SyncPromotionOptionPackage get() = optionPackage
        /** How many products of the package are picked; 0: all of them are in the combo. */
        val optionQty: BigDecimal = optionPackage.optionQuantity ?: BigDecimal.ZERO
        /** The picked lines by product uid (each line one piece). */
        val productMap = LinkedHashMap<Long, MutableList<Product>>()

        /** The products picked, by product uid; products not picked are left out. */
        val checkedProductMap: Map<Long, List<Product>>
            get() = productMap.filterValues { it.isNotEmpty() }

        fun pickedQty(): BigDecimal = productMap.values.flatten().fold(BigDecimal.ZERO) { sum, p -> sum.add(p.qty) }

        /** Picks one more of the combo's product, or drops its picks when the package is full. */
        fun toggle(combo: SdkPromotionCombo) {
            val uid = combo.sdkProduct.uid
            val picked = productMap.getOrPut(uid) { mutableListOf() }
            if (optionQty.signum() == 0) {
                return
            }
            if (pickedQty().compareTo(optionQty) < 0) {
                picked.add(Product(combo.sdkProduct, BigDecimal.ONE))
            } else {
                picked.clear()
            }
            notifyDataSetChanged()
            onChanged()
        }
    }

    private val packages = packageCombos.keys.toList()
    val optionAdapters: MutableList<OptionAdapter?> = packages.map { pack ->
        val option = OptionAdapter(pack, packageCombos[pack] ?: emptyList())
        for (combo in option.combos) {
            val uid = combo.sdkProduct.uid
            option.productMap[uid] = productsByUid[uid]?.toMutableList() ?: mutableListOf()
        }
        option
    }.toMutableList()

    override fun getGroupCount(): Int = packages.size

    override fun getChildrenCount(groupPosition: Int): Int = 1

    override fun getGroup(groupPosition: Int): Any = packages[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any? = optionAdapters[groupPosition]

    override fun getGroupId(groupPosition: Int): Long = packages[groupPosition].uid

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView ?: TextView(activity)
        val pack = packages[groupPosition]
        val qty = pack.optionQuantity ?: BigDecimal.ZERO
        view.text = if (qty.signum() == 0) pack.packageName ?: "" else "${pack.packageName ?: ""} (${qty.stripTrailingZeros().toPlainString()})"
        view.textSize = 16f
        view.setPadding(16, 12, 16, 12)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        val option = optionAdapters[groupPosition] ?: return layout
        for (combo in option.combos) {
            val count = option.productMap[combo.sdkProduct.uid]?.size ?: 0
            val row = TextView(activity)
            val picked = option.optionQty.signum() == 0 || count > 0
            row.text = if (count > 1) "${combo.sdkProduct.name} x$count" else combo.sdkProduct.name
            row.isSelected = picked
            row.setTextColor(if (picked) Color.rgb(0xFF, 0x8C, 0x00) else Color.DKGRAY)
            row.setPadding(32, 12, 16, 12)
            row.setOnClickListener { option.toggle(combo) }
            layout.addView(row)
        }
        return layout
    }
}
