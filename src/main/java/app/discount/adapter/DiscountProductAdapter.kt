/*
 * Lists a ticket's items, numbered from 1, with quantity, price and subtotal, and for discounted
 * items also the undiscounted price and subtotal. An item counts as discounted only when its
 * discountDetails list is neither null nor empty. That test sets the text colors, the price shown
 * and whether the original-price columns are visible.
 */
package app.discount.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkTicketAddItem
import display.ResourceUtil
import java.math.RoundingMode

class DiscountProductAdapter(
    private val activity: BaseActivity,
    private val ticketItems: List<SdkTicketAddItem>
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = ticketItems.size

    override fun getItem(position: Int): Any = ticketItems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row =
            convertView ?: inflater.inflate(R.layout.adapter_customer_discount_history_product, parent, false)
        val item = ticketItems[position]

        (row.findViewById<TextView>(R.id.num_tv)).text = (position + 1).toString()
        (row.findViewById<TextView>(R.id.name_tv)).text = item.name
        (row.findViewById<TextView>(R.id.qty_tv)).text = DecimalUtil.format(item.quantity)

        val priceTv = row.findViewById<TextView>(R.id.price_tv)
        val subtotalTv = row.findViewById<TextView>(R.id.subtotal_tv)
        val originalPriceTv = row.findViewById<TextView>(R.id.original_price_tv)
        val originalSubtotalTv = row.findViewById<TextView>(R.id.original_subtotal_tv)

        // Both branches set colors and visibility, because a recycled row would otherwise keep the
        // highlighting or the original-price columns of the item it showed before.
        if (item.discountDetails.isNullOrEmpty()) {
            priceTv.setTextColor(ResourceUtil.getColorByAttr(activity, R.attr.gray02))
            subtotalTv.setTextColor(ResourceUtil.getColorByAttr(activity, R.attr.gray02))
            priceTv.text = DecimalUtil.format(item.sellPrice)
            subtotalTv.text = DecimalUtil.format(item.totalAmount)
            originalPriceTv.visibility = View.GONE
            originalSubtotalTv.visibility = View.GONE
        } else {
            priceTv.setTextColor(ResourceUtil.getColorByAttr(activity, R.attr.mainColor))
            subtotalTv.setTextColor(ResourceUtil.getColorByAttr(activity, R.attr.mainColor))
            // Treats discount as a percentage. With sellPrice 9.99 and discount 85, 9.99 × 85 =
            // 849.15, and dividing by 100 gives 8.4915, rounded half-even to the dividend's two
            // decimals as 8.49.
            priceTv.text =
                DecimalUtil.format(item.sellPrice.multiply(item.discount).divide(DecimalUtil.HUNDRED, RoundingMode.HALF_EVEN))
            // The subtotal is totalAmount as stored and is not recomputed from the discounted
            // price above.
            subtotalTv.text = DecimalUtil.format(item.totalAmount)
            originalPriceTv.text = DecimalUtil.format(item.sellPrice)
            // The original subtotal is sellPrice times quantity, for example 9.99 × 3 = 29.97.
            originalSubtotalTv.text = DecimalUtil.format(item.sellPrice.multiply(item.quantity))
            originalPriceTv.visibility = View.VISIBLE
            originalSubtotalTv.visibility = View.VISIBLE
        }

        return row
    }
}
